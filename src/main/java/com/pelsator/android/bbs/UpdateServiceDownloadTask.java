/*
 * A worker task that downloads the update apk for UpdateService and reports the result to the
 * service's handler.
 */
package com.pelsator.android.bbs;

import android.os.Message;

/**
 * UpdateService's counterpart of UpdateDownloadTask: downloads apiurl + update_apk_name into
 * apkFile and reports 0 (done) or 1 (failed) to the service's handler.
 */
final class UpdateServiceDownloadTask implements Runnable
{
    final UpdateService service;

    UpdateServiceDownloadTask(UpdateService updateService)
    {
        service = updateService;
    }

    @Override
    public final void run()
    {
        // what starts at 0 and is changed to 1 on any failure, so each run sends exactly one
        // message.
        Message message = service.handler.obtainMessage();
        message.what = 0;
        try
        {
            // The folder and an empty apk file are created before downloadFile writes into them.
            if (!service.saveDir.exists())
                service.saveDir.mkdirs();
            if (!service.apkFile.exists())
                service.apkFile.createNewFile();
            long downloaded = service.downloadFile(service.getResources().getText(R.string.apiurl).toString() + service.getString(R.string.update_apk_name), service.apkFile);
            // A returned count of 0 or less counts as a failure even when no exception was thrown.
            if (downloaded <= 0L)
                message.what = 1;
        }
        catch (Exception exception)
        {
            // Any exception, from creating the file or from the download, is logged and reported
            // as what 1.
            exception.printStackTrace();
            message.what = 1;
        }
        service.handler.sendMessage(message);
    }
}

/*
 * Downloads the update APK on a worker and reports to the service handler: what 0 on success, 1 on
 * an exception. The single Message is obtained in the constructor, so one task instance reports
 * once.
 */
package com.pelsator.android.bbs;

import android.os.Message;

final class UpdateDownloadTask
    implements Runnable
{

    UpdateDownloadTask(Service_Update service_update)
    {
        super();
        service = service_update;
        message = service.handler.obtainMessage();
    }

    @Override
    public final void run()
    {
        message.what = 0;
        try
        {
            // The folder and target file are created first so downloadFile has somewhere to write.
            if (!service.downloadDir.exists())
                service.downloadDir.mkdirs();
            if (!service.apkFile.exists())
                service.apkFile.createNewFile();
            long downloaded = service.downloadFile(service.getResources().getText(R.string.apiurl).toString() + service.getString(R.string.update_apk_name), service.apkFile);
            // A positive byte count sends the success message. A zero or negative count sends
            // nothing and returns.
            if (downloaded > 0L)
                service.handler.sendMessage(message);
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            message.what = 1;
        }
        // Only the exception path reaches this send, with what set to 1.
        service.handler.sendMessage(message);
    }

    Message message;
    final Service_Update service;
}

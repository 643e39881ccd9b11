/*
 * Reacts to the message UpdateServiceDownloadTask sends by changing the update notification, then
 * stops the service.
 */
package com.pelsator.android.bbs;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

/**
 * UpdateService's counterpart of UpdateProgressHandler: 0 = downloaded (tap installs), 1 = failed.
 */
final class UpdateHandlerCallback implements Handler.Callback
{
    /**
     * The service whose notification, apkFile and updateIntent every case reads and changes.
     */
    final UpdateService service;

    UpdateHandlerCallback(UpdateService updateService)
    {
        service = updateService;
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 0:
            // Case 0 makes a tap on the notification open apkFile with the package-archive MIME
            // type.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(service.apkFile), "application/vnd.android.package-archive");
            // The PendingIntent, built with request code 0 and flags 0, is kept on the service and
            // attached to the notification.
            service.contentIntent = PendingIntent.getActivity(service, 0, intent, 0);
            service.notification.defaults = Notification.DEFAULT_SOUND;
            service.notification.contentIntent = service.contentIntent;
            // A fresh RemoteViews replaces the layout, so the progress block is hidden and only
            // the status text shows.
            service.notification.contentView = new RemoteViews(service.getApplication().getPackageName(), R.layout.update_notification);
            service.notification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
            service.notification.contentView.setTextViewText(R.id.update_notification_progresstext, "升级下载完成，点击安装！");
            // Posting under id 0 replaces any notification this service already posted under that
            // id.
            service.notificationManager.notify(0, service.notification);
            break;
        // Case 1 keeps the existing contentIntent and defaults and changes only the view, to the
        // failure text.
        case 1:
            service.notification.contentView = new RemoteViews(service.getApplication().getPackageName(), R.layout.update_notification);
            service.notification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
            service.notification.contentView.setTextViewText(R.id.update_notification_progresstext, "升级下载失败！");
            service.notificationManager.notify(0, service.notification);
            break;
        default:
            break;
        }
        // Every message, unknown ones included, ends by stopping the service through updateIntent.
        service.stopService(service.updateIntent);
        // Returning true marks the message handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}

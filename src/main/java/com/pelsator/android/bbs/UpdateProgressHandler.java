/*
 * Turns update download results into a notification on the service's handler, then stops the
 * service. Message 0 replaces the progress view with a completion text and makes the notification
 * open the package installer on the downloaded APK. Message 1 shows a failure text instead. Both
 * post under notification id 0, so each replaces the earlier update notification.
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

final class UpdateProgressHandler extends Handler
{

    UpdateProgressHandler(Service_Update service_update)
    {
        super();
        service = service_update;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 0:
        {
            Uri uri = Uri.fromFile(service.apkFile);
            // ACTION_VIEW with the package-archive MIME type on a file Uri asks the system to
            // install the APK.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            service.pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
            service.notification.defaults = Notification.DEFAULT_SOUND;
            service.notification.contentIntent = service.pendingIntent;
            service.notification.contentView = new RemoteViews(service.getApplication().getPackageName(), R.layout.update_notification);
            // The progress block is hidden because the download has finished; only the completion
            // text remains visible.
            service.notification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
            service.notification.contentView.setTextViewText(R.id.update_notification_progresstext, "\u5347\u7EA7\u4E0B\u8F7D\u5B8C\u6210\uFF0C\u70B9\u51FB\u5B89\u88C5\uFF01");
            service.notificationManager.notify(0, service.notification);
            service.stopService(service.mainIntent);
        }
            break;
        case 1:
            // Reuses the existing pendingIntent, so tapping the failure notice fires whatever that
            // intent already holds.
            service.notification.setLatestEventInfo(service, service.getText(R.string.app_name), "\u5347\u7EA7\u4E0B\u8F7D\u5931\u8D25\u3002", service.pendingIntent);
            service.notificationManager.notify(0, service.notification);
            break;
        default:
            break;
        }
        // Runs for every message, including unknown codes, so the service always stops here.
        service.stopService(service.mainIntent);
    }

    final Service_Update service;
}

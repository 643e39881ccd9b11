/*
 * Checks for a recent message, posts a notification for it, then stops the service. It loads the
 * message list through BbsUtils and takes the first entry as the latest. Its dateline is parsed as
 * yyyy-MM-dd, and a notification goes out only when that date is in the current year and month and
 * at most three days old. The notification opens the thread view with the message id as tid and
 * uses that id as the notification id, so the same message replaces its earlier notification.
 */
package com.pelsator.android.bbs;

import android.app.PendingIntent;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

final class ServiceMessageTask
    implements Runnable
{

    ServiceMessageTask(Service_Message service_message)
    {
        super();
        service = service_message;
    }

    @Override
    public final void run()
    {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        service.messageList = BbsUtils.loadMessages(service);
        if (service.messageList != null)
        {
            service.latestMessage = (HashMap)service.messageList.get(0);
            ((String)service.latestMessage.get("id")).toString();
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try
            {
                Date postDate = simpledateformat.parse(((String)service.latestMessage.get("dateline")).toString());
                // For example, with a dateline of the 10th, today being the 13th gives 10 + 3 >=
                // 13 and notifies, while the 14th does not. A message from the previous month
                // never notifies.
                if (date.getYear() == postDate.getYear() && date.getMonth() == postDate.getMonth() && 3 + postDate.getDate() >= date.getDate())
                {
                    service.notificationId = Integer.parseInt((String)service.latestMessage.get("id"));
                    service.viewIntent.putExtra("tid", ((String)service.latestMessage.get("id")).toString());
                    service.viewIntent.putExtra("subject", "");
                    service.viewIntent.putExtra("clickfrom", "message");
                    // FLAG_UPDATE_CURRENT keeps one pending intent for request code 0 and replaces
                    // its extras with this message's.
                    service.pendingIntent = PendingIntent.getActivity(service, 0, service.viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    service.notification.setLatestEventInfo(service, "\u65F6\u7A7A\u70ED\u70B9", ((String)service.latestMessage.get("title")).toString(), service.pendingIntent);
                    service.notificationManager.notify(service.notificationId, service.notification);
                }
            }
            catch (ParseException parseexception)
            {
                // An unparsable dateline skips the notification, but control still reaches the
                // stop below.
                parseexception.printStackTrace();
            }
        }
        // The service stops at the end of each run, whether or not messages loaded.
        service.stopService(new Intent(service, Service_Message.class));
    }

    final Service_Message service;
}

/*
 * Arms a one-shot elapsed-realtime alarm whose broadcast comes back to the nested Receiver, which
 * turns command 1 into a call to onPing on the object returned by f.a(). getInstance creates one
 * instance per process, and that instance holds the AlarmManager and a cached PendingIntent.
 * schedule arms the alarm and sets the static alarmSet flag; the Receiver clears that flag on
 * every broadcast it gets.
 */
package anet.channel.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import anet.channel.f;
import anet.channel.util.ALog;
import anet.channel.util.ALog.Level;

import java.util.Calendar;

public final class HeartbeatManager {

    /**
     * getInterval reads this table through index. The shown code sets index only to 0, so
     * getInterval returns 20.
     */
    private static final int INTERVALS [] = {20, 65, 70};

    private Context context;
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    private int index;
    private long lastTime;
    private boolean started = false;
    private int failCounts[] = {0, 0, 0};
    private static HeartbeatManager instance = null;

    static boolean alarmSet = false;

    private HeartbeatManager(Context context) {
        try {
            this.context = context;
            index = 0;
            lastTime = System.currentTimeMillis();
            // If this throws, the Throwable is only logged and alarmManager stays null, which
            // makes schedule return without doing anything.
            alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        } catch (Throwable e) {
            ALog.b("HeartbeatManager", null, e);
        }
    }

    /**
     * Synchronized so two threads cannot build two instances. Only the Context of the first call
     * is kept; later arguments are ignored.
     */
    public static synchronized HeartbeatManager getInstance(Context context) {
        if (instance == null) {
            instance = new HeartbeatManager(context);
        }
        return instance;
    }

    public int getInterval() {
        return INTERVALS[index];
    }

    /**
     * interval is in milliseconds and the alarm fires at SystemClock.elapsedRealtime() plus
     * interval, so 20000 fires 20 seconds from now.
     */
    public synchronized void schedule(int interval) {
        if (alarmManager == null) {
            return;
        }

        if (lastTime < 0) {
            lastTime = System.currentTimeMillis();
        }

        // Built once and reused. A later schedule call passes the same PendingIntent, so
        // AlarmManager replaces the pending alarm instead of adding a second one.
        if (pendingIntent == null) {
            Intent intent = new Intent(context, Receiver.class);
            intent.setAction("anetwork.channel.intent.action.COMMAND");
            intent.putExtra("command", 1);
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        }
        if (ALog.a(Level.D)) {
            ALog.a("heartbeat interval:" + interval + " ms", null);
        }
        // The Calendar is used only for arithmetic: it holds elapsed-realtime milliseconds, not a
        // wall-clock date, and getTimeInMillis returns that value plus interval.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(SystemClock.elapsedRealtime());
        calendar.add(Calendar.MILLISECOND, interval);
        if (Build.VERSION.SDK_INT >= 19) {
            // fall back to an inexact alarm only when the exact one could not be set
            boolean exactSet = false;
            try {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, calendar.getTimeInMillis(), pendingIntent);
                exactSet = true;
            } catch (Exception e) {
                ALog.c(e.toString(), null);
                e.printStackTrace();
            } finally {
                if (!exactSet) {
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME, calendar.getTimeInMillis(), pendingIntent);
                }
            }
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, calendar.getTimeInMillis(), pendingIntent);
        }
        alarmSet = true;
    }


    public static class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ALog.a("[onReceive]", null);
            // Cleared before the action is checked, so any broadcast that reaches this receiver
            // marks the alarm as spent.
            alarmSet = false;
            if ("anetwork.channel.intent.action.COMMAND".equals(intent.getAction())) {
                int command = intent.getIntExtra("command", -1);
                switch (command) {
                    case 1:
                        f.a().onPing();
                        break;
                    default:
                        break;

                }
            }
        }
    }
}

/*
 * On the boot-completed broadcast, schedules an inexact repeating RTC_WAKEUP alarm that broadcasts
 * to MsgAlarmReceiver; any other action is ignored.
 */
package pk.gov.syvalor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class MsgNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
        {
            AlarmManager am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);

            Intent i = new Intent(context, MsgAlarmReceiver.class);
            // FLAG_CANCEL_CURRENT with request code 0 cancels any earlier matching PendingIntent,
            // so an alarm set with that older one no longer fires.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

            Calendar cal = Calendar.getInstance();

            // first alarm 30 seconds from now
            cal.add(Calendar.SECOND,30);

            // Repeating on every 3 minutes interval
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),3 * 60 * 1000 , pi);
        }


    }}

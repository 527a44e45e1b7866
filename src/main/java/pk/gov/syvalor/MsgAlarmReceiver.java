/*
 * Turns every alarm broadcast into a startService call for MsgNotificationService, with no extras
 * and no work of its own.
 */
package pk.gov.syvalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the message alarm (set at boot by MsgNotification and at login by LoginActivity); each
 * tick starts MsgNotificationService for one poll.
 */
public class MsgAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        context.startService(new Intent(context, MsgNotificationService.class));
    }
}

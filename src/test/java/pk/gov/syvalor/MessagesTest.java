/*
 * Drives the trader inbox end to end against the server the tests talk to and the local message
 * table. inbox() opens TraderMessagesActivity, ids() and greyed() read back its rows, and
 * loadMore() taps the footer button. Each test first calls dashboard() from SessionSteps to log in
 * and pick a role. Tests then delete local rows with forgetMessage or SQL so that a later poll or
 * reload has something new to bring in. A grey row background marks a read message: in trader1's
 * list 8,6,4,2,1, messages 4, 6 and 8 are unread.
 */
package pk.gov.syvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.customs.CustomsDatabase;
import app.customs.LookupEntry;
import app.db.SyvalorDatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class MessagesTest extends SessionSteps {

    /**
     * Idles after setup so the rows loaded in the background are in the adapter before the list is
     * returned.
     */
    static ListView inbox() {
        TraderMessagesActivity m = Robolectric.buildActivity(TraderMessagesActivity.class).setup().get();
        idle();
        return m.findViewById(R.id.listView_traders_messages);
    }

    /**
     * Concatenates message ids in list order, e.g. rows 8,6,4,2,1 give "86421". The loop stops one
     * short of getCount(), so the last position is never read as a LookupEntry.
     */
    static String ids(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getCount() - 1; i++) {
            b.append(((LookupEntry) list.getItemAtPosition(i)).getUserMessageId());
        }
        return b.toString();
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so any
     * position can be checked. The row's msg_view background must be a ColorDrawable or the cast
     * fails.
     */
    static boolean greyed(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((ColorDrawable) row.findViewById(R.id.msg_view).getBackground()).getColor() == Color.GRAY;
    }

    @Test
    public void inboxListsTheRolesMessagesAndReadsOne() {
        dashboard("trader1", "Trader123", 0);
        ListView list = inbox();
        assertEquals("86421", ids(list));
        // Position 3 holds message 2, already read; position 0 holds message 8, still unread.
        assertTrue(greyed(list, 3) && !greyed(list, 0));
        // Tapping a row shows its full text in a dialog, marks it read locally (the unread count
        // falls from 3 to 2) and sends the /Messages/8/ request checked below.
        shadowOf(list).performItemClick(0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Message", ((TextView) d.findViewById(android.R.id.title)).getText().toString());
        assertEquals("Both containers of BL MAEU-558812 are discharged.", ((TextView) d.findViewById(R.id.textView_fullhsdesc)).getText().toString());
        CustomsDatabase db = new CustomsDatabase(ctx());
        assertEquals(2, db.countUnreadMessages("11"));
        assertTrue(greyed(list, 0));
        assertTrue(urls().get(urls().size() - 1).endsWith("/Messages/8/"));
        poll(null);
        assertEquals("the server keeps it read", 2, db.countUnreadMessages("11"));
    }

    static void loadMore(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof Button) {
                list.getChildAt(i).performClick();
            }
        }
        idle();
    }

    @Test
    public void loadMoreAppendsOlderMessagesAndPullToRefreshReloads() {
        dashboard("trader1", "Trader123", 0);
        // Removes messages 1, 2 and 8, so the first page shows only 6 and 4 and the older ones
        // must come from load more.
        new SyvalorDatabaseHelper(ctx()).getWritableDatabase().delete("message_info", "User_Message_ID in ('1', '2', '8')", null);
        ListView list = inbox();
        assertEquals("64", ids(list));
        // With the server down, the load-more attempt must still close its loading dialog and
        // leave the list as it was.
        serverDown();
        loadMore(list);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        serverUp();
        loadMore(list);
        assertEquals("6421", ids(list));
        // The second load appends 2 and 1 after 4, keeping the newest-first order.
        assertTrue(urls().get(urls().size() - 1).endsWith("/Messages/0/11/4~2/"));

        // After a poll, pull-to-refresh rebuilds the whole list rather than appending to it.
        // Message 8 is then back at the top and no id repeats.
        poll(null);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        pullToRefresh(swipe);
        assertEquals("86421", ids(list));
    }

    @Test
    public void newMessageNotificationFromBootToInbox() throws Exception {
        AlarmManager alarms = (AlarmManager) ctx().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);
        dashboard("trader1", "Trader123", 0);
        // Opening the dashboard schedules exactly one repeating alarm for the message poll.
        assertEquals(1, shadowAlarms.getScheduledAlarms().size());
        // Deleting message 8 locally makes the next poll treat it as new, so a notification is
        // raised.
        forgetMessage("8");
        // a reboot: a new process where the dashboard has not run
        resetSession();
        ctx().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // The boot broadcast schedules the alarm without the dashboard running, and the count
        // stays at one, so no second alarm is added.
        assertEquals(1, shadowAlarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowAlarms.getNextScheduledAlarm();
        // The repeat interval is 3 × 60 × 1000 = 180000 ms, three minutes.
        assertEquals(3 * 60 * 1000, alarm.getIntervalMs());
        // Firing the alarm's PendingIntent starts MsgNotificationService. That started intent is
        // then passed to poll(), so the service runs with exactly what the alarm sent.
        alarm.operation.send();
        idle();
        Intent service = shadowOf(ctx()).getNextStartedService();
        assertEquals(MsgNotificationService.class.getName(), service.getComponent().getClassName());
        poll(service);
        Notification n = notifications().get(0);
        assertEquals("Containers discharged", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification's tap target is the inbox screen.
        assertEquals(TraderMessagesActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("86421", ids(inbox()));

        // agent1's role 21 of two: message 9 is taken out locally, so the next poll finds it new
        dashboard("agent1", "Agent456", 0);
        ((NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        forgetMessage("9");
        // Notifications were cleared just before, so the first one now can only come from this
        // poll.
        poll(null);
        assertEquals("GD KAPW-HC-3001-10-01-2025 awaiting payment", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}

/*
 * Shared steps for tests that need a real session. They log in, pick a role and open the dashboard
 * through the same screens a user taps, and helpers poll the message service and read back
 * notifications and requested URLs. Each step hands the intent one activity started to the next,
 * so the steps must run in order: login, role list, dashboard. resetSession clears the static
 * session state the app keeps across activities. It runs before each test and whenever a test
 * simulates a fresh process.
 */
package pk.gov.syvalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import app.db.SyvalorDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Steps a user takes to get a session: log in, choose a role, open the dashboard. */
public abstract class SessionSteps extends AppTestBase {

    @Before
    public void resetSession() {
        // These statics outlive activities and tests, so without this reset a test would inherit
        // the previous user and role.
        LoginActivity.userList = null;
        ActivityAfterLogin.roleId = ActivityAfterLogin.userRoleId = ActivityAfterLogin.userMasterId = "0";
        ActivityAfterLogin.isStopped = false;
        ActivityAfterLogin.eifPrefs = null;
        ActivityAfterLogin.eifPrefsEditor = null;
        SettingActivity.userKey = "";
    }

    static Application ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE.
        return ctx().getSharedPreferences(name, 0);
    }

    /** Types the login id and password and taps Login. */
    static LoginActivity login(String id, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.editText_login_id)).setText(id);
        ((EditText) a.findViewById(R.id.editText_password)).setText(password);
        a.findViewById(R.id.button_login).performClick();
        idle();
        return a;
    }

    /** Logs in, taps the role at the position and opens the dashboard it starts. */
    static ActivityAfterLogin dashboard(String id, String password, int role) {
        // role is a position in the role list; 0 picks the first listed role.
        Intent roles = shadowOf(login(id, password)).getNextStartedActivity();
        RoleSelectionActivityList list = Robolectric.buildActivity(RoleSelectionActivityList.class, roles).setup().get();
        shadowOf((ListView) list.findViewById(R.id.listView_roleList)).performItemClick(role);
        // The dashboard is built from the intent the role list started, so it receives the chosen
        // role.
        ActivityAfterLogin d = Robolectric.buildActivity(ActivityAfterLogin.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        return d;
    }

    /** The message is taken out of the local table, so the next poll finds it new (8 is trader1's newest). */
    static void forgetMessage(String id) {
        new SyvalorDatabaseHelper(ctx()).getWritableDatabase().delete("message_info", "User_Message_ID=?", new String[] {id});
    }

    /** One tick of the message service, started by the intent MsgAlarmReceiver sends. */
    static void poll(Intent start) {
        // start may be null, as when a test polls without an alarm. create() followed by one
        // startCommand with flags 0 and start id 1 runs a single poll.
        Robolectric.buildService(MsgNotificationService.class, start).create().startCommand(0, 1);
        idle();
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls see successive
     * starts; the result is null when nothing else was started.
     */
    static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** URLs the app requested, in order. */
    static List<String> urls() {
        List<String> r = new ArrayList<String>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("url")) {
            r.add(l.msg);
        }
        return r;
    }
}

/*
 * Tests the session lifecycle through real screens: login and its role list, choosing a role, the
 * dashboard menu and inbox badge, logout from several screens, and the feedback screen shown to a
 * role without a menu. Each test starts from resetSession and drives activities with Robolectric.
 * Results are read from started intents, toasts, the user_details and user_details_Log
 * preferences, and logged URLs. Steps built without an intent, such as the role list, rely on
 * LoginActivity.userList filled by the login just before.
 */
package pk.gov.syvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import app.customs.CustomsDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SessionTest extends SessionSteps {

    @Test
    public void logInListsTheUsersRoles() {
        Intent next = shadowOf(login("agent1", "Agent456")).getNextStartedActivity();
        ListView roles = Robolectric.buildActivity(RoleSelectionActivityList.class, next).setup().get().findViewById(R.id.listView_roleList);
        // agent1 holds two roles, listed Customs Agent first and Trader second.
        assertEquals(2, roles.getCount());
        assertEquals("Customs Agent", roles.getItemAtPosition(0));
        assertEquals("Trader", roles.getItemAtPosition(1));
        // The password is stored Base64-encoded under user_key, and decodeBase64 must give it back
        // unchanged.
        assertEquals("Agent456", LoginActivity.decodeBase64(prefs("user_details_Log").getString("user_key", "")));
    }

    @Test
    public void logInRefusesAWrongPasswordAndEmptyFields() {
        // With a wrong password no screen starts, a toast is shown and no role list is kept.
        assertNull(started(login("trader1", "Trader124")));
        assertEquals("Invalid login id or password", ShadowToast.getTextOfLatestToast());
        assertNull(LoginActivity.userList);
        // Resetting toasts means the empty-field check cannot pass on the previous toast.
        ShadowToast.reset();
        assertNull(started(login("trader1", "")));
        assertEquals("Enter login id and password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingARoleSavesItAndOpensTheDashboard() {
        login("agent1", "Agent456");
        // Built without an intent, so the list comes from the static LoginActivity.userList that
        // the login just filled.
        RoleSelectionActivityList list = Robolectric.buildActivity(RoleSelectionActivityList.class).setup().get();
        shadowOf((ListView) list.findViewById(R.id.listView_roleList)).performItemClick(1);
        SharedPreferences p = prefs("user_details");
        // Key and value pairs expected in user_details after choosing position 1, the Trader role;
        // each key also serves as the assertion message.
        String[] expected = {"RoleID", "1", "UserRoleID", "22", "UserRole", "Trader", "UserFullName", "Bilal Khan", "UserMasterId", "102",
                "Master_NTN", "7654321", "Master_STRN", "1700987654321", "LoginID", "agent1", "isUMISet", "1"};
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], expected[i + 1], p.getString(expected[i], null));
        }
        assertEquals(ActivityAfterLogin.class.getName(), started(list));
        // Reopening the list still shows both roles, so choosing one leaves the stored list
        // intact.
        ListView rebuilt = Robolectric.buildActivity(RoleSelectionActivityList.class).setup().get().findViewById(R.id.listView_roleList);
        assertEquals(2, rebuilt.getCount());
    }

    @Test
    public void dashboardMenuOpensEachScreen() {
        ActivityAfterLogin d = dashboard("trader1", "Trader123", 0);
        ExpandableListView menu = d.findViewById(R.id.expandableListView2);
        ExpandableListAdapter groups = menu.getExpandableListAdapter();
        // Maps each group title to its child titles in shown order; comparing maps ignores the
        // order of the groups.
        Map<String, List<String>> shown = new HashMap<String, List<String>>();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            String[] children = new String[groups.getChildrenCount(g)];
            for (int c = 0; c < children.length; c++) {
                children[c] = (String) groups.getChild(g, c);
            }
            shown.put((String) groups.getGroup(g), Arrays.asList(children));
        }
        Map<String, List<String>> seeded = new HashMap<String, List<String>>();
        seeded.put("Goods Declaration", Arrays.asList("Track GD Status", "Container Discharge Status"));
        seeded.put("Tariff and Valuation", Arrays.asList("Tariff", "Valuation Rulings"));
        seeded.put("EIF", Arrays.asList("View EIF Request", "Add New EIF"));
        seeded.put("E-Payment", Arrays.asList("Generate PSID", "View Generated PSID"));
        assertEquals(seeded, shown);

        Map<String, Class<?>> screens = new HashMap<String, Class<?>>();
        screens.put("Track GD Status", GDTabActivity.class);
        screens.put("Container Discharge Status", ActivityContainerDischargeStatus.class);
        screens.put("Tariff", SearchHsCodeActivity.class);
        screens.put("Valuation Rulings", TabActivity.class);
        screens.put("View EIF Request", ViewEifActivity.class);
        screens.put("Add New EIF", AddEifActivity.class);
        screens.put("Generate PSID", Activity_GdPayment_Search.class);
        screens.put("View Generated PSID", ActivityViewPSIDs.class);
        // Every child is clicked in turn. started() consumes each intent, so each check sees only
        // the screen that click opened.
        for (int g = 0; g < groups.getGroupCount(); g++) {
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                clickChild(menu, g, c);
                assertEquals(screens.get(groups.getChild(g, c)).getName(), started(d));
            }
        }
        d.findViewById(R.id.textview_inbox).performClick();
        assertEquals(TraderMessagesActivity.class.getName(), started(d));
        d.findViewById(R.id.settings).performClick();
        assertEquals(SettingActivity.class.getName(), started(d));
    }

    @Test
    public void dashboardWithoutSessionGoesToNoData() {
        // With no login the session statics are "0", so the dashboard starts NoDataActivity and
        // finishes itself.
        ActivityAfterLogin d = Robolectric.buildActivity(ActivityAfterLogin.class).setup().get();
        assertEquals(NoDataActivity.class.getName(), started(d));
        assertTrue(d.isFinishing());
    }

    @Test
    public void badgeShowsUnreadMessagesOfTheRole() {
        ActivityAfterLogin d = dashboard("trader1", "Trader123", 0);
        TextView badge = d.findViewById(R.id.textView_inboxcounter);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // trader1 has three unread messages (4, 6 and 8) for this role.
        assertEquals("3", badge.getText().toString());
        // a dashboard the user has closed counts no more
        TextView closed = Robolectric.buildActivity(ActivityAfterLogin.class).setup().destroy().get().findViewById(R.id.textView_inboxcounter);
        assertEquals(View.VISIBLE, closed.getVisibility());
        CustomsDatabase db = new CustomsDatabase(d);
        // Marking all three read and running the main looper for 4 seconds lets the live dashboard
        // recount and hide its badge. The destroyed one keeps showing its badge, so counting stops
        // once a dashboard is destroyed.
        for (String id : new String[] {"4", "6", "8"}) {
            db.markMessageRead(id);
        }
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(View.VISIBLE, closed.getVisibility());
    }

    @Test
    public void logoutEndsTheSessionFromEachScreen() {
        login("trader1", "Trader123");
        AlarmManager alarms = (AlarmManager) ctx().getSystemService(Context.ALARM_SERVICE);
        // Login alone schedules the poll alarm, before any role is chosen.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        RoleSelectionActivityList list = Robolectric.buildActivity(RoleSelectionActivityList.class).setup().get();
        shadowOf((ListView) list.findViewById(R.id.listView_roleList)).performItemClick(0);
        // Three screens that offer logout in their options menu. Each must start logoutActivity,
        // and the last such intent runs the logout.
        Activity[] screens = {list, Robolectric.buildActivity(ActivityAfterLogin.class).setup().get(),
                Robolectric.buildActivity(NoDataActivity.class).setup().get()};
        Intent logout = null;
        for (Activity a : screens) {
            assertTrue(shadowOf(a).clickMenuItem(R.id.action_logout));
            logout = shadowOf(a).getNextStartedActivity();
            assertEquals(logoutActivity.class.getName(), logout.getComponent().getClassName());
        }
        logoutActivity out = Robolectric.buildActivity(logoutActivity.class, logout).setup().get();
        // Logout clears both preference files, cancels the poll alarm and sends an AndroidState
        // request for user role 11.
        assertTrue(prefs("user_details").getAll().isEmpty());
        assertTrue(prefs("user_details_Log").getAll().isEmpty());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(urls().get(urls().size() - 1), urls().get(urls().size() - 1).contains("/AndroidState/11/0/Model:%20"));
        Intent next = shadowOf(out).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Login restarts with FLAG_ACTIVITY_CLEAR_TASK so earlier screens are gone, and the static
        // session is back to its empty values.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(LoginActivity.userList);
        assertEquals("0", ActivityAfterLogin.userRoleId);
    }

    @Test
    public void feedbackIsSentAndThanked() {
        // guest1's role has no menu, so the dashboard opens the feedback screen
        assertEquals(NoDataActivity.class.getName(), started(dashboard("guest1", "Guest789", 0)));
        NoDataActivity n = Robolectric.buildActivity(NoDataActivity.class).setup().get();
        EditText comment = n.findViewById(R.id.editText3_comment);
        comment.setText("good app");
        n.findViewById(R.id.button5_usercomment).performClick();
        idle();
        assertEquals("Thank you for valuable suggestion", ShadowToast.getTextOfLatestToast());
        // After sending, the field is cleared and the request path carries the comment followed by
        // "~@$31".
        assertEquals("", comment.getText().toString());
        int sent = urls().size();
        assertTrue(urls().get(sent - 1).contains("/UserComments/good%20app~@$31/"));
        // The field is now empty, so a second tap only shows a toast and sends nothing, as the
        // unchanged URL count proves.
        ShadowToast.reset();
        n.findViewById(R.id.button5_usercomment).performClick();
        assertEquals("Enter valid data", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, urls().size());
        comment.setText("Fees up 5%? see GD/12 #3");
        n.findViewById(R.id.button5_usercomment).performClick();
        idle();
        // Special characters are percent-encoded: space becomes %20, % becomes %25, ? becomes %3F,
        // / becomes %2F and # becomes %23. urls().get(sent) is the first request after the refused
        // attempt.
        assertTrue(urls().get(sent).contains("/UserComments/Fees%20up%205%25%3F%20see%20GD%2F12%20%233~@$31/"));
    }

    /**
     * Walks each group's children from last to first and clicks every child whose text equals the
     * argument, without stopping at the first match.
     */
    static void clickChild(ExpandableListView menu, String text) {
        ExpandableListAdapter a = menu.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            int c = a.getChildrenCount(g);
            while (c-- > 0) {
                if (a.getChild(g, c).equals(text)) {
                    clickChild(menu, g, c);
                }
            }
        }
    }

    static void clickChild(ExpandableListView menu, int g, int c) {
        // The group is expanded first because flat positions count only the children of expanded
        // groups. The packed child position is then turned into that flat index for the click.
        menu.expandGroup(g);
        int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
        shadowOf(menu).performItemClick(flat);
    }
}

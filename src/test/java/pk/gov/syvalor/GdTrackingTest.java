/*
 * Robolectric tests that drive the GD tracking tab screen end to end and compare each tab's list
 * as a single "GD no: child;" string. Each test signs a role in through static fields, builds the
 * tab activity, and then works on the Import or Export fragment. The helpers chain together: open
 * sets the role and builds the tabs, tab fetches a fragment, tapGd opens a detail screen from a
 * row, and rows flattens the list adapter. Detail tests pause the tabs, finish the detail screen
 * and then resume the tabs, so the list's return path runs.
 */
package pk.gov.syvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import app.customs.CustomsDatabase;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GdTrackingTest extends AppTestBase {

    /**
     * Holds the tab activity built by the latest open call, so tab and tapGd always act on the
     * most recent sign-in.
     */
    private ActivityController<GDTabActivity> tabs;

    @Before
    public void trader() {
        // Every test starts signed in as role 1. Tests that need another role, or no network, call
        // open again, which builds a fresh activity.
        open("1", "11", "Ali Traders");
    }

    /** Signs in a role as RoleSelectionActivityList + ActivityAfterLogin would, then opens "Track GD Status". */
    private void open(String roleId, String userRoleId, String fullName) {
        // The statics are set before the build, so the activity already sees this role when it
        // first loads.
        ActivityAfterLogin.roleId = roleId;
        ActivityAfterLogin.userRoleId = userRoleId;
        ActivityAfterLogin.userFullName = fullName;
        tabs = Robolectric.buildActivity(GDTabActivity.class).setup();
        idle();
    }

    /** Taps the GD's group, then its "trader | status" row, and opens the detail screen that starts. */
    private GDSearchActivity tapGd(GdSearchFragment f, int group) {
        // In the flat list, position group is the group header. Once that group is expanded, its
        // only child sits at group + 1. For example, tapGd(f, 1) clicks position 1 and then
        // position 2. This holds only while no earlier group is expanded.
        f.expandableListView.performItemClick(null, group, group);
        f.expandableListView.performItemClick(null, group + 1, 0);
        // The started intent is only recorded, so it is replayed into a detail activity that this
        // test builds itself.
        Intent started = shadowOf(tabs.get()).getNextStartedActivity();
        // Pausing here lets the later tabs.resume() in each test run the fragment's resume path.
        tabs.pause();
        GDSearchActivity detail = Robolectric.buildActivity(GDSearchActivity.class, started).setup().get();
        idle();
        return detail;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private GdSearchFragment tab(int position) {
        // Assumes the fragment manager lists fragments in tab order: 0 is Import, 1 is Export.
        return (GdSearchFragment) tabs.get().getSupportFragmentManager().getFragments().get(position);
    }

    /** "GD no: child" for each group of the tab's list. */
    private static String rows(GdSearchFragment f) {
        ExpandableListAdapter a = f.expandableListView.getExpandableListAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.getGroupCount(); i++) {
            // Only child 0 is read, so each group is expected to have exactly one child.
            b.append(a.getGroup(i)).append(": ").append(a.getChild(i, 0)).append(";");
        }
        return b.toString();
    }

    private static void click(GdSearchFragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    @Test
    public void tracksGdsPerTabWithSearchClearAndRefresh() throws Exception {
        GdSearchFragment imports = tab(0), exports = tab(1);
        assertEquals("KPPI-HC-1001-02-01-2025: Ali Traders | Assessed;KPPI-HC-1002-05-01-2025: Ali Traders | Cancelled;", rows(imports));
        assertEquals("KPEX-SB-2001-07-01-2025: Ali Traders | Shipped;", rows(exports));
        TabLayout tabLayout = (TabLayout) tabs.get().findViewById(R.id.tabs);
        assertEquals("Import", tabLayout.getTabAt(0).getText() + "");
        assertEquals("Export", tabLayout.getTabAt(1).getText() + "");

        ((EditText) imports.getView().findViewById(R.id.editText_gd_activity_bl_search)).setText("1002");
        click(imports, R.id.button_gd_search);
        assertEquals("KPPI-HC-1002-05-01-2025: Ali Traders | Cancelled;", rows(imports));
        // After clearing, only the first GD is expected, not the two shown before the search.
        click(imports, R.id.button_clear_search);
        assertEquals("KPPI-HC-1001-02-01-2025: Ali Traders | Assessed;", rows(imports));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) imports.getView().findViewById(R.id.swipeContainer);
        pullToRefresh(swipe);
        idle();
        // Refreshing must bring back both groups and turn the spinner off once idle.
        assertEquals(2, imports.expandableListView.getExpandableListAdapter().getGroupCount());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void gdDetailShowsStatusAndListShowsItOnReturn() {
        GdSearchFragment imports = tab(0);
        // the list was cached before the GD moved on to "Assessed"
        new CustomsDatabase(tabs.get()).updateGdStatus("KPPI-HC-1001-02-01-2025", "Filed");
        GDSearchActivity detail = tapGd(imports, 0);
        assertEquals("KPPI-HC-1001-02-01-2025", detail.getIntent().getStringExtra("GD_No"));
        assertEquals("Status : Assessed", text(detail, R.id.textView_gd_status));
        assertEquals("Agent : Bilal Khan", text(detail, R.id.textView_gd_agent));
        assertEquals("BL No : MAEU-558812", text(detail, R.id.textView_gd_bl_no));
        assertEquals("Vessel / Flight : MAERSK KOLKATA", text(detail, R.id.textView_gd_vessel));
        detail.finish();
        tabs.resume();
        assertEquals("KPPI-HC-1001-02-01-2025: Ali Traders | Assessed;", rows(imports));
    }

    @Test
    public void returnFromCancelledGdDropsItWithoutCrash() {
        GdSearchFragment imports = tab(0);
        GDSearchActivity detail = tapGd(imports, 1);
        assertEquals("Status : Cancelled", text(detail, R.id.textView_gd_status));
        detail.finish();
        tabs.resume();
        // Returning from the cancelled GD must rebuild the list without that GD and without
        // throwing.
        assertEquals("KPPI-HC-1001-02-01-2025: Ali Traders | Assessed;", rows(imports));
    }

    @Test
    public void searchByTraderNameWithMissAndQuote() {
        GdSearchFragment imports = tab(0);
        EditText trader = (EditText) imports.getView().findViewById(R.id.editText_trader_name_activity_bl_search);
        // Lower-case input matches both GDs, so the trader search is expected to ignore case.
        trader.setText("ali");
        click(imports, R.id.button_gd_search);
        assertEquals(2, imports.expandableListView.getExpandableListAdapter().getGroupCount());
        trader.setText("Khan");
        click(imports, R.id.button_gd_search);
        assertEquals("No record found", ShadowToast.getTextOfLatestToast());
        // A miss must both show the toast and empty the list.
        assertEquals("", rows(imports));
        // The quoted name is typed before clearing and again after it, because clearing may reset
        // the field. The search containing an apostrophe must still find the first GD.
        trader.setText("Ali's");
        click(imports, R.id.button_clear_search);
        trader.setText("Ali's");
        click(imports, R.id.button_gd_search);
        assertEquals("KPPI-HC-1001-02-01-2025: Ali Traders | Assessed;", rows(imports));
    }

    @Test
    public void offlineTabSearchesAndFailedRefreshesStopTheSpinner() {
        ConnectivityManager cm = (ConnectivityManager) tabs.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network before open makes the first load run offline, which raises
        // the "Network Error" toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        open("1", "11", "Ali Traders");
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        GdSearchFragment imports = tab(0);
        ((EditText) imports.getView().findViewById(R.id.editText_gd_activity_bl_search)).setText("1001");
        click(imports, R.id.button_gd_search);
        assertEquals("No record found", ShadowToast.getTextOfLatestToast());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) imports.getView().findViewById(R.id.swipeContainer);
        pullToRefresh(swipe);
        // Offline, the refresh must stop its spinner at once, before any idle.
        assertFalse(swipe.isRefreshing());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, the fragment's network field gets the base class's errorPage().
        // The spinner must still stop once that failure is processed.
        imports.network = errorPage();
        pullToRefresh(swipe);
        idle();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void agentSeesGdsAsImporterAndCannotTypeTraderName() {
        // Role 2 sees GDs of more than one trader on both tabs. Its trader field shows the user's
        // full name as a hint and cannot take focus.
        open("2", "21", "Bilal Khan");
        assertEquals("KPPI-HC-1001-02-01-2025: Ali Traders | Assessed;KAPW-HC-3001-10-01-2025: Khan Impex | Payment Pending;", rows(tab(0)));
        assertEquals("KPEX-SB-2001-07-01-2025: Ali Traders | Shipped;KAPE-SB-4001-12-01-2025: Khan Impex | Goods Declaration Filed;", rows(tab(1)));
        TextView trader = (TextView) tab(0).getView().findViewById(R.id.editText_trader_name_activity_bl_search);
        assertEquals("Bilal Khan", trader.getHint().toString());
        assertFalse(trader.isFocusable());
    }
}

/*
 * Tests the tariff (HS code) search screen: the code list that feeds the autocomplete, its one-day
 * cache in the hs_code table, the tariff tables a lookup fills in, and error handling. open()
 * starts the activity and idles so the code list is loaded, and codes() reads the autocomplete
 * adapter. search() types a code, taps search and collects every text in tableLayout1 through
 * texts(). Tests change the hs_code table between opens to tell whether the list came from the
 * server or the cache. The connection opened in @Before is closed in @After.
 */
package pk.gov.syvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import app.db.SyvalorDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class SearchHsCodeActivityTest extends AppTestBase {

    /**
     * The code list the server returns; any other list in the autocomplete must have come from the
     * cache.
     */
    private static final List<String> SERVER_CODES = Arrays.asList("0902.3000", "5208.1100", "8471.3010");
    /**
     * A one-code JSON list written into the cache, so a cache hit can be told apart from a server
     * fetch.
     */
    private static final String CACHED = "[{\"HS_Code\":\"1111.1111\"}]";
    private SQLiteDatabase db;

    @Before
    public void login() {
        // The screen reads the user role from this static, so it is set before any activity is
        // built.
        ActivityAfterLogin.userRoleId = "11";
        db = new SyvalorDatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @After
    public void close() {
        db.close();
    }

    private SearchHsCodeActivity open() {
        SearchHsCodeActivity a = Robolectric.buildActivity(SearchHsCodeActivity.class).setup().get();
        idle();
        return a;
    }

    private static List<String> codes(SearchHsCodeActivity a) {
        ListAdapter adapter = ((AutoCompleteTextView) a.findViewById(R.id.editText3)).getAdapter();
        List<String> out = new ArrayList<>();
        // An adapter that has not been set yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(adapter.getItem(i).toString());
        }
        return out;
    }

    private String cacheRows() {
        // Summarises the cache as the first four characters of Insert_Date plus the row count,
        // e.g. one row gives "YYYY x1". The table needs at least one row, since Insert_Date is
        // null otherwise.
        try (android.database.Cursor c = db.rawQuery("SELECT Insert_Date, count(*) FROM hs_code", null)) {
            c.moveToFirst();
            return c.getString(0).substring(0, 4) + " x" + c.getInt(1);
        }
    }

    /**
     * Walks the tree depth-first in child order, so texts come out in layout order. TextView
     * subclasses such as buttons are collected too, and other leaf views are skipped.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<String> search(SearchHsCodeActivity a, String code) {
        AutoCompleteTextView input = a.findViewById(R.id.editText3);
        org.robolectric.Shadows.shadowOf(a).setCurrentFocus(input); // the field the user typed in
        input.setText(code);
        a.findViewById(R.id.button2_searchhs).performClick();
        // Idling lets the lookup request finish and the table fill before it is read.
        idle();
        List<String> out = new ArrayList<>();
        texts(a.findViewById(R.id.tableLayout1), out);
        return out;
    }

    @Test
    public void hsCodeListIsFetchedThenCachedForTheDay() {
        assertEquals(SERVER_CODES, codes(open()));
        // the same day the stored list is used: change it to see it come back
        db.execSQL("UPDATE hs_code SET hs_code = ?", new Object[] {CACHED});
        assertEquals(Arrays.asList("1111.1111"), codes(open()));
    }

    @Test
    public void staleCacheFromAnEarlierDayRefetches() {
        // A cached row dated on an earlier day must be ignored, so the server is asked again.
        db.execSQL("INSERT INTO hs_code (hs_code, Insert_Date) VALUES (?, ?)", new Object[] {CACHED, "2020-01-01"});
        assertEquals(SERVER_CODES, codes(open()));
        // After the refetch the table holds one row with a new year, so the stale row was replaced
        // rather than added to. The summary doubles as the failure message.
        assertTrue(cacheRows(), cacheRows().endsWith(" x1") && !cacheRows().startsWith("2020"));
        // The third open reads the refreshed cache, which now holds the server list.
        assertEquals(SERVER_CODES, codes(open()));
    }

    @Test
    public void tariffLookupShowsTablesMoreDialogAndClear() {
        SearchHsCodeActivity a = open();
        List<String> rows = search(a, "5208.1100");
        TableLayout table = a.findViewById(R.id.tableLayout1);
        assertEquals(View.VISIBLE, table.getVisibility());
        // Headers, values and entries from every tariff section must all appear. Entries ending in
        // "... More" open a dialog with the full description when tapped, as the lines below
        // check.
        for (String s : new String[] {"HS Code Information", "SM", "Tariff Information", "16.00 %", "Customs Duty",
                "4.00 %", "Condition/Document Requirement", "Country of origin certificate required",
                "Exemptions / SROs", "Sales Tax", "SRO 1125(I)/2011... More", "SRO 957(I)/2021... More"}) {
            assertTrue(s + " in " + rows, rows.contains(s));
        }
        assertTrue(rows.contains("Woven fabrics of cot... More"));

        clickText(table, "SRO 491(I)/2016... More");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Description", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertEquals("Sales tax exemption for export oriented units",
                ((TextView) dialog.findViewById(R.id.textView_fullhsdesc)).getText().toString());

        // Clear empties the input and hides the table as INVISIBLE, so it keeps its space in the
        // layout.
        a.findViewById(R.id.button2_clear).performClick();
        assertEquals("", ((TextView) a.findViewById(R.id.editText3)).getText().toString());
        assertEquals(View.INVISIBLE, table.getVisibility());
    }

    @Test
    public void unknownCodeShowsNoRecordRowsAndEmptyInputIsRefused() {
        SearchHsCodeActivity a = open();
        List<String> rows = search(a, "9999.9999");
        // An unknown code still draws the table, with section headers and a "No Record Found" row,
        // but no HS information or rates.
        assertTrue(rows.toString(), rows.contains("No Record Found") && rows.contains("Tariff Information"));
        assertTrue(!rows.contains("HS Code Information") && !rows.contains("16.00 %"));

        // Clearing toasts first means the check below can only see a toast raised by the empty
        // search.
        ShadowToast.reset();
        search(a, "");
        assertEquals("Enter valid Hscode", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hsCodeListErrorPageClosesTheLoadingDialog() {
        List<Runnable> pending = new ArrayList<>();
        // Captures AsyncTask runnables instead of running them. The tasks queued during setup then
        // wait until network is replaced with errorPage(), and only then does the first queued
        // task run.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        SearchHsCodeActivity a = Robolectric.buildActivity(SearchHsCodeActivity.class).setup().get();
        a.network = errorPage();
        pending.get(0).run();
        idle();
        // Even when the response is an error page, the loading dialog must be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Searches depth-first and clicks the first TextView at each level whose text matches exactly.
     * return leaves only the current level, so a match inside a nested group does not stop the
     * outer loop, and equal texts in separate groups would each be clicked.
     */
    private static void clickText(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            } else if (v instanceof ViewGroup) {
                clickText((ViewGroup) v, text);
            }
        }
    }
}

/*
 * Robolectric tests of TabActivity's Rulings and Guide pages. They cover the suggestion lists each
 * lookup field gets, the search popup and its rows, clearing the fields, and the no-field and
 * no-match cases. page builds a fresh activity and returns the view of the fragment whose
 * section_number argument matches, keeping the activity in a field that type then uses to set
 * focus. search presses the page's search button, idles and returns the application's latest popup
 * window. For this reason page must run before type or search in every test.
 */
package pk.gov.syvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ValuationRulingsTest extends AppTestBase {

    private TabActivity activity;

    /** Opens Rulings / Guide and returns the page of the given section (1 Rulings, 2 Guide). */
    private View page(int section) {
        activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are told apart only by their section_number argument; when none matches,
            // the test fails with "no page".
            if (f.getArguments().getInt("section_number") == section) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + section);
    }

    private static List<String> items(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        // A null adapter gives an empty list, so a field with no suggestions compares as empty
        // rather than failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(adapter.getItem(i).toString());
        }
        return out;
    }

    private static List<String> suggestions(View page, int id) {
        return items(((AutoCompleteTextView) page.findViewById(id)).getAdapter());
    }

    private void type(View page, int id, String text) {
        TextView field = page.findViewById(id);
        field.setText(text);
        // Besides the text, the field is made the activity's current focus, so code that reads the
        // focused view sees the field just typed in.
        shadowOf(activity).setCurrentFocus(field);
    }

    private PopupWindow search(View page) {
        page.findViewById(R.id.button_search_tabs).performClick();
        idle();
        // Gives null when no popup has been shown in this application, which the no-match test
        // relies on.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void rulingsLookupsAndSearchShowThePopupList() {
        View page = page(1);
        android.support.design.widget.TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Rulings|Guide", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText());
        assertEquals(3, suggestions(page, R.id.editText_hscode_tabs).size());
        assertTrue(suggestions(page, R.id.editText_Origin_tabs).containsAll(java.util.Arrays.asList("China", "Kenya")));
        assertEquals(java.util.Arrays.asList("USD"), suggestions(page, R.id.editText_Curreny_tabs));
        assertEquals(java.util.Arrays.asList("0000", "0010"), suggestions(page, R.id.editText_hsextention_tabs));
        // The specification field is hidden on Rulings and shown on Guide, as the Guide test
        // checks.
        assertEquals(View.GONE, page.findViewById(R.id.editText_specification_tabs).getVisibility());

        type(page, R.id.editText_Origin_tabs, "China");
        type(page, R.id.editText_Curreny_tabs, "USD");
        // Only origin and currency are filled. Two rulings match, and the first row carries the
        // code, description, origin and unit value in the popup's text layout.
        PopupWindow popup = search(page);
        assertTrue(popup.isShowing());
        List<String> rows = items(((ListView) popup.getContentView().findViewById(R.id.commentsListView)).getAdapter());
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("HsCode : 8471.3010") && rows.get(0).contains("Laptop computers")
                && rows.get(0).contains("Origin : China, Unit Value : USD 210.00"));
    }

    @Test
    public void guideSearchUsesSpecificationAndClearEmptiesTheFields() {
        View page = page(2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.editText_specification_tabs).getVisibility());
        assertTrue(suggestions(page, R.id.editText_Origin_tabs).contains("Sri Lanka"));

        // Lower-case "16 gb" still matches "16 GB RAM", so matching ignores case. It is the only
        // field filled, and it still narrows the Guide list to one row.
        type(page, R.id.editText_specification_tabs, "16 gb");
        PopupWindow popup = search(page);
        assertEquals("Valuation Guide", ((TextView) popup.getContentView().findViewById(R.id.headerpopup)).getText().toString());
        List<String> rows = items(((ListView) popup.getContentView().findViewById(R.id.commentsListView)).getAdapter());
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Laptop computers, refurbished") && rows.get(0).contains("Specification : Core i7, 16 GB RAM"));

        int[] ids = {R.id.editText_hscode_tabs, R.id.editText_hsextention_tabs, R.id.editText_Origin_tabs,
                R.id.editText_Curreny_tabs, R.id.editText_Description_tabs, R.id.editText_specification_tabs};
        for (int id : ids) {
            type(page, id, "x");
        }
        // After clear, every one of the six fields, specification included, must read empty.
        page.findViewById(R.id.tabs_search_clear).performClick();
        for (int id : ids) {
            assertEquals("", ((TextView) page.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void noMatchToastsAndNoFieldSendsNothing() {
        View page = page(1);
        // With nothing typed, no popup and no toast appear, which is how the test tells that
        // nothing was sent.
        search(page);
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(ShadowToast.getTextOfLatestToast());

        type(page, R.id.editText_Description_tabs, "no such goods");
        // A search that matches nothing opens no popup and shows "No Result Found" instead.
        assertNull(search(page));
        assertEquals("No Result Found", ShadowToast.getTextOfLatestToast());

        // "#" stays inside the searched text instead of cutting the request short (all rulings)
        ShadowToast.reset();
        type(page, R.id.editText_Description_tabs, "tea #2");
        assertNull(search(page));
        assertEquals("No Result Found", ShadowToast.getTextOfLatestToast());
    }
}

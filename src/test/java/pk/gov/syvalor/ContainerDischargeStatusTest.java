/*
 * Drives ActivityContainerDischargeStatus as role 1 with user role 22. A BL search fills the
 * vessel fields and a container table, and Clear hides and empties them. A repeated search
 * replaces the rows instead of adding to them, and unknown or blank BL numbers are refused with
 * toasts. search() types, clicks and drains the main looper, so each assertion sees the finished
 * reply.
 */
package pk.gov.syvalor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ContainerDischargeStatusTest extends AppTestBase {

    private ActivityContainerDischargeStatus screen;

    @Before
    public void open() {
        // The static login state is set before setup(), so the screen starts as if user role 22
        // were logged in.
        ActivityAfterLogin.roleId = "1";
        ActivityAfterLogin.userRoleId = "22";
        screen = Robolectric.buildActivity(ActivityContainerDischargeStatus.class).setup().get();
    }

    private void search(String bl) {
        EditText input = (EditText) screen.findViewById(R.id.editText_discharge);
        // the field the user typed in has the focus (Robolectric reports it only when told)
        shadowOf(screen).setCurrentFocus(input);
        input.setText(bl);
        screen.findViewById(R.id.button_gdsearch_discharge).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String row(TableLayout table, int i) {
        TableRow r = (TableRow) table.getChildAt(i);
        return ((TextView) r.getChildAt(0)).getText() + " | " + ((TextView) r.getChildAt(1)).getText();
    }

    @Test
    public void blWithSlashShowsVesselAndContainersAndClearHidesThem() {
        // Spaces around the BL and slashes inside it still find the record.
        search(" HLCU/KHI/7788 ");
        View results = screen.findViewById(R.id.linearLayout_discharge);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("VIR : KAPW-0098-2025", text(R.id.textView_vir_no_name));
        assertEquals("Vessel Name : BERLIN EXPRESS", text(R.id.textView_vesselname_name));
        assertEquals("ETA : 2025-01-15", text(R.id.textView_eta_name));
        assertEquals("Vessel Status : Expected", text(R.id.textView_vesselstatus_name));
        TableLayout table = (TableLayout) screen.findViewById(R.id.tableLayout_bl);
        // Index 1 holds the column titles and index 2 the one container of this BL; index 0 is not
        // checked.
        assertEquals(3, table.getChildCount());
        assertEquals("Container Info | Status", row(table, 1));
        assertEquals("HLXU1122334 / 40GP | On Board", row(table, 2));

        screen.findViewById(R.id.gd_search_clear).performClick();
        assertEquals(View.INVISIBLE, results.getVisibility());
        // Clear removes every row, titles included, and empties the input.
        assertEquals(0, table.getChildCount());
        assertEquals("", text(R.id.editText_discharge));
    }

    @Test
    public void repeatedSearchReplacesRowsUnknownAndEmptyBlAreRefused() {
        search("MAEU-558812");
        search("MAEU-558812");
        TableLayout table = (TableLayout) screen.findViewById(R.id.tableLayout_bl);
        // Four rows after two identical searches shows the second search replaced the first one's
        // rows; this BL has two containers, at indices 2 and 3.
        assertEquals(4, table.getChildCount());
        assertEquals("MSKU7654321 / 20GP | Gated Out", row(table, 3));

        search("NOPE-1");
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        // A failed search hides the results panel that the earlier search had shown.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.linearLayout_discharge).getVisibility());
        // Input of only spaces counts as empty and is refused with the BL validation toast.
        search("   ");
        assertEquals("Enter valid BL No", ShadowToast.getTextOfLatestToast());
    }
}

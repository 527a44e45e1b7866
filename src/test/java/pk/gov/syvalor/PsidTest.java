/*
 * Covers the e-payment screens: searching a GD number, the payment detail with its duty breakup,
 * PSID generation and the list of generated PSIDs. searchPayment types a GD number and returns the
 * intent the search screen starts. detail() feeds that intent to Activity_Gd_Payment_Detail, and
 * generate() taps the button and reads the PSID field. The @Before method sets the session statics
 * directly, so no login runs and every screen acts for role 1, user role 11. Generated PSIDs
 * persist across screens within one test, which the repeated-generate and view-list checks rely
 * on.
 */
package pk.gov.syvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PsidTest extends AppTestBase {

    @Before
    public void trader() {
        // Screens read the session from these statics, so setting them is enough to act as a
        // logged-in trader.
        ActivityAfterLogin.roleId = "1";
        ActivityAfterLogin.userRoleId = "11";
        ActivityAfterLogin.userFullName = "Ali Traders";
    }

    /** "Generate PSID" screen: searches the GD no and returns the intent it starts (null when none). */
    private static Intent searchPayment(String gdNo) {
        Activity search = Robolectric.buildActivity(Activity_GdPayment_Search.class).setup().get();
        ((EditText) search.findViewById(R.id.editText_gdpayment_gd_no)).setText(gdNo);
        search.findViewById(R.id.button_gdpayment_search).performClick();
        idle();
        return shadowOf(search).getNextStartedActivity();
    }

    private static Activity_Gd_Payment_Detail detail(String gdNo) {
        // searchPayment must have found the GD; otherwise it returns null instead of an intent
        // carrying the payment detail.
        Activity_Gd_Payment_Detail d = Robolectric.buildActivity(Activity_Gd_Payment_Detail.class, searchPayment(gdNo)).setup().get();
        idle();
        return d;
    }

    private static TextView generate(Activity_Gd_Payment_Detail d) {
        d.findViewById(R.id.button_generate_psid).performClick();
        idle();
        // The field is read after idling, so it holds the result of the request, or stays as it
        // was when none was sent.
        return (TextView) d.findViewById(R.id.tv_PSID);
    }

    private static String text(View v, int id) {
        // Finds the view by id under any root (a list row, the window or a dialog) and fails if it
        // is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void gdPaymentDetailGeneratesPsidOnceAndShowsSteps() {
        Activity_Gd_Payment_Detail d = detail("KPPI-HC-1001-02-01-2025");
        ListView breakup = (ListView) d.findViewById(R.id.PaymentBreakupListView);
        ListAdapter rows = breakup.getAdapter();
        // Four breakup rows. Each row's label and amount views are concatenated, e.g. "Customs
        // Duty : " + "15000.00".
        assertEquals(4, rows.getCount());
        View first = rows.getView(0, null, breakup), cess = rows.getView(3, null, breakup);
        assertEquals("Customs Duty : 15000.00", text(first, R.id.tv_pbd_list1) + text(first, R.id.tv_pbd_list2));
        assertEquals("Infrastructure Cess : 1630.00", text(cess, R.id.tv_pbd_list1) + text(cess, R.id.tv_pbd_list2));
        // The total sits outside the list, so it is looked up in the activity's window.
        assertEquals("Total(Rs) : 56230.00", text(d.getWindow().getDecorView(), R.id.pptotal));

        TextView psid = generate(d);
        assertEquals("10250000000001", psid.getText().toString().trim());
        assertEquals(d.getResources().getColor(R.color.black), psid.getCurrentTextColor());
        // A second tap for the same GD issues no new number. The same PSID returns prefixed with
        // "PSID Already Exists: ", and the text colour switches from black to red.
        generate(d);
        assertEquals("PSID Already Exists: 10250000000001", psid.getText().toString().trim());
        assertEquals(d.getResources().getColor(R.color.red), psid.getCurrentTextColor());

        // The info button opens a "Steps" dialog that lists the payment steps in order.
        d.findViewById(R.id.button_epayment_Info).performClick();
        Dialog steps = ShadowDialog.getLatestDialog();
        assertTrue(steps.isShowing());
        assertEquals("Steps", text(steps.getWindow().getDecorView(), android.R.id.title));
        assertTrue(text(steps.getWindow().getDecorView(), R.id.textView_fullhsdesc).contains("1. Generate PSID.\n2. Login to Online Banking/ATM."));
    }

    @Test
    public void zeroNetPayableSendsNoPsidRequest() throws Exception {
        Intent found = searchPayment("KPEX-SB-2001-07-01-2025");
        // a payment detail without Table3 rows leaves the net payable at 0
        found.putExtra("GdPaymentDetail", new JSONObject(found.getStringExtra("GdPaymentDetail")).put("Table3", new JSONArray()).toString());
        Activity_Gd_Payment_Detail d = Robolectric.buildActivity(Activity_Gd_Payment_Detail.class, found).setup().get();
        idle();
        // The PSID field stays empty and a toast gives the reason.
        assertEquals("", generate(d).getText().toString());
        assertEquals("Net Payable Amount cannot be zero or null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gdPaymentSearchRefusesEmptyAndUnknownGd() {
        // Whitespace-only input is refused with a toast and no screen starts. A well-formed but
        // unknown number also starts nothing and gets "No Record Found".
        assertNull(searchPayment("  "));
        assertEquals("Enter valid GD No", ShadowToast.getTextOfLatestToast());
        assertNull(searchPayment("KPPI-HC-9999-01-01-2025"));
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewPsidsListsThisRolesPsids() {
        Activity view = Robolectric.buildActivity(ActivityViewPSIDs.class).setup().get();
        idle();
        // A role with no PSIDs yet gets a toast and an empty list.
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) view.findViewById(R.id.listView_psids)).getAdapter().getCount());

        // Generating one PSID for another GD and then reopening the list shows exactly that PSID.
        // It appears as one string with tracking id and amount on separate lines.
        generate(detail("KPEX-SB-2001-07-01-2025"));
        view = Robolectric.buildActivity(ActivityViewPSIDs.class).setup().get();
        idle();
        ListAdapter rows = ((ListView) view.findViewById(R.id.listView_psids)).getAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("PSID : 10250000000001\nTracking ID : 5003\nAmount : 250", rows.getItem(0));
    }
}

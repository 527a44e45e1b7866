/*
 * Walks the EIF wizard, its goods item screen and the EIF list as a trader would, against the
 * local CustomsWebService. It checks the validation toasts, the values kept in the static
 * AddEifActivity.form and AddEifActivity.items, the draft copy in the "eif_save" preferences, and
 * what the server stores. Setup resets every static flag the wizard keeps, because statics can
 * carry over from one test to the next. Helpers find wizard pages by their pager fragment tag,
 * drive spinners, text fields and date pickers, and chain screens by building each next activity
 * from the intent the previous one started.
 */
package pk.gov.syvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import app.customs.CustomsDatabase;
import app.customs.DeclarationRecord;
import app.customs.PathBuilder;
import app.customs.RegistrationDetailsRecord;
import app.customs.ViewEifRecord;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The EIF jobs as a user runs them (trader1's role 11 logged in, prefs "eif_save" empty): the
 * wizard AddEifActivity, its items screen ActivityEifItems and the list ViewEifActivity.
 */
public class EifJobsTest extends AppTestBase {

    @Before
    public void loggedInTrader() {
        // As on a device, a spinner's onItemSelected fires once, on layout, not inside setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The login state that the wizard and the list read: role 1, user role 11, and the NTN
        // that page one shows.
        ActivityAfterLogin.roleId = "1";
        ActivityAfterLogin.userRoleId = "11";
        ActivityAfterLogin.masterNtn = "1234567";
        // The wizard writes its draft through these statics, so pointing them at "eif_save" makes
        // pref() read what the wizard wrote.
        ActivityAfterLogin.eifPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("eif_save", 0);
        ActivityAfterLogin.eifPrefsEditor = ActivityAfterLogin.eifPrefs.edit();
        // Clears the wizard's static flags so no saved draft, prefill or completed step from an
        // earlier test carries over.
        AddEifActivity.savedFlag = "0";
        AddEifActivity.prefilled = AddEifActivity.loadedSaved = false;
        AddEifActivity.step1Filled = AddEifActivity.step2Filled = AddEifActivity.step3Filled = false;
        AddEifActivity.step4Filled = AddEifActivity.step5Filled = false;
        EifFormFragment.dataLoaded = false;
    }

    @After
    public void defaultSpinners() {
        // Cleared after each test, so other test classes get Robolectric's default spinner
        // behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    static AddEifActivity wizard(Intent intent) {
        // A null intent launches the wizard fresh; otherwise an intent some screen started is
        // replayed with its extras.
        AddEifActivity a = Robolectric.buildActivity(AddEifActivity.class, intent != null ? intent
                : new Intent(RuntimeEnvironment.getApplication(), AddEifActivity.class)).setup().get();
        // Drains the looper so work posted during setup, AsyncTask results included, is done
        // before the test looks at the pages.
        idle();
        return a;
    }

    static View page(AddEifActivity a, int index) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so only
        // pages the pager has already created are found; a page not yet created gives null and
        // getView throws.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.eifviewpager + ":" + index).getView();
    }

    static View tab(AddEifActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.eifviewpager)).setCurrentItem(index);
        idle();
        // setCurrentItem and idle make the pager create that page first, so the lookup cannot
        // miss.
        return page(a, index);
    }

    static String started(android.app.Activity from) {
        // getNextStartedActivity takes the intent out of the queue, so each call sees a different
        // one; the short name keeps its leading dot, e.g. ".ViewEifActivity".
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    static ActivityEifItems itemsScreen(Intent intent) {
        return Robolectric.buildActivity(ActivityEifItems.class, intent).setup().get();
    }

    static int current(AddEifActivity a) {
        return ((ViewPager) a.findViewById(R.id.eifviewpager)).getCurrentItem();
    }

    static void select(View page, int... idRow) {
        // Arguments come as (spinner id, position) pairs, e.g. select(p, A, 1, B, 2) picks row 1
        // of A and then row 2 of B, idling after each so a pick that fills a dependent spinner
        // finishes before the next one.
        for (int i = 0; i < idRow.length; i += 2) {
            ((Spinner) page.findViewById(idRow[i])).setSelection(idRow[i + 1]);
            idle();
        }
    }

    /** Pairs of field id and text, or of CheckBox id and ticked. */
    static void type(View page, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            View v = page.findViewById((Integer) idText[i]);
            // Anything that is not a CheckBox must be a TextView, which includes the country
            // fields whose ids begin with spinner_.
            if (v instanceof CheckBox) {
                ((CheckBox) v).setChecked((Boolean) idText[i + 1]);
            } else {
                ((TextView) v).setText((String) idText[i + 1]);
            }
        }
    }

    static void click(View page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    static String shown(View page, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            View v = page.findViewById(id);
            // A Spinner gives its selected item's toString, other views their text; values are
            // joined by "|", e.g. "FOB|5000".
            out.add(v instanceof Spinner ? String.valueOf(((Spinner) v).getSelectedItem()) : ((TextView) v).getText().toString());
        }
        return String.join("|", out);
    }

    static void answer(int button) {
        // Acts on the most recent AlertDialog, so the test must have opened one just before.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String pref(String key) {
        return ActivityAfterLogin.eifPrefs.getString(key, null);
    }

    /** Touches a date field and confirms the picker on today plus some days. */
    static void pickDate(View page, int id, int days) {
        // A touch-down event, not a click, is what the code relies on to open the picker, which is
        // then taken as the latest dialog.
        page.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar rolls over month ends, e.g. day 20 of a 31-day month plus 30 days lands on day
        // 19 of the next month.
        c.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Steps 1 to 4 with valid input and Next on each; payment mode 1. */
    static void fillSteps1to4(AddEifActivity a) {
        View p = page(a, 0);
        // Page 0 needs business name, business address and payment mode; mode row 1 becomes
        // payment mode id "1" in the form, as draft() shows, and needs no share percentages.
        select(p, R.id.spinner_eif_bn, 1, R.id.spinner_eif_ba, 1, R.id.spinner_eif_moi, 1);
        click(p, R.id.button_eif_gd_Add);
        p = page(a, 1);
        type(p, R.id.et_Beneficiary_Name, "Shenzhen Tech Co", R.id.et_Beneficiary_Add, "88 Nanshan Road",
                R.id.spinner_eif_bfcountry, "China", R.id.et_Exporter_Name, "Shenzhen Tech Co",
                R.id.et_Exporter_Add, "88 Nanshan Road", R.id.spinner_eif_ecountry, "China");
        // Country and port of shipment are spinners despite their et_ ids; the countries typed
        // above must be ones the screen accepts, since requiredFieldsPerStep shows an unknown one
        // is refused.
        select(p, R.id.et_con_of_shipment, 1, R.id.et_port_of_shipment, 1);
        click(p, R.id.button_eif_gd_Add_document);
        p = page(a, 2);
        select(p, R.id.spinner_delivery_terms, 1, R.id.spinner_invoice_cur, 1);
        type(p, R.id.et_total_invoice_value, "5000");
        // The expiry must come after today, so +30 is used; stepThreeDatesAfterToday shows that 0
        // is refused.
        pickDate(p, R.id.et_Expiry_Date_EIF, 30);
        click(p, R.id.button_eif_gd_Add_document_c);
        p = page(a, 3);
        select(p, R.id.spinner_eif_banks, 1, R.id.spinner_eif_city, 1, R.id.spinner_eif_brunch, 1);
        type(p, R.id.et_eif_imp_iban, "PK36SCBL0000001123456702", R.id.et_remarks, "Laptops for office use");
        // Step 4 reuses the Next button id of step 3.
        click(p, R.id.button_eif_gd_Add_document_c);
        // Index 4 is the goods page that typeItem fills.
        assertEquals(4, current(a));
    }

    /** Step 5: one goods item, focus leaving the HS code as a user moves on, then Add. */
    static void typeItem(AddEifActivity a, String description, String hsCode) {
        View p = page(a, 4);
        type(p, R.id.et_eif_gd, description, R.id.et_eif_qty, "20");
        // Focus enters the HS code field before it is typed in, as it would for a user.
        p.findViewById(R.id.et_eif_hscode).requestFocus();
        type(p, R.id.et_eif_hscode, hsCode);
        // Moving focus away ends HS code entry; idle then runs whatever that change posted.
        p.findViewById(R.id.et_eif_qty).requestFocus();
        idle();
        type(p, R.id.spinner_eif_gd_country, "China");
        // Save on step 5 stores the item and starts ActivityEifItems; callers pick up that intent
        // themselves.
        click(p, R.id.button_eif_gd_Save);
    }

    /** A new EIF with one item, back at step 6 after the items screen's Submit. */
    static AddEifActivity newEifAtStep6() {
        AddEifActivity a = wizard(null);
        fillSteps1to4(a);
        typeItem(a, "Laptop computers", "8471.3010");
        // Replays the intent the wizard started, to build the items screen.
        ActivityEifItems items = itemsScreen(shadowOf(a).getNextStartedActivity());
        items.findViewById(R.id.b_eif_submit_gd).performClick();
        // Submit on the items screen starts the wizard again, and the wizard opens on its last
        // page, index 5.
        AddEifActivity b = wizard(shadowOf(items).getNextStartedActivity());
        assertEquals(5, current(b));
        return b;
    }

    /** ViewEifActivity for the logged-in role; its first field has focus, as a device gives it. */
    static ViewEifActivity eifList() {
        ActivityController<ViewEifActivity> c = Robolectric.buildActivity(ViewEifActivity.class).create();
        // Focus is set between create and resume, so the screen has a focused field from its first
        // resume on.
        shadowOf(c.get()).setCurrentFocus(c.get().findViewById(R.id.eif_req_no));
        c.start().resume().visible();
        idle();
        return c.get();
    }

    static List<String> rows(ViewEifActivity v) {
        ListView list = v.findViewById(R.id.listView_eifActivity);
        List<String> rows = new ArrayList<>();
        // A null adapter means the list was never filled or was cleared, and gives no rows; each
        // row reads "<request no> <status>", e.g. "EIFR-103 Saved".
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            ViewEifRecord r = (ViewEifRecord) list.getItemAtPosition(i);
            rows.add(r.getRequestNo() + " " + r.getStatus());
        }
        return rows;
    }

    /** The stand-in's answer to a GET, or to a POST of eifData. */
    static String server(String path, String postedJson) {
        // A plain NetworkActivity reaches the server directly, outside any screen, to read or seed
        // what the server holds.
        PathBuilder b = new PathBuilder();
        b.setHost(RuntimeEnvironment.getApplication().getString(R.string.action_uri) + path);
        // For POST the JSON goes as the form parameter eifData.
        b.setPath(postedJson == null ? "GET" : "POST");
        if (postedJson != null) {
            b.addParam("eifData", postedJson);
        }
        return new NetworkActivity().sendRequest(b);
    }

    static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // MM/dd/yyyy with Locale.US, the same text the wizard's date fields, form and prefs hold,
        // as the comparisons with inDays in the tests show.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(c.getTime());
    }

    static String draft() {
        // The header the wizard should hold after fillSteps1to4, in header()'s order: importer
        // name, address, payment mode, exporter country, port, invoice value, currency, exchange
        // rate, expiry date, bank, city, branch and IBAN.
        return "Ali Traders|12 Main Road, Karachi|1|1|Shanghai|5000|3|280.15|" + inDays(30) + "|1|1|101|PK36SCBL0000001123456702";
    }

    static String header() {
        DeclarationRecord f = AddEifActivity.form;
        // Reads the static form the wizard fills, so it shows whatever the last wizard instance
        // wrote.
        return String.join("|", f.getImporterName(), f.getImporterAddress(), f.getPaymentModeId(), f.getExporterCountryId(),
                f.getPortOfShipment(), f.getTotalInvoiceValue(), f.getInvoiceCurrency(), f.getExchangeRate(), f.getExpiryDate(),
                f.getBankId(), f.getBankCityId(), f.getBranchId(), f.getImporterIban());
    }

    static String form(String... values) {
        // Joins with spaces so several values fit in one assertion.
        return String.join(" ", values);
    }

    @Test
    public void prepareNewEif() {
        AddEifActivity a = wizard(null);
        View p = page(a, 0);
        // The NTN label is built from ActivityAfterLogin.masterNtn with a leading space.
        assertEquals(" NTN : 1234567", shown(p, R.id.textView_bntn));
        // Each count includes a first row that the Next check treats as nothing selected, as
        // requiredFieldsPerStep shows.
        assertEquals(3, ((Spinner) p.findViewById(R.id.spinner_eif_bn)).getCount());
        assertEquals(5, ((Spinner) p.findViewById(R.id.spinner_eif_moi)).getCount());
        assertEquals(4, ((Spinner) p.findViewById(R.id.spinner_eif_remittance)).getCount());
        fillSteps1to4(a);
        assertEquals(draft(), header());
        // The draft is written to eif_save as each step completes; toRedirect "4" marks the goods
        // page as the place to resume.
        assertEquals("Ali Traders 1 " + inDays(30) + " 101 4", form(pref("Importer_Name"), pref("Shipment_Country_ID"),
                pref("date1"), pref("Branch_ID"), pref("toRedirect")));
        typeItem(a, "Laptop computers", "8471.3010");
        assertEquals(".ActivityEifItems", started(a));
    }

    @Test
    public void goodsItems() {
        AddEifActivity a = wizard(null);
        fillSteps1to4(a);
        View p = page(a, 4);
        // The sample fields are set before the first item is typed, so only that item carries
        // them.
        type(p, R.id.checkBox_sample, true, R.id.bda_invoice_value, "100");
        select(p, R.id.spinner_sample, 1);
        typeItem(a, "Laptop computers", "8471.3010");
        ActivityEifItems items = itemsScreen(shadowOf(a).getNextStartedActivity());
        items.findViewById(R.id.b_eif_add_more).performClick();
        // Add More closes the items screen and goes back to the wizard for another item.
        assertTrue(items.isFinishing());

        typeItem(a, "Keyboards", "8471.3010");
        items = itemsScreen(shadowOf(a).getNextStartedActivity());
        ListView list = items.findViewById(R.id.listView_eif_gd);
        // Items add up over the two Saves, so both are listed.
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Hscode : 8471.3010|Quantity : 20|UOM : U|Country of Origin : China|Goods Description : Laptop computers|"
                + "Sample : Free Sample|Invoice Value : 100", shown(row, R.id.eif_gd_hscode, R.id.eif_gd_qty, R.id.eif_gd_uom,
                R.id.eif_gd_country, R.id.eif_gd_des, R.id.eif_sample_l, R.id.bda_ivl));
        row.findViewById(R.id.imageView3_del_gd).performClick();
        // Delete asks first; only the positive answer removes the row, leaving one.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getCount());

        items.findViewById(R.id.b_eif_submit_gd).performClick();
        // Submit writes the remaining item to the local table under registration id "0", the id
        // used while the EIF has no server id.
        List<RegistrationDetailsRecord> stored = new CustomsDatabase(items).getRegistrationDetails2("0");
        assertEquals("1 Keyboards", stored.size() + " " + stored.get(0).getDeclaredDescription());
        // toRedirect becomes "5" and Step5 "1", so a resumed draft opens on page index 5.
        assertEquals("5 1", form(pref("toRedirect"), pref("Step5")));
        assertEquals(5, current(wizard(shadowOf(items).getNextStartedActivity())));
    }

    @Test
    public void saveThenSubmit() {
        AddEifActivity a = newEifAtStep6();
        View p = page(a, 5);
        // Save without the undertaking ticked is refused with a toast.
        click(p, R.id.b_eif_save);
        assertEquals("Please check the undertaking/declaration to proceed further", toast());
        type(p, R.id.checkBox_eif_undertaking, true);
        click(p, R.id.b_eif_save);
        assertEquals("Record Saved Successfully", toast());
        // The list comes from the server, which numbers the new EIF 106: after the seeded 101 to
        // 104 and 105, which belongs to user role 21.
        assertTrue(rows(eifList()).contains("EIFR-106 Saved"));
        String saved = server("AndroidGetSavedEIF/106", null);
        assertTrue(saved, saved.contains("\"Trader_User_Role_ID\":\"11\"") && saved.contains("Laptop computers"));

        click(p, R.id.b_eif_submit);
        assertEquals(".ViewEifActivity", started(a));
        assertTrue(a.isFinishing());
        // After Submit the same EIF shows as Pending at the top, with the list ordered newest
        // first.
        assertEquals("[EIFR-106 Pending, EIFR-104 Rejected, EIFR-103 Saved, EIFR-102 Pending, EIFR-101 Approved]", rows(eifList()).toString());
        // Submitting clears the draft from eif_save.
        assertNull(pref("IsEifPref"));
    }

    @Test
    public void submitWithoutSaveNeedsGoodsOnTheServer() {
        AddEifActivity a = newEifAtStep6();
        View p = page(a, 5);
        type(p, R.id.checkBox_eif_undertaking, true);
        // Without a server save the server has no goods for this EIF, so Submit is refused and the
        // list still has four rows.
        click(p, R.id.b_eif_submit);
        assertEquals("Goods Information not found", toast());
        assertEquals(4, rows(eifList()).size());
        a.finish();

        // Row 1 is EIFR-103, a Saved EIF whose goods are already on the server; clicking it opens
        // the wizard for 103.
        ViewEifActivity v = eifList();
        ((ListView) v.findViewById(R.id.listView_eifActivity)).performItemClick(null, 1, 1);
        idle();
        a = wizard(shadowOf(v).getNextStartedActivity());
        // Next on each step with the loaded values, which already pass validation.
        click(page(a, 0), R.id.button_eif_gd_Add);
        click(page(a, 1), R.id.button_eif_gd_Add_document);
        click(page(a, 2), R.id.button_eif_gd_Add_document_c);
        click(page(a, 3), R.id.button_eif_gd_Add_document_c);
        // Submit now goes through because EIF 103 has goods stored on the server.
        click(tab(a, 5), R.id.b_eif_submit);
        assertEquals(".ViewEifActivity", started(a));
        assertTrue(rows(eifList()).contains("EIFR-103 Pending"));
        // The submitted header carries the logged-in user role 11.
        assertTrue(server("AndroidGetSavedEIF/103", null).contains("\"Trader_User_Role_ID\":\"11\""));
    }

    /** The dashboard's "Add New EIF" for trader1, logged in through prefs "user_details". */
    static ActivityAfterLogin addNewEifFromMenu() {
        // isUMISet "1" together with the role keys makes ActivityAfterLogin start as already
        // logged in.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_details", 0).edit().putString("isUMISet", "1")
                .putString("RoleID", "1").putString("UserRoleID", "11").putString("Master_NTN", "1234567").commit();
        ActivityAfterLogin dash = Robolectric.buildActivity(ActivityAfterLogin.class).setup().get();
        idle();
        SessionTest.clickChild((ExpandableListView) dash.findViewById(R.id.expandableListView2), "Add New EIF");
        return dash;
    }

    @Test
    public void resumeDraftYesOrNo() {
        // Stopping at step 6 without saving leaves the draft in eif_save.
        newEifAtStep6().finish();
        ActivityAfterLogin dash = addNewEifFromMenu();
        // Yes to the resume question reloads the stored draft, items included.
        answer(DialogInterface.BUTTON_POSITIVE);
        AddEifActivity a = wizard(shadowOf(dash).getNextStartedActivity());
        assertEquals(5, current(a));
        assertEquals("Laptop computers", AddEifActivity.items.get(0).getDeclaredDescription());
        assertEquals(draft(), header());
        assertEquals("National Bank of Pakistan|Karachi|Main Branch|PK36SCBL0000001123456702", shown(tab(a, 3),
                R.id.spinner_eif_banks, R.id.spinner_eif_city, R.id.spinner_eif_brunch, R.id.et_eif_imp_iban));
        // Next from step 3 with the reloaded values moves on and leaves the header as it was.
        click(tab(a, 2), R.id.button_eif_gd_Add_document_c);
        assertEquals(3, current(a));
        assertEquals(draft(), header());
        a.finish();

        dash = addNewEifFromMenu();
        // No discards the draft: the preferences entry and the locally stored goods for id "0" are
        // both cleared, and the wizard starts blank on page 0.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(pref("IsEifPref"));
        assertTrue(new CustomsDatabase(a).getRegistrationDetails2("0").isEmpty());
        a = wizard(shadowOf(dash).getNextStartedActivity());
        assertEquals(0, current(a));
        assertNull(AddEifActivity.form.getImporterName());
        assertEquals(0, ((Spinner) page(a, 0).findViewById(R.id.spinner_eif_bn)).getSelectedItemPosition());
    }

    @Test
    public void paymentModeSharesSumTo100() {
        AddEifActivity a = wizard(null);
        View p = page(a, 0);
        // Mode row 3 is the one that asks for shares and days.
        select(p, R.id.spinner_eif_bn, 1, R.id.spinner_eif_ba, 1, R.id.spinner_eif_moi, 3);
        // Each try is dp, da, advance, days and the expected toast; e.g. 50 + 30 + 120 = 200 is
        // over 100 and 0 + 0 + 0 is under, and every try stays on page 0.
        String[][] tries = {{"50", "30", "30", "", "Please Enter Days.\nTotal Should be 100%.\n"},
                {"50", "30", "120", "90", "Total Percentage cannot be greater then 100%.\nTotal Should be 100%.\n"},
                {"0", "0", "0", "90", "Total Percentage cannot be less then 100%.\nTotal Should be 100%.\n"}};
        for (String[] t : tries) {
            type(p, R.id.et_dp, t[0], R.id.et_da, t[1], R.id.et_advance_payment, t[2], R.id.et_days, t[3]);
            click(p, R.id.button_eif_gd_Add);
            assertEquals(t[4], toast());
            assertEquals(0, current(a));
        }
        // 40 + 30 + 30 = 100 passes; days keeps the "90" left by the last try.
        type(p, R.id.et_dp, "40", R.id.et_da, "30", R.id.et_advance_payment, "30");
        click(p, R.id.button_eif_gd_Add);
        assertEquals(1, current(a));
        DeclarationRecord f = AddEifActivity.form;
        assertEquals("3 40 30 30 90 40", form(f.getPaymentModeId(), f.getDocAgainstPayment(), f.getDocAgainstAcceptance(),
                f.getAdvancePayment(), f.getDays(), pref("Document_Against_Payment")));
    }

    @Test
    public void stepThreeDatesAfterToday() {
        AddEifActivity a = wizard(null);
        fillSteps1to4(a);
        View p = tab(a, 0);
        // Payment mode row 2 brings the extra date fields on step 3 into the check.
        select(p, R.id.spinner_eif_moi, 2);
        click(p, R.id.button_eif_gd_Add);
        p = tab(a, 2);
        // Today does not count as after today, so expiry 0 is refused together with the three
        // empty dates.
        pickDate(p, R.id.et_Expiry_Date_EIF, 0);
        click(p, R.id.button_eif_gd_Add_document_c);
        assertEquals("Expiry date of EIF must be greater than current date\nPlease Enter Intended Payment Date\n"
                + "Please Enter Transport Doc Date\nPlease Enter Final Date Of Shipment Date\n", toast());
        pickDate(p, R.id.et_Expiry_Date_EIF, 30);
        // -1 puts the intended payment date in the past.
        pickDate(p, R.id.et_Intended_Payment_Date, -1);
        pickDate(p, R.id.et_Expiry_Transport_Doc_Date, 5);
        pickDate(p, R.id.et_Final_Date_Of_Shipment, 7);
        click(p, R.id.button_eif_gd_Add_document_c);
        assertEquals("Intended payment date must be greater than or equals to current date\n", toast());
        pickDate(p, R.id.et_Intended_Payment_Date, 10);
        click(p, R.id.button_eif_gd_Add_document_c);
        assertEquals(3, current(a));
        DeclarationRecord f = AddEifActivity.form;
        // pref date4 holds the final shipment date, today + 7.
        assertEquals(form(inDays(30), inDays(10), inDays(5), inDays(7), inDays(7)), form(f.getExpiryDate(),
                f.getIntendedPaymentDate(), f.getTransportDocDate(), f.getFinalShipmentDate(), pref("date4")));

        p = tab(a, 0);
        // With remittance not involved, the intended payment date must be strictly after today, so
        // day 0, which the equal-or-later check accepted earlier, is now refused.
        type(p, R.id.checkBox_eif_Remittance, true);
        select(p, R.id.spinner_eif_remittance, 2);
        click(p, R.id.button_eif_gd_Add);
        click(page(a, 1), R.id.button_eif_gd_Add_document);
        pickDate(p = page(a, 2), R.id.et_Intended_Payment_Date, 0);
        click(p, R.id.button_eif_gd_Add_document_c);
        assertEquals("Intended payment date must be greater than current date\n", toast());
        // The form keeps the flag and reason id 2, while payment mode id and beneficiary country
        // are "0".
        assertEquals("true 0 2 0", form(f.getForeignRemittanceNotInvolved(), f.getPaymentModeId(),
                f.getForeignRemittanceNotInvolvedId(), f.getBeneficiaryCountryId()));
    }

    /** One key at a time, as a keyboard types. */
    static void keys(EditText field, String keys) {
        for (char c : keys.toCharArray()) {
            // Appending one char at a time to the Editable runs the field's TextWatcher for each
            // character, as typing does.
            field.getText().append(c);
        }
    }

    @Test
    public void importerIbanFormatAndBankCityBranch() {
        AddEifActivity a = wizard(null);
        View p = tab(a, 3);
        EditText iban = p.findViewById(R.id.et_eif_imp_iban);
        // "1pkA36" ends up as "PK36": the characters that do not fit are dropped and the letters
        // upper-cased.
        keys(iban, "1pkA36");
        assertEquals("PK36", iban.getText().toString());
        keys(iban, "7scblx000000112345670");
        // "7" and "x" were dropped, leaving 23 characters, one short of the 24 that later pass, so
        // Next reports the IBAN as wrong.
        assertEquals("PK36SCBL000000112345670", iban.getText().toString());
        click(p, R.id.button_eif_gd_Add_document_c);
        assertEquals("Please Select Bank\nPlease Enter Correct Importer IBAN\nPlease Enter Remarks\n", toast());
        // The "2" fills the 24th place and the "9" is dropped, because the field holds no more
        // than 24 characters.
        keys(iban, "29");
        assertEquals("PK36SCBL0000001123456702", iban.getText().toString());
        type(p, R.id.et_remarks, "Laptops");
        // Bank row 2 alone leaves the city missing; city row 2 then leaves the branch missing.
        String[] missing = {"Please Select City\n", "Please Select Branch\n"};
        for (int i = 0; i < 2; i++) {
            select(p, i == 0 ? R.id.spinner_eif_banks : R.id.spinner_eif_city, 2);
            click(p, R.id.button_eif_gd_Add_document_c);
            assertEquals(missing[i], toast());
        }
        select(p, R.id.spinner_eif_brunch, 1);
        click(p, R.id.button_eif_gd_Add_document_c);
        assertEquals(4, current(a));
        DeclarationRecord f = AddEifActivity.form;
        // Bank row 2, city row 2 and branch row 1 become the ids 2, 3 and 301 in the form.
        assertEquals("2 3 301 PK36SCBL0000001123456702", form(f.getBankId(), f.getBankCityId(), f.getBranchId(), f.getImporterIban()));
    }

    @Test
    public void requiredFieldsPerStep() {
        AddEifActivity a = wizard(null);
        click(page(a, 0), R.id.button_eif_gd_Add);
        // With nothing chosen, page 0 lists all three missing selections in one toast.
        assertEquals("Please Select Business Name\nPlease Select Business Address\nPlease Select Mode Of Import Payment\n", toast());
        type(page(a, 0), R.id.checkBox_eif_Remittance, true);
        // Ticking remittance replaces the payment mode demand with a demand for the reason.
        click(page(a, 0), R.id.button_eif_gd_Add);
        assertEquals("Please Select Business Name\nPlease Select Business Address\n"
                + "Please Select Remittance from Pakistan is not Involve Reason\n", toast());
        type(page(a, 0), R.id.checkBox_eif_Remittance, false);
        View p = page(a, 1);
        // A filled but unknown exporter country is refused like a missing one.
        type(p, R.id.spinner_eif_ecountry, "Atlantis");
        click(p, R.id.button_eif_gd_Add_document);
        assertEquals("Please Enter Beneficiary Name\nPlease Enter Beneficiary Address\nPlease Enter Beneficiary Country\n"
                + "Please Enter Exporter Name\nPlease Enter Exporter Address\nPlease enter valid exporter country\n", toast());
        p = tab(a, 2);
        p.findViewById(R.id.et_total_invoice_value).requestFocus();
        // A lone "." left behind when focus moves counts as a zero invoice value.
        type(p, R.id.et_total_invoice_value, ".");
        p.findViewById(R.id.et_Exchange_Rate).requestFocus();
        click(p, R.id.button_eif_gd_Add_document_c);
        assertEquals("Please Enter Currency\nPlease Select Delivery Terms\nTotal Invoice Value cannot be Zero\n"
                + "Please Enter Exchange Rate\nPlease Enter Expiry Date of EIF\n", toast());
        click(tab(a, 4), R.id.button_eif_gd_Save);
        // Step 5 checks its own fields and then refuses to save while steps 1 to 4 are incomplete.
        assertEquals("Please Enter Goods Description\nPlease Enter Quantity\nPlease Enter Valid Hscode\nPlease Enter "
                + "Country of Origin\nPlease fill all required data of step 1 to 4\n Record not saved", toast());
        p = tab(a, 5);
        type(p, R.id.checkBox_eif_undertaking, true);
        click(p, R.id.b_eif_save);
        // Saving on step 6 needs steps 1 to 5, even with the undertaking ticked.
        assertEquals("Please fill all required data of step 1 to 5\n Record not saved.", toast());
    }

    static void search(ViewEifActivity v, int field, String value) {
        // Clear first, so earlier criteria do not combine with this one.
        v.findViewById(R.id.button_eif_clear).performClick();
        idle();
        ((TextView) v.findViewById(field)).setText(value);
        v.findViewById(R.id.button_eif_search).performClick();
    }

    @Test
    public void viewEifList() {
        ViewEifActivity v = eifList();
        // The seeded list for user role 11, newest first.
        assertEquals("[EIFR-104 Rejected, EIFR-103 Saved, EIFR-102 Pending, EIFR-101 Approved]", rows(v).toString());
        assertEquals("", shown(v.getWindow().getDecorView(), R.id.tv_error_eif_list));
        ListView list = v.findViewById(R.id.listView_eifActivity);
        // Row colour follows status: Rejected red, Saved dark blue, Pending dark yellow, Approved
        // dark green.
        int[] colours = {R.color.red, R.color.darkblue, R.color.darkyellow, R.color.darkgreen};
        for (int i = 0; i < 4; i++) {
            TextView no = list.getAdapter().getView(i, null, list).findViewById(R.id.eif_rqt_no);
            assertEquals(v.getResources().getColor(colours[i]), no.getCurrentTextColor());
        }
        assertEquals(" EIF-KHI-000101-2024", shown(list.getAdapter().getView(3, null, list), R.id.eif_rqt_no));

        search(v, R.id.eif_req_no, "103");
        assertEquals("[EIFR-103 Saved]", rows(v).toString());
        ((TextView) v.findViewById(R.id.eif_req_no)).setText("104");
        // Searching again without Clear replaces the request number filter.
        v.findViewById(R.id.button_eif_search).performClick();
        assertEquals("[EIFR-104 Rejected]", rows(v).toString());
        // The completed number filter "KHI" matches only the approved EIF.
        search(v, R.id.eif_comp_no, "KHI");
        assertEquals("[EIFR-101 Approved]", rows(v).toString());
        // The status filter ignores case, so "pend" finds Pending.
        search(v, R.id.eif_status, "pend");
        assertEquals("[EIFR-102 Pending]", rows(v).toString());
        search(v, R.id.eif_req_no, "999");
        // No match leaves the list without an adapter and shows the error text.
        assertNull(list.getAdapter());
        assertEquals(" [!] No Record Found ", shown(v.getWindow().getDecorView(), R.id.tv_error_eif_list));

        String eif = "{\"Trader_User_Role_ID\":\"11\",\"FormI_Registration_ID\":\"0\"}";
        // An EIF saved straight on the server for user role 11 gets number 106; Clear reloads the
        // list with it on top and empties the request number field.
        server("SaveFormI/", eif);
        v.findViewById(R.id.button_eif_clear).performClick();
        idle();
        assertEquals("|EIFR-106 Saved|5", shown(v.getWindow().getDecorView(), R.id.eif_req_no) + "|" + rows(v).get(0) + "|" + rows(v).size());
        server("SaveFormI/", eif);
        // A second save, 107, shows up through pull-to-refresh.
        pullToRefresh((SwipeRefreshLayout) v.findViewById(R.id.swipeContainer_viewEif));
        idle();
        assertEquals("EIFR-107 Saved|6", rows(v).get(0) + "|" + rows(v).size());
        // With requests failing, the refresh still ends and the spinner turns off.
        serverDown();
        pullToRefresh((SwipeRefreshLayout) v.findViewById(R.id.swipeContainer_viewEif));
        idle();
        assertFalse(((SwipeRefreshLayout) v.findViewById(R.id.swipeContainer_viewEif)).isRefreshing());
        // Called by hand to restore the default proxy selector before the next request in this
        // test.
        serverUp();

        // an EIF that agent1's role 21 saves is in that agent's list
        server("SaveFormI/", eif.replace("11", "21"));
        // Replacing "11" with "21" gives the posted EIF user role 21, so the list for role 2 and
        // user role 21 shows its new 108 above the seeded 105.
        ActivityAfterLogin.roleId = "2";
        ActivityAfterLogin.userRoleId = "21";
        assertEquals("[EIFR-108 Saved, EIFR-105 Pending]", rows(eifList()).toString());
    }

    @Test
    public void reopenSavedEif() {
        ViewEifActivity v = eifList();
        ListView list = v.findViewById(R.id.listView_eifActivity);
        // Position 3 is EIFR-101, Approved; clicking it starts nothing.
        list.performItemClick(null, 3, 3);
        idle();
        assertNull(shadowOf(v).getNextStartedActivity());
        // Position 1, EIFR-103 Saved, opens the wizard with isView "1" and formRId "103".
        list.performItemClick(null, 1, 1);
        idle();
        Intent open = shadowOf(v).getNextStartedActivity();
        assertEquals("1 103", open.getStringExtra("isView") + " " + open.getStringExtra("formRId"));

        AddEifActivity a = wizard(open);
        View p = page(a, 0);
        // Every field comes back from the server's saved EIF 103.
        assertEquals("Ali Traders|12 Main Road, Karachi|Advance Payment|false", shown(p, R.id.spinner_eif_bn, R.id.spinner_eif_ba,
                R.id.spinner_eif_moi) + "|" + ((CheckBox) p.findViewById(R.id.checkBox_eif_Remittance)).isChecked());
        click(p, R.id.button_eif_gd_Add);
        assertEquals("Shenzhen Tech Co|88 Nanshan Road, Shenzhen|China|CN0012345678|China|China|Shanghai", shown(page(a, 1),
                R.id.et_Beneficiary_Name, R.id.et_Beneficiary_Add, R.id.spinner_eif_bfcountry, R.id.et_Beneficiary_IBAN,
                R.id.spinner_eif_ecountry, R.id.et_con_of_shipment, R.id.et_port_of_shipment));
        click(page(a, 1), R.id.button_eif_gd_Add_document);
        assertEquals("FOB|5000|USD|280.15|12/31/2030", shown(page(a, 2), R.id.spinner_delivery_terms,
                R.id.et_total_invoice_value, R.id.spinner_invoice_cur, R.id.et_Exchange_Rate, R.id.et_Expiry_Date_EIF));
        click(page(a, 2), R.id.button_eif_gd_Add_document_c);
        p = page(a, 3);
        assertEquals("National Bank of Pakistan|Karachi|Main Branch|PK36SCBL0000001123456702|Laptops for office use", shown(p,
                R.id.spinner_eif_banks, R.id.spinner_eif_city, R.id.spinner_eif_brunch, R.id.et_eif_imp_iban, R.id.et_remarks));
        // Double quotes in the remarks show up in the saved JSON below as escaped quotes.
        type(p, R.id.et_remarks, "Laptops and \"fast\" chargers");
        click(p, R.id.button_eif_gd_Add_document_c);
        assertEquals(4, current(a));
        assertEquals("8471.3010 Laptop computers", AddEifActivity.items.get(0).getHsCode() + " "
                + AddEifActivity.items.get(0).getDeclaredDescription());

        p = tab(a, 5);
        assertTrue(((CheckBox) p.findViewById(R.id.checkBox_eif_undertaking)).isChecked());
        click(p, R.id.b_eif_save);
        assertEquals("Record Saved Successfully", toast());
        assertEquals("[EIFR-104 Rejected, EIFR-103 Saved, EIFR-102 Pending, EIFR-101 Approved]", rows(eifList()).toString());
        String saved = server("AndroidGetSavedEIF/103", null);
        // The saved JSON has the quotes escaped and the slashes in LC_Date written as \/; fields
        // the wizard does not show, such as LC_Date, are still in the saved record.
        assertTrue(saved, saved.contains("\"Trader_Remarks\":\"Laptops and \\\"fast\\\" chargers\"") && saved.contains("\"LC_Date\":\"01\\/20\\/2025\"")
                && saved.contains("\"FormI_Registration_Status_ID\":\"5\"") && saved.contains("Laptop computers"));
    }

    @Test
    public void reopenedEifWithAnEmptyShareAndATransportDocument() throws Exception {
        // Takes entry 2 of eif.json, EIF 103's header, and saves it back with mode 3, shares 60
        // and 40, an empty advance share and a transport document number.
        JSONObject eif103 = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/eif.json")), "UTF-8"))
                .getJSONArray("eifs").getJSONObject(2).getJSONObject("Header");
        server("SaveFormI/", eif103.put("FormI_Registration_ID", "103").put("Mode_Of_Import_Payment_ID", "3").put("Document_Against_Payment", "60")
                .put("Document_Against_Acceptance", "40").put("Advance_Payment", "").put("Transport_Document_No", "BL-SH-7788").toString());
        ViewEifActivity v = eifList();
        ((ListView) v.findViewById(R.id.listView_eifActivity)).performItemClick(null, 1, 1);
        idle();
        AddEifActivity a = wizard(shadowOf(v).getNextStartedActivity());
        // The empty advance share stays empty and the total shows 100.0, the sum 60 + 40 written
        // as a decimal.
        assertEquals("60|40||100.0", shown(page(a, 0), R.id.et_dp, R.id.et_da, R.id.et_advance_payment, R.id.et_total));
        // The transport document number that was saved on the server is loaded into the form.
        assertEquals("BL-SH-7788", AddEifActivity.form.getTransportDocumentNo());
    }
}

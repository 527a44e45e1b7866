/*
 * Builds one tab of a six-step EIF wizard, chosen by the section number given to newInstance.
 * Sections 1 to 4 collect importer, payment, beneficiary and exporter, invoice and bank data,
 * section 5 adds goods items, and section 6 saves or submits. Each section fetches its lookup
 * lists with FormDataLoadTask, whose populateForm fills the spinners and restores an edited form
 * or a saved draft. Next buttons validate, write into the shared AddEifActivity.form, store a
 * draft in eifPrefs for new forms, set a stepNFilled flag and move the ViewPager. Saving posts
 * buildEifJson output through SaveEifTask, whose reply id is then used to post the goods from
 * buildGoodsJson.
 */
package pk.gov.syvalor;

import app.customs.CustomsDatabase;
import app.customs.PathBuilder;
import app.customs.RegistrationDetailsRecord;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is made per tab, but the static fields are shared by all of them. Section 2's reply
 * fills countryNames, countryCodes and countryAdapter, and section 5 reuses that adapter and those
 * lists for the origin country, so section 2 must have loaded first for origin lookups to resolve.
 * dataLoaded is also static, so the remittance checkbox on section 1 changes which checks sections
 * 2, 3, 5 and 6 apply.
 */
public class EifFormFragment extends Fragment {
    /**
     * Bundle key for the tab number. onCreateView and populateForm read it back through the
     * literal "section_number", so the two spellings must stay equal.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

	/**
	 * Set in section 5's load reply to the list of HS_Code strings that also backs the hsCodeField
	 * suggestions.
	 */
	static List hsCodes;
	/**
	 * Built in section 2's populateForm from countryNames and given to the exporter and
	 * beneficiary fields, and in section 5 to the origin country field. It is null until a section
	 * 2 reply has arrived.
	 */
	static ArrayAdapter<String> countryAdapter;
	/**
	 * Country_ID values in the same order as countryNames, with no prompt row, so the index of a
	 * typed country name in countryNames is the index of its id here. A name not in the list gives
	 * index -1, and get(-1) throws, which the Next and Add handlers turn into an invalid-country
	 * message.
	 */
	static List<String> countryCodes;
	static List countryNames;
	/**
	 * One Country_ID per shipment country spinner row, with "0" for the prompt, rebuilt by the
	 * section 2 reply.
	 */
	static List<String> shipmentCountryCodes;
    static List countryList;
    static List cityList;
    static List<String> cityNames;
	/**
	 * True while section 1's remittance-not-involved checkbox is checked. Because it is static,
	 * the choice carries to the other tabs. It drops the beneficiary checks in section 2 and the
	 * delivery term and total checks in section 3. It relaxes the sample value check in section 5
	 * and makes the intended payment date required in section 3 and on Save.
	 */
	static boolean dataLoaded = false;
	/**
	 * Created fresh in each onCreateView. Every request and network check of this tab goes through
	 * it, including those made by the AsyncTask classes below.
	 */
	NetworkActivity networkHelper;
	List cityOptionList, branchOptionList, deliveryTermList, bankList;
	Spinner businessNameSpinner, addressSpinner, paymentModeSpinner;
	AutoCompleteTextView hsCodeField;
	TextView unitLabel;
	EditText exchangeRateField;
	AutoCompleteTextView originCountryField;
	CustomsDatabase dataStore;
	Button submitButton;
	/**
	 * One Foreign_Remittance_Not_Involved_ID per remittance reason row, with "0" for the prompt at
	 * index 0. It is filled by the section 1 reply.
	 */
	List<String> remittanceReasonIds;
	Spinner sampleExemptionSpinner, remittanceSpinner, deliveryTermsSpinner;
	AutoCompleteTextView beneficiaryCountryField;
	Spinner shipmentCountrySpinner, portSpinner;
	AutoCompleteTextView exporterCountryField;
	List<String> currencyCodes, deliveryTermCodes;
	Spinner currencySpinner, bankSpinner2, citySpinner2, branchSpinner;
	/**
	 * In section 4 this holds "0" for the prompt and then one Bank_ID per bank spinner row. It is
	 * rebuilt on each bank list reply.
	 */
	List<String> bankCodes = new ArrayList<>();
	/**
	 * In section 4 this list holds "0" for the city prompt and then one City_ID per city spinner
	 * row, so a city position indexes straight into it.
	 */
	List<String> beneficiaryNames = new ArrayList<>();
	/**
	 * In section 4 this holds "0" for the branch prompt and then one Branch_ID per branch spinner
	 * row.
	 */
	List<String> branchCodes = new ArrayList<>();
    AutoCompleteTextView departureCountryField;
    List portList;
    List<String> currencyItems;
    List<String> businessAddresses;
    List<String> deliveryNames;
    ArrayAdapter<String> currencyAdapter;
    List itemList, secondaryItemList, paymentModeList, remittanceReasonList;
	/**
	 * These flags route the next FormDataLoadTask reply in populateForm. bankChecked is set by
	 * section 4's first request, so its reply becomes the bank list. branchLoadPending is false
	 * after a bank selection, so the reply fills cities, and true after a city selection, so it
	 * fills branches. branchChecked marks an HS code lookup whose reply sets the unit label.
	 */
	Boolean bankChecked = false, branchLoadPending = false,
			branchChecked = false;
	/**
	 * Each is set just before a port lookup in section 2 or an exchange rate lookup in section 3
	 * and cleared when its reply is handled. This keeps the reply from being read as the tab's
	 * main lists.
	 */
	Boolean portLookupPending = false, currencyLookupPending = false;
	/**
	 * Ids kept between the cascading bank, city and branch requests of section 4. They are "0"
	 * until a choice is made and are copied into the form on Next.
	 */
	String selectedBankId = "0", selectedCityId = "0",
			selectedBranchId = "0";
	/**
	 * One calendar serves all four date pickers. Each dialog opens at its current value, so after
	 * the first pick every picker starts on the last date chosen in any field.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Dates in MM/dd/yyyy form for the four pickers in section 3, where an empty string means not
	 * chosen. Next copies these into the form, not the dd/MM/yyyy text shown in the fields.
	 */
	String expiryDate = "", intendedPaymentDate = "",
			transportDocDate = "", finalShipmentDate = "";

    // Shows the calendar date as dd/MM/yyyy and keeps it as MM/dd/yyyy for the given slot
    private void setTodayDate(EditText dateInput, String check) {
        // The same calendar feeds both formats. A pick of day 5, month 3 shows 05/03/... in the
        // field while storeDate keeps 03/05/....
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateInput.setText(sdf.format(calendar.getTime()).toString());
        // This must run after onDateSet has set the calendar, because storeDate formats the
        // calendar, not the text just written.
        storeDate(check);
    }

    /**
     * check picks the slot: "1" expiry, "2" intended payment, "3" transport document, "4" final
     * shipment date. Any other value stores nothing, and a null check throws.
     */
    private void storeDate(String check) {

        // Locale.US keeps ASCII digits, so the stored string parses back with the MM/dd/yyyy
        // parsers used in section 3's checks.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        if (check.equalsIgnoreCase("1"))
            expiryDate=sdf.format(calendar.getTime()).toString();
        else if (check.equalsIgnoreCase("2"))
            intendedPaymentDate=sdf.format(calendar.getTime()).toString();
        else if (check.equalsIgnoreCase("3"))
            transportDocDate=sdf.format(calendar.getTime()).toString();
        else if (check.equalsIgnoreCase("4"))
            finalShipmentDate=sdf.format(calendar.getTime()).toString();

    }

    public static EifFormFragment newInstance(int sectionNumber) {
        // Section numbers 1 to 6 select a layout in onCreateView. Any other number makes it return
        // a null view.
        EifFormFragment fragment = new EifFormFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads every field from the shared AddEifActivity.form, trims it, and substitutes a default
     * when it is null. Ids, amounts and the like get "0", payment percentages "0.0", Entry_Date
     * the current date, and free text and dates null. org.json's put removes the key when the
     * value is null, so unset text fields are left out of the object rather than appearing as
     * null. Returns "" if a put fails.
     */
    public String buildEifJson() {

        String jsonString = null;
        String foreignRemittanceDefault = null;
        JSONObject eifForm = new JSONObject();

        try {

            // Uses the default locale, unlike storeDate. The result is used only when the form has
            // no entry date.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            String currentDateTime = sdf.format(new Date());


            // Every text value is trimmed before it is added. A value made only of spaces becomes
            // an empty string, which is sent rather than dropped.
            String ImporterName = AddEifActivity.form.getImporterName() != null ?AddEifActivity.form.getImporterName().trim() : null;
            eifForm.put("Importer_Name", ImporterName);

            String ImporterAddress = AddEifActivity.form.getImporterAddress() != null ?AddEifActivity.form.getImporterAddress().trim() : null;
            eifForm.put("Importer_Address", ImporterAddress);

            String ImporterSTRN = AddEifActivity.form.getImporterStrn() != null ?AddEifActivity.form.getImporterStrn().trim() : null;
            eifForm.put("Importer_STRN", ImporterSTRN);

            String ImporterNTN = AddEifActivity.form.getImporterNtn() != null ?AddEifActivity.form.getImporterNtn().trim() : null;
            eifForm.put("Importer_NTN", ImporterNTN);

            String IBAN = AddEifActivity.form.getImporterIban() != null ?AddEifActivity.form.getImporterIban().trim() : null;
            eifForm.put("IBAN", IBAN);

            String BeneficiaryName = AddEifActivity.form.getBeneficiaryName() != null ?AddEifActivity.form.getBeneficiaryName().trim() : null;
            eifForm.put("Beneficiary_Name", BeneficiaryName);

            String BeneficiaryAddress = AddEifActivity.form.getBeneficiaryAddress() != null ?AddEifActivity.form.getBeneficiaryAddress().trim() : null;
            eifForm.put("Beneficiary_Address", BeneficiaryAddress);

            // Section 2 sets this to "0" when the remittance checkbox is checked, so "0" is sent
            // in that case and also when the value was never set.
            String BeneficiaryCountryID = AddEifActivity.form.getBeneficiaryCountryId() != null ?AddEifActivity.form.getBeneficiaryCountryId().trim() : "0";
            eifForm.put("Beneficiary_Country_ID", BeneficiaryCountryID);

            String ExporterName = AddEifActivity.form.getExporterName() != null ?AddEifActivity.form.getExporterName().trim() : null;
            eifForm.put("Exporter_Name", ExporterName);

            String ExporterAddress = AddEifActivity.form.getExporterAddress() != null ?AddEifActivity.form.getExporterAddress().trim() : null;
            eifForm.put("Exporter_Address", ExporterAddress);

            String ExporterCountryID = AddEifActivity.form.getExporterCountryId() != null ?AddEifActivity.form.getExporterCountryId().trim() : "0";
            eifForm.put("Exporter_Country_ID", ExporterCountryID);

            // Section 1 stores "0" here when the remittance checkbox is checked. Otherwise it
            // stores the payment mode spinner position, which is taken as the mode id.
            String ModeOfImportPaymentID = AddEifActivity.form.getPaymentModeId() != null ?AddEifActivity.form.getPaymentModeId().trim() : "0";
            eifForm.put("Mode_Of_Import_Payment_ID", ModeOfImportPaymentID);

            // Set just before this method runs: the save button sets "1" or "5", and submit sets
            // "2".
            String FormIRegistrationStatusID = AddEifActivity.form.getStatus() != null ?AddEifActivity.form.getStatus().trim() : "0";
            eifForm.put("FormI_Registration_Status_ID", FormIRegistrationStatusID);

            // Comes from expiryDate, stored in MM/dd/yyyy form by the section 3 picker or copied
            // from the edited form.
            String FormIRegistrationExpiryDate = AddEifActivity.form.getExpiryDate() != null ?AddEifActivity.form.getExpiryDate().trim() : null;
            eifForm.put("FormI_Registration_Expiry_Date", FormIRegistrationExpiryDate);

            String TraderUserRoleID = AddEifActivity.form.getTraderUserRoleId() != null ?AddEifActivity.form.getTraderUserRoleId().trim() : "0";
            eifForm.put("Trader_User_Role_ID", TraderUserRoleID);

            String AgentUserRoleID = AddEifActivity.form.getAgentUserRoleId() != null ?AddEifActivity.form.getAgentUserRoleId().trim() : "0";
            eifForm.put("Agent_User_Role_ID", AgentUserRoleID);

            String BankID = AddEifActivity.form .getBankId() != null ?AddEifActivity.form.getBankId().trim() : "0";
            eifForm.put("Bank_ID", BankID);

            String BankCityID = AddEifActivity.form.getBankCityId() != null ?AddEifActivity.form.getBankCityId().trim() : "0";
            eifForm.put("Bank_City_ID", BankCityID);

            String BranchID = AddEifActivity.form.getBranchId() != null ?AddEifActivity.form.getBranchId().trim() : "0";
            eifForm.put("Branch_ID", BranchID);

            // Holds the currencyCodes entry chosen in section 3, which is the Country_ID value of
            // that currency row.
            String InvoiceCurrency = AddEifActivity.form.getInvoiceCurrency() != null ?AddEifActivity.form.getInvoiceCurrency().trim() : "0";
            eifForm.put("Invoice_Currency", InvoiceCurrency);

            String TotalInvoiceValue = AddEifActivity.form.getTotalInvoiceValue() != null ?AddEifActivity.form.getTotalInvoiceValue().trim() : "0";
            eifForm.put("Total_Invoice_Value", TotalInvoiceValue);

            // Section 3 sets the balance equal to the total invoice value.
            String BalanceInvoiceValue = AddEifActivity.form.getBalanceInvoiceValue() != null ?AddEifActivity.form.getBalanceInvoiceValue().trim() : "0";
            eifForm.put("Balance_Invoice_Value", BalanceInvoiceValue);

            String DeliveryTermID = AddEifActivity.form.getDeliveryTermId() != null ?AddEifActivity.form.getDeliveryTermId().trim() : "0";
            eifForm.put("Delivery_Term_ID", DeliveryTermID);

            // Defaults to "" rather than null, so Port_Of_Shipment is always present in the JSON
            // even when no port was chosen.
            String PortOfShipment = AddEifActivity.form.getPortOfShipment() != null ?AddEifActivity.form.getPortOfShipment().trim() : "";
            eifForm.put("Port_Of_Shipment", PortOfShipment);

            // Port_Of_Shipment_Date is filled from finalShipmentDate, the fourth date picker of
            // section 3.
            String PortOfShipmentDate = AddEifActivity.form.getFinalShipmentDate() != null ?AddEifActivity.form.getFinalShipmentDate().trim() : null;
            eifForm.put("Port_Of_Shipment_Date", PortOfShipmentDate);

            String IntendedPaymentDate = AddEifActivity.form.getIntendedPaymentDate() != null ?AddEifActivity.form.getIntendedPaymentDate().trim() : null;
            eifForm.put("Intended_Payment_Date", IntendedPaymentDate);

            String LCNo = AddEifActivity.form.getLcNumber() != null ?AddEifActivity.form.getLcNumber().trim() : null;
            eifForm.put("LC_No", LCNo);

            String LCDate = AddEifActivity.form.getLcDate() != null ?AddEifActivity.form.getLcDate().trim() : null;
            eifForm.put("LC_Date", LCDate);

            String TransportNatureID = AddEifActivity.form.getTransportNatureId() != null ?AddEifActivity.form.getTransportNatureId().trim() : "0";
            eifForm.put("Transport_Nature_ID", TransportNatureID);

            String TransportDocumentDate = AddEifActivity.form.getTransportDocDate() != null ?AddEifActivity.form.getTransportDocDate().trim() : null;
            eifForm.put("Transport_Document_Date", TransportDocumentDate);

            String ExchangeRate = AddEifActivity.form.getExchangeRate() != null ?AddEifActivity.form.getExchangeRate().trim() : "0";
            eifForm.put("Exchange_Rate", ExchangeRate);

            String SBPApprovalSubjectNo = AddEifActivity.form.getSbpApprovalSubjectNo() != null ?AddEifActivity.form.getSbpApprovalSubjectNo().trim() : null;
            eifForm.put("SBP_Approval_Subject_No", SBPApprovalSubjectNo);

            String SBPApprovalSubjectDate = AddEifActivity.form.getSbpApprovalSubjectDate() != null ?AddEifActivity.form.getSbpApprovalSubjectDate().trim() : null;
            eifForm.put("SBP_Approval_Subject_Date", SBPApprovalSubjectDate);

            // Only a form without an entry date gets today's date, formatted as MM/dd/yyyy.
            String EntryDate = AddEifActivity.form.getEntryDate() != null ?AddEifActivity.form.getEntryDate().trim() : currentDateTime;
            eifForm.put("Entry_Date", EntryDate);

            // Is_Active is sent as "1" on every call, whatever the form holds.
            eifForm.put("Is_Active", "1");


            String TraderRemarks = AddEifActivity.form.getTraderRemarks() != null ?AddEifActivity.form.getTraderRemarks().trim() : null;
            eifForm.put("Trader_Remarks", TraderRemarks);

            String StatusDate = AddEifActivity.form.getStatusDate() != null ?AddEifActivity.form.getStatusDate().trim() : null;
            eifForm.put("Status_Date", StatusDate);

            String SBPApprovalSubject = AddEifActivity.form.getSbpApprovalSubject() != null ?AddEifActivity.form.getSbpApprovalSubject().trim() : null;
            eifForm.put("SBP_Approval_Subject", SBPApprovalSubject);

            String BeneficiaryIBAN = AddEifActivity.form.getBeneficiaryIban() != null ?AddEifActivity.form.getBeneficiaryIban().trim() : null;
            eifForm.put("Beneficiary_IBAN", BeneficiaryIBAN);

            // foreignRemittanceDefault is always null here, so the key is dropped when the form
            // has no value. Otherwise section 1 stores "true" or "false".
            String ForiegnRemittanceNotInvolved = AddEifActivity.form.getForeignRemittanceNotInvolved() != null ?AddEifActivity.form.getForeignRemittanceNotInvolved().trim() : foreignRemittanceDefault;
            eifForm.put("ForiegnRemittance_Not_Involved", ForiegnRemittanceNotInvolved);




            String AuthoritybankID = AddEifActivity.form.getAuthorityBankId() != null ?AddEifActivity.form.getAuthorityBankId().trim() : "0";
            eifForm.put("Authority_Bank_ID", AuthoritybankID);

            String AuthoritycityID = AddEifActivity.form.getAuthorityCityId() != null ?AddEifActivity.form.getAuthorityCityId().trim() : "0";
            eifForm.put("Authority_City_ID", AuthoritycityID);

            String AuthoritybranchID = AddEifActivity.form.getAuthorityBranchId() != null ?AddEifActivity.form.getAuthorityBranchId().trim() : "0";
            eifForm.put("Authority_Branch_ID", AuthoritybranchID);

            // Percentage defaults are "0.0", which matches what section 1 stores when a percentage
            // field is left empty.
            String advancePayment = AddEifActivity.form.getAdvancePayment()!=null? AddEifActivity.form.getAdvancePayment().trim(): "0.0";;
            eifForm.put("Advance_Payment",advancePayment);

            String documentAgainstPayment = AddEifActivity.form.getDocAgainstPayment()!=null? AddEifActivity.form.getDocAgainstPayment().trim(): "0.0";
            eifForm.put("Document_Against_Payment",documentAgainstPayment);

            String documentAgainstAcceptance = AddEifActivity.form.getDocAgainstAcceptance()!=null? AddEifActivity.form.getDocAgainstAcceptance().trim(): "0.0";
            eifForm.put("Document_Against_Acceptance",documentAgainstAcceptance);

            String sight = AddEifActivity.form.getSight()!=null? AddEifActivity.form.getSight().trim(): "0.0";
            eifForm.put("Sight",sight);

            String usance = AddEifActivity.form.getUsance()!=null? AddEifActivity.form.getUsance().trim(): "0.0";
            eifForm.put("Usance",usance);


            String days = AddEifActivity.form.getDays()!=null? AddEifActivity.form.getDays().trim() : "0";
            eifForm.put("Days",days);

            // A new form has id "0". After the first save the reply id is stored in the form, so
            // later calls send the server's id.
            String fcrID = AddEifActivity.form.getEifId()!=null? AddEifActivity.form.getEifId().trim() : "0";
            eifForm.put("FormI_Registration_ID",fcrID);

            String assignmentID = AddEifActivity.form.getAssignmentId()!=null? AddEifActivity.form.getAssignmentId().trim() : "0";
            eifForm.put("Assignment_ID",assignmentID);

            // Component_id is the fixed string "55" on every form.
            eifForm.put("Component_id", "55");

            String shipmentCountryID = AddEifActivity.form.getShipmentCountryId()!=null? AddEifActivity.form.getShipmentCountryId().trim() : "0";
            eifForm.put("Shipment_Country_ID",shipmentCountryID);

            String foreignRemittanceID = AddEifActivity.form.getForeignRemittanceNotInvolvedId()!=null? AddEifActivity.form.getForeignRemittanceNotInvolvedId().trim() : "0";
            eifForm.put("ForiegnRemittance_Not_Involved_ID",foreignRemittanceID);

            // org.json escapes each forward slash as \/ here. The save and submit handlers strip
            // those escapes before posting.
            jsonString = eifForm.toString();


        } catch (JSONException e) {
            // On failure the empty string is returned, and the callers still post it as eifData.
            e.printStackTrace();
            jsonString = "";
        }

        return jsonString;
    }
    /**
     * Returns the screen diagonal in inches from the pixel size and per-axis dpi. Width 720 px at
     * 320 dpi is 2.25 inches, height 1280 px at 320 dpi is 4.0 inches, and the square root of
     * 2.25² + 4.0² is about 4.59. The section 1 reply compares this with 5.0 to pick the
     * remittance reason adapter.
     */
    public Double getScreenDiagonal() throws ParseException {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // widthPixels is an int and xdpi a float, so the division is done in floating point and
        // keeps the fraction.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        double screenInches = Math.sqrt(x+y);
        return screenInches;
    }

	/**
	 * Spinner adapter whose closed view and drop-down rows are both inflated from
	 * custom_hor_scroll_spinner, with the item text in nameTextView. Both view methods are
	 * overridden, so neither the resource given to the constructor nor a setDropDownViewResource
	 * call changes how rows look.
	 */
	public class CustomSpinnerAdapter extends ArrayAdapter<String> {
	    private List<String> items;
	    private LayoutInflater inflater;

	    public CustomSpinnerAdapter(Context context, int resource,
	            List<String> list) {
	        super(context, resource, list);
	        // Keeps its own reference to the list so createItemView can read the text by position.
	        items = list;
	        inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        return createItemView(position, convertView, parent, true);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        return createItemView(position, convertView, parent, false);
	    }

	    private View createItemView(int position, View convertView, ViewGroup parent,
	            boolean isDropdown) {
	        final View view;
	        // A recycled row is reused and only its text is replaced. A new row is inflated
	        // without a parent.
	        if (convertView == null) {
	            view = inflater.inflate(R.layout.custom_hor_scroll_spinner, null);
	        } else {
	            view = convertView;
	        }

	        TextView textView = (TextView) view.findViewById(R.id.nameTextView);
	        textView.setText(items.get(position));
	        return view;
	    }
	}

	/**
	 * Runs once per tab. It may first jump the ViewPager to a remembered tab, then inflates the
	 * layout for the section number and starts that section's lookup request. It restores values
	 * from an edited form (edit mode "1") or a saved draft (edit mode "0" with IsEifPref "1") and
	 * wires the listeners.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		networkHelper = new NetworkActivity();
		dataStore = new CustomsDatabase(getActivity());

		// savedFlag holds a tab index as text. When it is not "0" and step 5 was filled, the pager
		// jumps there once and the flag is reset to "0", so later tabs do not repeat the jump.
		if (!(AddEifActivity.savedFlag.equalsIgnoreCase("0"))
				&& AddEifActivity.step5Filled) {
			int currentTabIndex = Integer
					.parseInt(AddEifActivity.savedFlag);
			ViewPager viewPager = (ViewPager) getActivity().findViewById(
					R.id.eifviewpager);
			viewPager.setCurrentItem(currentTabIndex);
			AddEifActivity.savedFlag = "0";
		}
		// For a new form with a stored draft, the pager jumps once to toRedirect, which the Next
		// buttons of steps 1 to 4 set to the index of the following tab. prefilled is cleared so
		// the other tabs skip this.
		if (ActivityAfterLogin.eifPrefsEditor != null) {
			if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")) {
				if (ActivityAfterLogin.eifPrefs.getString("IsEifPref", "0")
						.equalsIgnoreCase("1") && AddEifActivity.prefilled) {
					int currentTabIndex = Integer
							.parseInt(ActivityAfterLogin.eifPrefs.getString(
									"toRedirect", "0"));
					AddEifActivity.prefilled = false;
					ViewPager viewPager = (ViewPager) getActivity().findViewById(
							R.id.eifviewpager);
					viewPager.setCurrentItem(currentTabIndex);
				}
			}

		}

		View rootView;
		// The arguments are set by newInstance, and their section number selects the layout and
		// listeners below.
		switch (getArguments().getInt("section_number")) {
			// Section 1 covers business name and address, the mode of import payment with its
			// percentage fields, and the remittance-not-involved checkbox with its reason spinner.
			case 1: {
				rootView = inflater.inflate(R.layout.activity_eif_basic_info,
						container, false);
				TextView bntn = (TextView) rootView
						.findViewById(R.id.textView_bntn);
				TextView bstrn = (TextView) rootView
						.findViewById(R.id.textView_bstrn);
				bntn.setText(" NTN : " + ActivityAfterLogin.masterNtn);
				bstrn.setText(" STRN : " + ActivityAfterLogin.masterStrn);
				businessNameSpinner = (Spinner) rootView
						.findViewById(R.id.spinner_eif_bn);
				addressSpinner = (Spinner) rootView
						.findViewById(R.id.spinner_eif_ba);
				paymentModeSpinner = (Spinner) rootView
						.findViewById(R.id.spinner_eif_moi);
				remittanceSpinner = (Spinner) rootView
						.findViewById(R.id.spinner_eif_remittance);

				// Holds the percentage, days and total fields. It is shown only for payment mode
				// positions 3 and 4.
				final RelativeLayout paymentLinearLayout = (RelativeLayout) rootView
						.findViewById(R.id.relativeLayoutPayment);

				// Holds the remittance reason spinner. It is shown only while the checkbox is
				// checked.
				final RelativeLayout remittanceLinearLayout = (RelativeLayout) rootView
						.findViewById(R.id.relativeLayoutR);
				final EditText docPayField = (EditText) rootView
						.findViewById(R.id.et_dp);
				final EditText docAccField = (EditText) rootView
						.findViewById(R.id.et_da);
				final EditText advPayField = (EditText) rootView
						.findViewById(R.id.et_advance_payment);
				final EditText daysField = (EditText) rootView
						.findViewById(R.id.et_days);
				final EditText totalField = (EditText) rootView
						.findViewById(R.id.et_total);
				final CheckBox rCheckBox = (CheckBox) rootView
						.findViewById(R.id.checkBox_eif_Remittance);

				// A one-element array so the Next click listener can write the remittance spinner
				// position. It is used to pick the reason id.
				final int portCode[] = new int[] { 0 };
				if (networkHelper.isNetworkAvailable(getActivity())) {
					// Request URLs follow AndroidSettings/<first>/<number>/<a>~<b>; here they
					// carry the NTN and 1 for section 1's four lists. populateForm's section 1
					// branch handles the reply and fills the spinners after this method has
					// returned.
					PathBuilder map = new PathBuilder();
					map.setHost(getResources()
							.getString(R.string.action_uri)
							+ "AndroidSettings/" + ActivityAfterLogin.masterNtn + "/1/" + "0" + "~" +
							"0");
					map.setPath("GET");
					new FormDataLoadTask().execute(new PathBuilder[]{map});
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"Network Error", Toast.LENGTH_LONG).show();
				}

				// Restores the checkbox and percentages in edit mode. This runs before the reply
				// arrives, so spinner selections are restored later in populateForm.
				if (AddEifActivity.form.getEifId() != null) {
					if (AddEifActivity.form != null
							&& AddEifActivity.form.getEditMode() != null
							&& AddEifActivity.form.getEditMode().equalsIgnoreCase("1")) {

						// parseBoolean is true only for "true" in any letter case; null or any
						// other text gives false.
						boolean v = Boolean.parseBoolean(AddEifActivity.form
								.getForeignRemittanceNotInvolved());
						// The checkbox listener is attached further down, so this call triggers
						// nothing. That is why the block below repeats the listener's
						// checked-state work.
						rCheckBox.setChecked(v);

						if (v == true) {
							paymentModeSpinner.setEnabled(false);
							paymentModeSpinner.setSelection(0);
							dataLoaded = true;
							remittanceLinearLayout
									.setLayoutParams(new LinearLayout.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));

							remittanceLinearLayout
									.setVisibility(LinearLayout.VISIBLE);
							if (remittanceLinearLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
								ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) remittanceLinearLayout
										.getLayoutParams();

								// Margins are given in dp and converted with the display density,
								// so 8 dp at density 2.0 is 16 px. The zero margins stay 0 at any
								// density.
								float scale = getActivity().getApplicationContext()
										.getResources().getDisplayMetrics().density;
								int marginLeftInPx = (int) (0 * scale), marginTopInPx = (int) (8 * scale);
								int marginRightInPx = (int) (0 * scale), marginBottomInPx = (int) (0 * scale);
								p.setMargins(marginLeftInPx, marginTopInPx,
										marginRightInPx, marginBottomInPx);
								remittanceLinearLayout.requestLayout();
							}

							remittanceSpinner.setVisibility(LinearLayout.VISIBLE);
						} else {
							dataLoaded = false;
						}

						// Mode "3" uses the Document Against Payment and Acceptance fields. The
						// total is the sum of the three values, each taken as 0 when empty or not
						// numeric. Values 20, 30 and 50 give the text "100.0", since a double is
						// concatenated into a string.
						if (AddEifActivity.form.getDocAgainstPayment() != null
								&& AddEifActivity.form.getDocAgainstAcceptance() != null
								&& AddEifActivity.form.getAdvancePayment() != null
								&& AddEifActivity.form.getPaymentModeId().equalsIgnoreCase("3")) {
							String docpay = AddEifActivity.form.getDocAgainstPayment();
							String docacc = AddEifActivity.form.getDocAgainstAcceptance();
							String advpay = AddEifActivity.form.getAdvancePayment();

							docPayField.setText(docpay);
							docAccField.setText(docacc);
							advPayField.setText(advpay);
							// dd starts at 0 because its catch block does not assign it, unlike d
							// and ad.
							double d, dd = 0, ad;

							try {
								if (docpay.equalsIgnoreCase("")) {
									d = 0;
								} else {
									d = Double.parseDouble(docpay);
								}
							} catch (Exception e) {
								e.printStackTrace();
								d = 0;
							}

							try {
								if (docacc.equalsIgnoreCase("")) {
									dd = 0;
								} else {
									dd = Double.parseDouble(docacc);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							try {
								if (advpay.equalsIgnoreCase("")) {
									ad = 0;
								} else {
									ad = Double.parseDouble(advpay);
								}
							} catch (Exception e) {
								e.printStackTrace();
								ad = 0;
							}
							double total = ad + (dd + d);
							String total1 = "" + total;
							totalField.setText(total1);

							daysField.setText(AddEifActivity.form.getDays());
						}
						// Mode "4" reuses the same two fields for Sight and Usance, and the total
						// is again the sum of all three.
						if (AddEifActivity.form.getSight() != null
								&& AddEifActivity.form.getUsance() != null
								&& AddEifActivity.form.getAdvancePayment() != null
								&& AddEifActivity.form.getPaymentModeId() != null
								&& AddEifActivity.form.getPaymentModeId().equalsIgnoreCase("4")) {
							advPayField.setText(AddEifActivity.form.getAdvancePayment());
							docPayField.setText(AddEifActivity.form.getSight());
							docAccField.setText(AddEifActivity.form.getUsance());

							// Here docpay reads Usance and docacc reads Sight, the reverse of the
							// fields they were written to. Only their sum is used, so the total is
							// the same.
							String docpay = AddEifActivity.form.getUsance();
							String docacc = AddEifActivity.form.getSight();
							String advpay = AddEifActivity.form.getAdvancePayment();
							double d = 0.0, dd = 0.0, ad = 0.0;

							try {
								if (docpay.equalsIgnoreCase("")) {
									d = 0;
								} else {
									d = Double.parseDouble(docpay);
								}
							} catch (Exception e) {
							}

							try {
								if (docacc.equalsIgnoreCase("")) {
									dd = 0;
								} else {
									dd = Double.parseDouble(docacc);
								}
							} catch (Exception e) {
							}

							try {
								if (advpay.equalsIgnoreCase("")) {
									ad = 0;
								} else {
									ad = Double.parseDouble(advpay);
								}
							} catch (Exception e) {
							}
							double total = ad + (dd + d);
							String total1 = "" + total;
							totalField.setText(total1);

							daysField.setText(AddEifActivity.form.getDays());

						}
					}
				}

				// Restores a draft for a new form. The draft keys are written by the Next handlers
				// below, using the same names buildEifJson uses.
				if (ActivityAfterLogin.eifPrefs != null
						&& AddEifActivity.form.getEditMode().equalsIgnoreCase("0")) {
					if (ActivityAfterLogin.eifPrefs.getString("IsEifPref",
							"0").equalsIgnoreCase("1")) {

						boolean v = Boolean.parseBoolean(ActivityAfterLogin.eifPrefs.getString("ForiegnRemittance_Not_Involved",
								"false"));
						rCheckBox.setChecked(v);

						if (v == true) {
							paymentModeSpinner.setEnabled(false);
							paymentModeSpinner.setSelection(0);
							dataLoaded = true;
							remittanceLinearLayout
									.setLayoutParams(new LinearLayout.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));

							remittanceLinearLayout
									.setVisibility(LinearLayout.VISIBLE);
							if (remittanceLinearLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
								ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) remittanceLinearLayout
										.getLayoutParams();

								float scale = getActivity().getApplicationContext()
										.getResources().getDisplayMetrics().density;
								int marginLeftInPx = (int) (0 * scale), marginTopInPx = (int) (8 * scale);
								int marginRightInPx = (int) (0 * scale), marginBottomInPx = (int) (0 * scale);
								p.setMargins(marginLeftInPx, marginTopInPx,
										marginRightInPx, marginBottomInPx);
								remittanceLinearLayout.requestLayout();
							}

							remittanceSpinner.setVisibility(LinearLayout.VISIBLE);
						} else {
							dataLoaded = false;
						}
						// Missing draft values default to "0", which skips parsing and counts as
						// 0. A draft written with "0.0" is parsed, which also gives 0.
						if (ActivityAfterLogin.eifPrefs.getString("Mode_Of_Import_Payment_ID",
								"0").equalsIgnoreCase("3")) {
							String docpay = ActivityAfterLogin.eifPrefs.getString("Document_Against_Payment",
									"0");
							String docacc = ActivityAfterLogin.eifPrefs.getString("Document_Against_Acceptance",
									"0");
							String advpay = ActivityAfterLogin.eifPrefs.getString("Advance_Payment",
									"0");

							docPayField.setText(docpay);
							docAccField.setText(docacc);
							advPayField.setText(advpay);
							double d = 0, dd = 0, ad = 0;

							try {
								if (!docpay.equalsIgnoreCase("0")) {
									d = Double.parseDouble(docpay);
								}
							} catch (Exception e) {
							}

							try {
								if (!docacc.equalsIgnoreCase("0")) {
									dd = Double.parseDouble(docacc);
								}
							} catch (Exception e) {
							}

							try {
								if (!advpay.equalsIgnoreCase("0")) {
									ad = Double.parseDouble(advpay);
								}
							} catch (Exception e) {
							}

							double total = ad + (dd + d);
							String total1 = "" + total;

							totalField.setText(total1);

							daysField.setText(ActivityAfterLogin.eifPrefs.getString("Days",
									""));
						}
						// For mode "4" the first percentage field shows Sight and the second shows
						// Usance, matching the hints set when the payment mode spinner selects
						// position 4.
						if (ActivityAfterLogin.eifPrefs.getString("Mode_Of_Import_Payment_ID",
								"0").equalsIgnoreCase("4")) {

							String docpay = ActivityAfterLogin.eifPrefs.getString("Usance",
									"0");
							String docacc = ActivityAfterLogin.eifPrefs.getString("Sight",
									"0");
							String advpay = ActivityAfterLogin.eifPrefs.getString("Advance_Payment",
									"0");

							advPayField.setText(advpay);
							docPayField.setText(docacc);
							docAccField.setText(docpay);
							double d = 0.0, dd = 0.0, ad = 0.0;

							try {
								if (docpay.equalsIgnoreCase("0")) {
									d = 0;
								} else {
									d = Double.parseDouble(docpay);
								}
							} catch (Exception e) {
							}

							try {
								if (docacc.equalsIgnoreCase("0")) {
									dd = 0;
								} else {
									dd = Double.parseDouble(docacc);
								}
							} catch (Exception e) {
							}

							try {
								if (advpay.equalsIgnoreCase("0")) {
									ad = 0;
								} else {
									ad = Double.parseDouble(advpay);
								}
							} catch (Exception e) {
							}
							double total = ad + (dd + d);
							String total1 = "" + total;
							totalField.setText(total1);

							daysField.setText(ActivityAfterLogin.eifPrefs.getString("Days",
									""));

						}
					}

				}

				// The three key listeners keep the total field in sync with the entered percentages.
				advPayField.setOnKeyListener(new View.OnKeyListener() {

					// Runs on key up only: MotionEvent.ACTION_UP and KeyEvent.ACTION_UP are both
					// 1, so the comparison works on the key event. Soft keyboards generally send
					// no key events, so these sums follow mainly hardware keys. The focus
					// listeners below also update the total.
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						try {
							// Exactly one of the four cases below matches, chosen by which fields
							// are empty. The total is the sum of the non-empty fields, and a field
							// holding only "." counts as 0. For advance 40 alone the total becomes
							// "40.0".
							if (!advPayField.getText().toString().isEmpty()
									&& docPayField.getText().toString().isEmpty()
									&& docAccField.getText().toString().isEmpty()
									&& event.getAction() == MotionEvent.ACTION_UP) {
								try {
									double a = 0;
									if (!advPayField.getText().toString()
											.trim().equalsIgnoreCase(".")) {
										a = Double.parseDouble(advPayField
												.getText().toString().trim());
									}
									totalField.setText("" + a);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Advance and first percentage filled, second empty: 40 and 60 give
							// "100.0".
							if (!advPayField.getText().toString().isEmpty()
									&& !docPayField.getText().toString().isEmpty()
									&& docAccField.getText().toString().isEmpty()
									&& event.getAction() == MotionEvent.ACTION_UP) {
								try {
									double a = 0, d = 0;
									if (!advPayField.getText().toString()
											.trim().equalsIgnoreCase(".")) {
										a = Double.parseDouble(advPayField
												.getText().toString().trim());
									}
									if (!docPayField.getText().toString()
											.trim().equalsIgnoreCase(".")) {
										d = Double.parseDouble(docPayField
												.getText().toString().trim());
									}
									double total = d + a;
									totalField.setText("" + total);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (!advPayField.getText().toString().isEmpty()
									&& docPayField.getText().toString().isEmpty()
									&& !docAccField.getText().toString().isEmpty()
									&& event.getAction() == MotionEvent.ACTION_UP) {
								try {
									double a = 0, ac = 0;
									if (!advPayField.getText().toString()
											.trim().equalsIgnoreCase(".")) {
										a = Double.parseDouble(advPayField
												.getText().toString().trim());
									}
									if (!docAccField.getText().toString()
											.trim().equalsIgnoreCase(".")) {
										ac = Double.parseDouble(docAccField
												.getText().toString().trim());
									}
									double total = ac + a;
									totalField.setText("" + total);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// All three filled: 20, 30 and 50 give "100.0". If all three are empty
							// no case matches, and the total keeps its old text until a focus
							// listener clears it.
							if (!advPayField.getText().toString().isEmpty()
									&& !docPayField.getText().toString().isEmpty()
									&& !docAccField.getText().toString().isEmpty()
									&& event.getAction() == MotionEvent.ACTION_UP) {
								try {
									double a = 0, d = 0, ac = 0;
									if (!advPayField.getText().toString()
											.trim().equalsIgnoreCase(".")) {
										a = Double.parseDouble(advPayField
												.getText().toString().trim());
									}
									if (!docAccField.getText().toString()
											.trim().equalsIgnoreCase(".")) {
										ac = Double.parseDouble(docAccField
												.getText().toString().trim());
									}
									if (!docPayField.getText().toString()
											.trim().equalsIgnoreCase(".")) {
										d = Double.parseDouble(docPayField
												.getText().toString().trim());
									}
									double total = d + (a + ac);
									totalField.setText("" + total);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Returning false leaves the key to the EditText, so typing is not
						// blocked.
						return false;
					}
				});
				// Same sums as the advance field's listener, split by the same empty and non-empty
				// cases. A value like "1.2." fails to parse; the outer catch logs it and the total
				// keeps its previous text.
				docPayField.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						try {
							if (advPayField.getText().toString().isEmpty()
									&& !docPayField.getText().toString().isEmpty()
									&& docAccField.getText().toString().isEmpty()
									&& event.getAction() == MotionEvent.ACTION_UP) {
								double d = 0;
								if (!docPayField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									d = Double.parseDouble(docPayField
											.getText().toString().trim());
								}
								totalField.setText("" + d);
							}
							if (!advPayField.getText().toString().isEmpty()
									&& !docPayField.getText().toString().isEmpty()
									&& docAccField.getText().toString().isEmpty()
									&& event.getAction() == MotionEvent.ACTION_UP) {
								double a = 0, d = 0;
								if (!advPayField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									a = Double.parseDouble(advPayField
											.getText().toString().trim());
								}
								if (!docPayField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									d = Double.parseDouble(docPayField
											.getText().toString().trim());
								}
								double total = d + a;
								totalField.setText("" + total);
							}
							if (advPayField.getText().toString().isEmpty()
									&& !docPayField.getText().toString().isEmpty()
									&& !docAccField.getText().toString().isEmpty()
									&& event.getAction() == MotionEvent.ACTION_UP) {
								double d = 0, ac = 0;
								if (!docPayField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									d = Double.parseDouble(docPayField
											.getText().toString().trim());
								}
								if (!docAccField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									ac = Double.parseDouble(docAccField
											.getText().toString().trim());
								}
								double total = ac + d;
								totalField.setText("" + total);
							}
							if (!advPayField.getText().toString().isEmpty()
									&& !docPayField.getText().toString().isEmpty()
									&& !docAccField.getText().toString().isEmpty()
									&& event.getAction() == MotionEvent.ACTION_UP) {
								double a = 0, d = 0, ac = 0;
								if (!docPayField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									d = Double.parseDouble(docPayField
											.getText().toString().trim());
								}
								if (!docAccField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									ac = Double.parseDouble(docAccField
											.getText().toString().trim());
								}
								if (!advPayField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									a = Double.parseDouble(advPayField
											.getText().toString().trim());
								}
								double total = a + ac + d;
								totalField.setText("" + total);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						return false;
					}
				});
				// Third copy of the sum logic, for the second percentage field. Its catch discards
				// parse errors without logging.
				docAccField.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						try {
							if (advPayField.getText().toString().isEmpty()
									&& docPayField.getText().toString().isEmpty()
									&& !docAccField.getText().toString().isEmpty()
									&& event.getAction() == MotionEvent.ACTION_UP) {
								double ac = 0;
								if (!docAccField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									ac = Double.parseDouble(docAccField
											.getText().toString().trim());
								}
								totalField.setText("" + ac);
							}
							if (!advPayField.getText().toString().isEmpty()
									&& docPayField.getText().toString().isEmpty()
									&& !docAccField.getText().toString().isEmpty()
									&& event.getAction() == MotionEvent.ACTION_UP) {
								double a = 0, ac = 0;
								if (!docAccField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									ac = Double.parseDouble(docAccField
											.getText().toString().trim());
								}
								if (!advPayField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									a = Double.parseDouble(advPayField
											.getText().toString().trim());
								}
								double total = a + ac;
								totalField.setText("" + total);
							}
							if (advPayField.getText().toString().isEmpty()
									&& !docPayField.getText().toString().isEmpty()
									&& !docAccField.getText().toString().isEmpty()
									&& event.getAction() == MotionEvent.ACTION_UP) {
								double d = 0, ac = 0;
								if (!docPayField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									d = Double.parseDouble(docPayField
											.getText().toString().trim());
								}
								if (!docAccField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									ac = Double.parseDouble(docAccField
											.getText().toString().trim());
								}
								double total = ac + d;
								totalField.setText("" + total);
							}
							if (!advPayField.getText().toString().isEmpty()
									&& !docPayField.getText().toString().isEmpty()
									&& !docAccField.getText().toString().isEmpty()
									&& event.getAction() == MotionEvent.ACTION_UP) {
								double a = 0, d = 0, ac = 0;
								if (!docPayField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									d = Double.parseDouble(docPayField
											.getText().toString().trim());
								}
								if (!docAccField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									ac = Double.parseDouble(docAccField
											.getText().toString().trim());
								}
								if (!advPayField.getText().toString()
										.trim().equalsIgnoreCase(".")) {
									a = Double.parseDouble(advPayField
											.getText().toString().trim());
								}
								double total = a + ac + d;
								totalField.setText("" + total);
							}
						} catch (Exception ex) {

						}
						return false;
					}
				});

				// Runs on both gaining and losing focus. When all three percentage fields are
				// empty the total is cleared, which covers the case the key listeners leave
				// unchanged.
				advPayField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (advPayField.getText().toString().isEmpty()
								&& docPayField.getText().toString().isEmpty()
								&& docAccField.getText().toString().isEmpty()) {
							totalField.setText(null);

						}

					}
				});
				docAccField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (advPayField.getText().toString().isEmpty()
								&& docPayField.getText().toString().isEmpty()
								&& docAccField.getText().toString().isEmpty()) {
							totalField.setText(null);
						}

					}
				});
				docPayField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (advPayField.getText().toString().isEmpty()
								&& docPayField.getText().toString().isEmpty()
								&& docAccField.getText().toString().isEmpty()) {
							totalField.setText(null);
						}

					}
				});

				// When focus moves into or out of the days field the total is recomputed, but only
				// if all three percentage fields are filled.
				daysField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (!advPayField.getText().toString().isEmpty()
								&& !docPayField.getText().toString().isEmpty()
								&& !docAccField.getText().toString().isEmpty()) {
							double a = 0, d = 0, ac = 0;

							if (!docPayField.getText().toString().trim()
									.equalsIgnoreCase(".")) {
								d = Double.parseDouble(docPayField.getText()
										.toString().trim());
							}
							if (!docAccField.getText().toString().trim()
									.equalsIgnoreCase(".")) {
								ac = Double.parseDouble(docAccField.getText()
										.toString().trim());
							}
							if (!advPayField.getText().toString().trim()
									.equalsIgnoreCase(".")) {
								a = Double.parseDouble(advPayField.getText()
										.toString().trim());
							}
							double total = d + (a + ac);
							totalField.setText("" + total);
						}

					}
				});

				// The position is used as the payment mode id, since ArrayAdapter.getItemId
				// returns the position, and position 0 is the prompt. This also fires when the
				// adapter is set and when setSelection is called during a restore. That is why the
				// percentage values are refilled here after being cleared.
				paymentModeSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(
									AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {

								// Positions 0 to 2 need no percentages, so the payment panel is
								// collapsed to height 0, hidden and given zero margins.
								if (arg2 == 0 || arg2 == 1 || arg2 == 2) {
									paymentLinearLayout
											.setLayoutParams(new LinearLayout.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													0));
									paymentLinearLayout
											.setVisibility(LinearLayout.INVISIBLE);
									if (paymentLinearLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
										ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) paymentLinearLayout
												.getLayoutParams();

										float scale = getActivity().getApplicationContext()
												.getResources()
												.getDisplayMetrics().density;
										int marginLeftInPx = (int) (0 * scale), marginTopInPx = (int) (0 * scale);
										int marginRightInPx = (int) (0 * scale), marginBottomInPx = (int) (0 * scale);
										p.setMargins(marginLeftInPx,
												marginTopInPx,
												marginRightInPx,
												marginBottomInPx);
										paymentLinearLayout.requestLayout();
									}

								}
								// Positions 3 and 4 show the panel at wrap-content height with an
								// 8 dp top margin.
								if (arg2 == 3 || arg2 == 4) {
									paymentLinearLayout
											.setLayoutParams(new LinearLayout.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													ViewGroup.LayoutParams.WRAP_CONTENT));

									paymentLinearLayout
											.setVisibility(LinearLayout.VISIBLE);
									if (paymentLinearLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
										ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) paymentLinearLayout
												.getLayoutParams();

										float scale = getActivity().getApplicationContext()
												.getResources()
												.getDisplayMetrics().density;
										int marginLeftInPx = (int) (0 * scale), marginTopInPx = (int) (8 * scale);
										int marginRightInPx = (int) (0 * scale), marginBottomInPx = (int) (0 * scale);
										p.setMargins(marginLeftInPx,
												marginTopInPx,
												marginRightInPx,
												marginBottomInPx);
										paymentLinearLayout.requestLayout();
									}
								}

								// Position 4 relabels the two fields as Sight and Usance and
								// clears all five fields. It then refills them from the edited
								// form or the draft when either was saved with mode 4.
								if (arg2 == 4) {
									docPayField.setHint(" Sight %");
									docAccField.setHint(" Usance %");
									docAccField.setText(null);
									docPayField.setText(null);
									advPayField.setText(null);
									totalField.setText(null);
									daysField.setText(null);
									if (AddEifActivity.form.getEifId() != null) {
										if (AddEifActivity.form != null
												&& AddEifActivity.form.getEditMode() != null
												&& AddEifActivity.form.getEditMode()
												.equalsIgnoreCase("1")) {
											if (AddEifActivity.form.getSight() != null
													&& AddEifActivity.form.getUsance() != null
													&& AddEifActivity.form.getAdvancePayment() != null
													&& AddEifActivity.form.getPaymentModeId() != null
													&& AddEifActivity.form.getPaymentModeId()
													.equalsIgnoreCase("4")) {
												advPayField.setText(AddEifActivity.form
														.getAdvancePayment());
												docPayField.setText(AddEifActivity.form
														.getSight());
												docAccField.setText(AddEifActivity.form
														.getUsance());

												String docacc = AddEifActivity.form.getUsance();
												String docpay = AddEifActivity.form.getSight();

												String advpay = AddEifActivity.form.getAdvancePayment();
												double total, d, dd;

												// Empty strings count as 0 here. The three values
												// are simply summed, so usance 30, sight 50 and
												// advance 20 give "100.0".
												d = docacc.isEmpty() ? 0 : Double.parseDouble(docacc);
												dd = docpay.isEmpty() ? 0 : Double.parseDouble(docpay);
												total = advpay.isEmpty() ? 0 : Double.parseDouble(advpay);
												total = d + dd + total;
												String total1 = "" + total;
												totalField.setText(total1);

												daysField.setText(AddEifActivity.form
														.getDays());

											}
										}

									}

									// isClear is "1" after the Clear button and "0" again after
									// Next, so a cleared draft is not refilled. Both Sight and
									// Usance must differ from "0"; values saved as "0.0" for empty
									// fields pass this test.
									if (ActivityAfterLogin.eifPrefs != null
											&& ActivityAfterLogin.eifPrefs
											.getString("IsEifPref", "0")
											.equalsIgnoreCase("1")) {
										if (AddEifActivity.form.getEditMode()
												.equalsIgnoreCase("0")) {
											if (ActivityAfterLogin.eifPrefs
													.getString("isClear", "0")
													.equalsIgnoreCase("0")) {

												if (ActivityAfterLogin.eifPrefs
														.getString("Mode_Of_Import_Payment_ID", "0")
														.equalsIgnoreCase("4")
														&& !ActivityAfterLogin.eifPrefs
														.getString("Usance", "0")
														.equalsIgnoreCase("0")
														&& !ActivityAfterLogin.eifPrefs
														.getString("Sight", "0")
														.equalsIgnoreCase("0")) {
													advPayField.setText(ActivityAfterLogin.eifPrefs
															.getString("Advance_Payment", "0"));
													docPayField.setText(ActivityAfterLogin.eifPrefs
															.getString("Sight", "0"));
													docAccField.setText(ActivityAfterLogin.eifPrefs
															.getString("Usance", "0"));

													String docacc = ActivityAfterLogin.eifPrefs
															.getString("Usance", "0");
													String docpay = ActivityAfterLogin.eifPrefs
															.getString("Sight", "0");

													String advpay = ActivityAfterLogin.eifPrefs
															.getString("Advance_Payment", "0");
													double total, d, dd;

													d = Double.parseDouble(docacc);
													dd = Double.parseDouble(docpay);
													total = Double.parseDouble(advpay);
													total = d + dd + total;
													String total1 = "" + total;
													totalField.setText(total1);

													daysField.setText(ActivityAfterLogin.eifPrefs
															.getString("Days", ""));
												}
											}
										}

									}
								} else if (arg2 == 3) {
									docPayField
											.setHint(" Document Against Payment %");
									docAccField
											.setHint(" Documnet Against Acceptance %");
									docAccField.setText(null);
									docPayField.setText(null);
									advPayField.setText(null);
									totalField.setText(null);
									daysField.setText(null);
									if (AddEifActivity.form.getEifId() != null) {
										if (AddEifActivity.form != null
												&& AddEifActivity.form.getEditMode() != null
												&& AddEifActivity.form.getEditMode()
												.equalsIgnoreCase("1")) {
											if (AddEifActivity.form.getDocAgainstPayment() != null
													&& AddEifActivity.form.getDocAgainstAcceptance() != null
													&& AddEifActivity.form.getAdvancePayment() != null
													&& AddEifActivity.form.getPaymentModeId()
													.equalsIgnoreCase("3")) {
												String docpay = AddEifActivity.form.getDocAgainstPayment();
												String docacc = AddEifActivity.form.getDocAgainstAcceptance();
												String advpay = AddEifActivity.form.getAdvancePayment();

												docPayField.setText(docpay);
												docAccField.setText(docacc);
												advPayField.setText(advpay);

												double d = docpay.isEmpty() ? 0 : Double.parseDouble(docpay);
												double dd = docacc.isEmpty() ? 0 : Double.parseDouble(docacc);
												double ad = advpay.isEmpty() ? 0 : Double.parseDouble(advpay);
												double total = dd + d + ad;
												String total1 = "" + total;
												totalField.setText(total1);

												daysField.setText(AddEifActivity.form
														.getDays());

											}
										}
									}

									if (ActivityAfterLogin.eifPrefs != null) {
										if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")) {
											if (ActivityAfterLogin.eifPrefs
													.getString("IsEifPref", "0")
													.equalsIgnoreCase("1")) {
												if (ActivityAfterLogin.eifPrefs
														.getString("isClear", "0")
														.equalsIgnoreCase("0")) {
													if (ActivityAfterLogin.eifPrefs
															.getString("Mode_Of_Import_Payment_ID", "0")
															.equalsIgnoreCase("3")
															&& !ActivityAfterLogin.eifPrefs
															.getString("Document_Against_Payment", "0")
															.equalsIgnoreCase("0")
															&& !ActivityAfterLogin.eifPrefs
															.getString("Document_Against_Acceptance", "0")
															.equalsIgnoreCase("0")) {
														String docpay = ActivityAfterLogin.eifPrefs
																.getString("Document_Against_Payment", "0");
														String docacc = ActivityAfterLogin.eifPrefs
																.getString("Document_Against_Acceptance", "0");
														String advpay = ActivityAfterLogin.eifPrefs
																.getString("Advance_Payment", "0");

														docPayField.setText(docpay);
														docAccField.setText(docacc);
														advPayField.setText(advpay);

														double d = Double.parseDouble(docpay);
														double dd = Double.parseDouble(docacc);
														double ad = Double.parseDouble(advpay);
														double total = dd + d + ad;
														String total1 = "" + total;
														totalField.setText(total1);

														daysField.setText(ActivityAfterLogin.eifPrefs
																.getString("Days", ""));
													}
												}
											}

										}
									}
								}

							}

							@Override
							public void onNothingSelected(
									AdapterView<?> arg0) {

							}

						});
				// Checking the box disables and resets the payment mode spinner, collapses the
				// payment panel, shows the reason panel and sets dataLoaded. Unchecking it
				// re-enables the spinner, clears dataLoaded and collapses the reason panel.
				// setSelection(0) also fires the payment mode listener, which collapses the
				// payment panel again.
				rCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {
									paymentModeSpinner.setEnabled(false);
									paymentModeSpinner.setSelection(0);
									dataLoaded = true;
									paymentLinearLayout
											.setLayoutParams(new LinearLayout.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													0));
									paymentLinearLayout
											.setVisibility(LinearLayout.INVISIBLE);
									if (paymentLinearLayout
											.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
										ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) paymentLinearLayout
												.getLayoutParams();

										float scale = getActivity().getApplicationContext()
												.getResources()
												.getDisplayMetrics().density;
										int marginLeftInPx = (int) (0 * scale), marginTopInPx = (int) (0 * scale);
										int marginRightInPx = (int) (0 * scale), marginBottomInPx = (int) (0 * scale);
										p.setMargins(marginLeftInPx,
												marginTopInPx,
												marginRightInPx,
												marginBottomInPx);
										paymentLinearLayout
												.requestLayout();
									}

									remittanceLinearLayout
											.setLayoutParams(new LinearLayout.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													ViewGroup.LayoutParams.WRAP_CONTENT));

									remittanceLinearLayout
											.setVisibility(LinearLayout.VISIBLE);
									if (remittanceLinearLayout
											.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
										ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) remittanceLinearLayout
												.getLayoutParams();

										float scale = getActivity().getApplicationContext()
												.getResources()
												.getDisplayMetrics().density;
										int marginLeftInPx = (int) (0 * scale), marginTopInPx = (int) (8 * scale);
										int marginRightInPx = (int) (0 * scale), marginBottomInPx = (int) (0 * scale);
										p.setMargins(marginLeftInPx,
												marginTopInPx,
												marginRightInPx,
												marginBottomInPx);
										remittanceLinearLayout
												.requestLayout();
									}

									remittanceSpinner
											.setVisibility(LinearLayout.VISIBLE);
								} else {
									paymentModeSpinner.setEnabled(true);
									dataLoaded = false;
									remittanceLinearLayout
											.setLayoutParams(new LinearLayout.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													0));
									remittanceLinearLayout
											.setVisibility(LinearLayout.INVISIBLE);
									if (remittanceLinearLayout
											.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
										ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) remittanceLinearLayout
												.getLayoutParams();

										float scale = getActivity().getApplicationContext()
												.getResources()
												.getDisplayMetrics().density;
										int marginLeftInPx = (int) (0 * scale), marginTopInPx = (int) (8 * scale);
										int marginRightInPx = (int) (0 * scale), marginBottomInPx = (int) (0 * scale);
										p.setMargins(marginLeftInPx,
												marginTopInPx,
												marginRightInPx,
												marginBottomInPx);
										remittanceLinearLayout
												.requestLayout();
									}

									remittanceSpinner
											.setVisibility(LinearLayout.INVISIBLE);
								}
							}
						});
				// button clears section 1, and button2 is Next.
				final Button button = (Button) rootView
						.findViewById(R.id.tabs_search_clear);

				final Button button2 = (Button) rootView
						.findViewById(R.id.button_eif_gd_Add);
				// Each failed check appends a line to errors. All lines are shown together in one
				// toast, and only an empty errors string lets the form advance.
				button2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String errors = "";
						// Item id 0 is the prompt row, so this means nothing was chosen.
						if (businessNameSpinner.getSelectedItemId() == 0) {
							errors += "Please Select Business Name" + '\n';
						}
						if (addressSpinner.getSelectedItemId() == 0) {
							errors += "Please Select Business Address" + '\n';
						}
						// The payment mode is required only while its spinner is enabled, that is,
						// while the remittance checkbox is unchecked.
						if (paymentModeSpinner.isEnabled() == true) {

							if (paymentModeSpinner.getSelectedItemId() == 0) {
								errors += "Please Select Mode Of Import Payment"
										+ '\n';
							}
						}

						if (rCheckBox.isChecked() == true) {
							if (remittanceSpinner.getSelectedItemId() == 0) {
								errors += "Please Select Remittance from Pakistan is not Involve Reason"
										+ '\n';
							}
						}

						// Percentage checks for positions 3 and 4. A field holding only "." is
						// emptied and counts as 0. Any other text that does not parse adds the
						// numeric-value message.
						if (paymentModeSpinner.getSelectedItemId() == 3
								|| paymentModeSpinner.getSelectedItemId() == 4) {
							double ddp = 0.0, dda = 0.0, adv = 0.0;

							try {
								if (!docPayField.getText().toString()
										.equalsIgnoreCase("")) {
									if (docPayField.getText().toString()
											.equalsIgnoreCase(".")) {
										docPayField.setText(null);
									} else {
										ddp = Double.parseDouble(docPayField
												.getText().toString());
									}

								}
								if (!docAccField.getText().toString()
										.equalsIgnoreCase("")) {
									if (docAccField.getText().toString()
											.equalsIgnoreCase(".")) {
										docAccField.setText(null);
									} else {
										dda = Double.parseDouble(docAccField
												.getText().toString());
									}

								}

								if (!advPayField.getText().toString()
										.equalsIgnoreCase("")) {
									if (advPayField.getText().toString()
											.equalsIgnoreCase(".")) {
										advPayField.setText(null);
									} else {
										adv = Double.parseDouble(advPayField
												.getText().toString());
									}
								}

							} catch (Exception e) {
								errors += "Please Enter Numeric value ." + '\n';
							}

							// Fires when some field is filled but none is above 0, for example 0,
							// 0 and 0.
							if ((!docPayField.getText().toString().isEmpty()
									|| !docAccField.getText().toString()
									.isEmpty() || !advPayField.getText()
									.toString().isEmpty())
									&& ddp <= 0.0
									&& dda <= 0.0
									&& adv <= 0.0) {
								errors += "Total Percentage cannot be less then 100%."
										+ '\n';
							}

							// A single value above 100 is rejected even if the others are
							// negative.
							if (ddp > 100 || dda > 100 || adv > 100) {
								errors += "Total Percentage cannot be greater then 100%."
										+ '\n';
							}

							if (daysField.getText().toString().isEmpty()) {
								errors += "Please Enter Days." + '\n';
							}
							// The three values must add up to exactly 100 as doubles. 40 + 60 + 0
							// passes, 50 + 60 gives 110 and fails, and a total below 1 reports the
							// same message.
							double total = dda + ddp + adv;
							if (total < 1) {
								errors += "Total Should be 100%." + '\n';
							} else if (total < 100 || total > 100) {
								try {
									errors += "Total Should be 100%." + '\n';
								} catch (Exception e) {
								}

							}
						}
						if (!errors.isEmpty()) {
							Toast.makeText(getActivity().getApplicationContext(),
									errors, Toast.LENGTH_LONG).show();
						} else {

							// The remittance spinner position is used as an index into remittanceReasonIds.
							// The two must be aligned row for row, and row 0 must line up with the
							// placeholder.
							portCode[0] = (int) remittanceSpinner.getSelectedItemId();
							String portId = remittanceReasonIds.get(portCode[0]);

							// Any exception below is swallowed, so the tab stays where it is and
							// no message is shown.
							try {
								// The importer name and address are stored as the selected spinner
								// texts, not as ids.
								AddEifActivity.form.setImporterName(businessNameSpinner
										.getSelectedItem().toString());

								AddEifActivity.form.setImporterAddress(addressSpinner
										.getSelectedItem().toString());
								AddEifActivity.form
										.setImporterNtn(ActivityAfterLogin.masterNtn);
								AddEifActivity.form
										.setImporterStrn(ActivityAfterLogin.masterStrn);

								// When checked, the form gets mode "0" and the chosen reason id.
								// When unchecked, it gets the spinner position as mode id and
								// reason id "0".
								if (rCheckBox.isChecked() == true) {
									AddEifActivity.form
											.setForeignRemittanceNotInvolved("true");
									AddEifActivity.form.setPaymentModeId("0");
									AddEifActivity.form.setForeignRemittanceNotInvolvedId(portId);
								} else {
									AddEifActivity.form
											.setForeignRemittanceNotInvolved("false");
									AddEifActivity.form.setPaymentModeId(""
											+ paymentModeSpinner.getSelectedItemId());
									AddEifActivity.form.setForeignRemittanceNotInvolvedId("0");
								}

								// All six payment values are reset first, so values from a
								// previously chosen mode do not remain. buildEifJson then sends
								// "0.0" or "0" for the other mode's fields.
								AddEifActivity.form.setAdvancePayment(null);
								AddEifActivity.form.setDocAgainstAcceptance(null);
								AddEifActivity.form.setDocAgainstPayment(null);
								AddEifActivity.form.setSight(null);
								AddEifActivity.form.setUsance(null);
								AddEifActivity.form.setDays(null);
								// Mode 3 stores Document Against Payment and Acceptance, and an
								// empty field is stored as "0.0".
								if (paymentModeSpinner.getSelectedItemId() == 3) {

									if (!advPayField.getText().toString()
											.equalsIgnoreCase("")) {
										AddEifActivity.form
												.setAdvancePayment(advPayField.getText()
														.toString());
									} else {
										AddEifActivity.form.setAdvancePayment("0.0");
									}

									if (!docPayField.getText().toString()
											.equalsIgnoreCase("")) {
										AddEifActivity.form
												.setDocAgainstPayment(docPayField.getText()
														.toString());
									} else {
										AddEifActivity.form.setDocAgainstPayment("0.0");

									}
									if (!docAccField.getText().toString()
											.equalsIgnoreCase("")) {
										AddEifActivity.form
												.setDocAgainstAcceptance(docAccField.getText()
														.toString());
									} else {
										AddEifActivity.form.setDocAgainstAcceptance("0.0");

									}

									AddEifActivity.form
											.setDays(daysField.getText()
													.toString());
								}
								// Mode 4 stores the first field as Sight and the second as Usance.
								if (paymentModeSpinner.getSelectedItemId() == 4) {
									if (!advPayField.getText().toString()
											.equalsIgnoreCase("")) {
										AddEifActivity.form
												.setAdvancePayment(advPayField.getText()
														.toString());
									} else {
										AddEifActivity.form.setAdvancePayment("0.0");
									}
									if (!docPayField.getText().toString()
											.equalsIgnoreCase("")) {
										AddEifActivity.form
												.setSight(docPayField.getText()
														.toString());
									} else {
										AddEifActivity.form.setSight("0.0");
									}
									if (!docAccField.getText().toString()
											.equalsIgnoreCase("")) {
										AddEifActivity.form
												.setUsance(docAccField.getText()
														.toString());
									} else {
										AddEifActivity.form.setUsance("0.0");

									}
									AddEifActivity.form.setDays(daysField.getText()
											.toString());
								}
								// Drafts are saved only for a new form. An edited form keeps its
								// state in AddEifActivity.form alone.
								if (ActivityAfterLogin.eifPrefsEditor != null) {
									if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")) {
										ActivityAfterLogin.eifPrefsEditor.putString(
												"Importer_Name", AddEifActivity.form
														.getImporterName());
										ActivityAfterLogin.eifPrefsEditor.putString(
												"Importer_Address",
												AddEifActivity.form.getImporterAddress());
										ActivityAfterLogin.eifPrefsEditor.putString(
												"Importer_NTN", AddEifActivity.form
														.getImporterNtn());
										ActivityAfterLogin.eifPrefsEditor.putString(
												"Importer_STRN", AddEifActivity.form
														.getImporterStrn());

										ActivityAfterLogin.eifPrefsEditor.putString(
												"ForiegnRemittance_Not_Involved",
												AddEifActivity.form.getForeignRemittanceNotInvolved());

										ActivityAfterLogin.eifPrefsEditor.putString(
												"Mode_Of_Import_Payment_ID",
												AddEifActivity.form.getPaymentModeId());

										// portId is stored even when the checkbox is unchecked;
										// with the prompt selected it is the prompt's id, "0".
										ActivityAfterLogin.eifPrefsEditor.putString(
												"ForiegnRemittance_Not_Involved_ID",
												portId);

										ActivityAfterLogin.eifPrefsEditor.putString(
												"IsEifPref", "1");
										if (paymentModeSpinner.getSelectedItemId() == 3) {

											ActivityAfterLogin.eifPrefsEditor.putString(
													"Advance_Payment", AddEifActivity.form
															.getAdvancePayment());

											ActivityAfterLogin.eifPrefsEditor.putString(
													"Document_Against_Acceptance",
													AddEifActivity.form.getDocAgainstAcceptance());

											ActivityAfterLogin.eifPrefsEditor.putString(
													"Document_Against_Payment",
													AddEifActivity.form.getDocAgainstPayment());

											ActivityAfterLogin.eifPrefsEditor.putString(
													"Days", AddEifActivity.form.getDays());
										}
										if (paymentModeSpinner.getSelectedItemId() == 4) {
											ActivityAfterLogin.eifPrefsEditor.putString(
													"Advance_Payment", AddEifActivity.form
															.getAdvancePayment());
											ActivityAfterLogin.eifPrefsEditor.putString(
													"Days", AddEifActivity.form.getDays());
											ActivityAfterLogin.eifPrefsEditor.putString(
													"Usance", AddEifActivity.form.getUsance());
											ActivityAfterLogin.eifPrefsEditor.putString(
													"Sight", AddEifActivity.form.getSight());
										}
										// isClear "0" lets the payment mode listener refill the
										// draft. toRedirect "1" is the tab to reopen, and Step1
										// "1" is read by sections 5 and 6 to restore the step
										// flags.
										ActivityAfterLogin.eifPrefsEditor.putString(
												"isClear", "0");

										ActivityAfterLogin.eifPrefsEditor.putString(
												"toRedirect", "1");
										ActivityAfterLogin.eifPrefsEditor.putString(
												"Step1", "1");
										ActivityAfterLogin.eifPrefsEditor.commit();
									}
								}
								// step1Filled is checked by the Add and Save handlers. Tab index 1
								// is section 2.
								AddEifActivity.step1Filled = true;
								ViewPager viewPager = (ViewPager) getActivity()
										.findViewById(R.id.eifviewpager);
								viewPager.setCurrentItem(1);

							} catch (Exception ee) {

							}

						}
					}
				});
				// Clear resets the spinners and fields, and unchecking the box fires its listener,
				// which re-enables the payment spinner. isClear "1" stops the payment mode
				// listener from refilling percentages from the draft.
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						businessNameSpinner.setSelection(0);
						addressSpinner.setSelection(0);
						paymentModeSpinner.setSelection(0);
						remittanceSpinner.setSelection(0);
						rCheckBox.setChecked(false);

						docPayField.setText(null);
						docAccField.setText(null);
						advPayField.setText(null);
						daysField.setText(null);
						totalField.setText(null);
						ActivityAfterLogin.eifPrefsEditor.putString("isClear", "1");
						ActivityAfterLogin.eifPrefsEditor.commit();
						dataLoaded = false;

					}
				});
				break;
			}
			// Section 2 covers beneficiary and exporter details, shipment country and port. Its
			// request, AndroidSettings/<NTN>/2/0~0, returns the country lists handled in
			// populateForm's section 2 branch.
			case 2: {
				rootView = inflater.inflate(R.layout.activity_eif_document_info,
						container, false);
				if (networkHelper.isNetworkAvailable(getActivity())) {
					PathBuilder map = new PathBuilder();
					map.setHost(getResources()
							.getString(R.string.action_uri)
							+ "AndroidSettings/" + ActivityAfterLogin.masterNtn + "/" +
							"2" + "/" + "0" + '~' + "0");
					map.setPath("GET");
					new FormDataLoadTask().execute(new PathBuilder[]{map});
				} else {
					Toast.makeText(getActivity().getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
				}
				final EditText ibanField = (EditText) rootView
						.findViewById(R.id.et_Beneficiary_IBAN);
				final EditText beneficiaryAddField = (EditText) rootView
						.findViewById(R.id.et_Beneficiary_Add);
				final EditText beneficiaryNameField = (EditText) rootView
						.findViewById(R.id.et_Beneficiary_Name);
				final EditText exporterAddField = (EditText) rootView
						.findViewById(R.id.et_Exporter_Add);
				final EditText exporterNameField = (EditText) rootView
						.findViewById(R.id.et_Exporter_Name);

				beneficiaryCountryField = (AutoCompleteTextView) rootView
						.findViewById(R.id.spinner_eif_bfcountry);
				exporterCountryField = (AutoCompleteTextView) rootView
						.findViewById(R.id.spinner_eif_ecountry);
				shipmentCountrySpinner = (Spinner) rootView
						.findViewById(R.id.et_con_of_shipment);
				portSpinner = (Spinner) rootView
						.findViewById(R.id.et_port_of_shipment);

				// A change of shipment country requests that country's ports with
				// AndroidSettings/0/10/<countryId>~0.
				shipmentCountrySpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(
									AdapterView<?> arg0, View arg1,
									int position, long arg3) {
								// The row position picks an id from shipmentCountryCodes, which must be
								// aligned with the spinner rows. An id of "0" sends no request.
								if (networkHelper
										.isNetworkAvailable(getActivity())) {
									String branchId = shipmentCountryCodes
											.get(position);

									if (!branchId.equalsIgnoreCase("0")) {

										PathBuilder getPOSURL = new PathBuilder();
										getPOSURL
												.setHost(getResources()
														.getString(
																R.string.action_uri)
														+ "AndroidSettings/"
														+ "0"+"/10/"+branchId+"~0");
										getPOSURL.setPath("GET");
										// Set before execute so that the reply, handled later on
										// the main thread, goes to the port branch of populateForm
										// rather than being read as the section 2 lists.
										portLookupPending = true;
										new FormDataLoadTask()
												.execute(new PathBuilder[]{getPOSURL});
									}
								} else {
									Toast.makeText(
											getActivity().getApplicationContext(),
											"Network Error",
											Toast.LENGTH_LONG).show();
								}

							}

							@Override
							public void onNothingSelected(
									AdapterView<?> arg0) {

							}

						});
				// Edit mode fills the text fields. Beneficiary values that came back as the
				// literal text "null" are skipped, so those fields stay empty.
				if (AddEifActivity.form.getEifId() != null) {
					if (AddEifActivity.form != null
							&& AddEifActivity.form.getEditMode() != null
							&& AddEifActivity.form.getEditMode().equalsIgnoreCase("1")) {

						if (!AddEifActivity.form.getBeneficiaryIban().equalsIgnoreCase(
								"null")) {
							ibanField
									.setText(AddEifActivity.form.getBeneficiaryIban());

						}
						if (!AddEifActivity.form.getBeneficiaryAddress().equalsIgnoreCase(
								"null")) {
							beneficiaryAddField
									.setText(AddEifActivity.form.getBeneficiaryAddress());
						}
						if (!AddEifActivity.form.getBeneficiaryName().equalsIgnoreCase(
								"null")) {
							beneficiaryNameField
									.setText(AddEifActivity.form.getBeneficiaryName());
						}

						exporterAddField
								.setText(AddEifActivity.form.getExporterAddress());
						exporterNameField
								.setText(AddEifActivity.form.getExporterName());

					}
				}

				// Restores a draft for a new form. The country fields are set later in
				// populateForm, once the country list exists.
				if (ActivityAfterLogin.eifPrefs != null) {
					if (ActivityAfterLogin.eifPrefs.getString(
							"IsEifPref", "0").equalsIgnoreCase("1")) {
						if (AddEifActivity.form.getEditMode().equalsIgnoreCase(
								"0")) {
							ibanField.setText(ActivityAfterLogin.eifPrefs
									.getString("Beneficiary_IBAN",
											""));
							beneficiaryAddField
									.setText(ActivityAfterLogin.eifPrefs
											.getString(
													"Beneficiary_Address",
													""));
							beneficiaryNameField
									.setText(ActivityAfterLogin.eifPrefs
											.getString(
													"Beneficiary_Name",
													""));
							exporterAddField
									.setText(ActivityAfterLogin.eifPrefs
											.getString(
													"Exporter_Address",
													""));
							exporterNameField
									.setText(ActivityAfterLogin.eifPrefs
											.getString("Exporter_Name",
													""));

						}
					}
				}

				final Button button2 = (Button) rootView
						.findViewById(R.id.tabs_search_clear_document);
				final Button button = (Button) rootView
						.findViewById(R.id.button_eif_gd_Add_document);

				// button2 clears section 2, and button is Next.
				button2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ibanField.setText(null);
						beneficiaryAddField.setText(null);
						beneficiaryNameField.setText(null);
						exporterAddField.setText(null);
						exporterNameField.setText(null);
						beneficiaryCountryField.setText(null);
						exporterCountryField.setText(null);

						portSpinner.setSelection(0);
						shipmentCountrySpinner.setSelection(0);

					}
				});
				// Beneficiary fields are checked only when dataLoaded is false; exporter fields
				// are always checked.
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String errors = "";

						if (!dataLoaded) {
							if (beneficiaryNameField.getText().toString()
									.isEmpty()) {
								errors += "Please Enter Beneficiary Name"
										+ '\n';
							}
							if (beneficiaryAddField.getText().toString()
									.isEmpty()) {
								errors += "Please Enter Beneficiary Address"
										+ '\n';
							}

							if (beneficiaryCountryField.getText()
									.toString().isEmpty()) {
								errors += "Please Enter Beneficiary Country"
										+ '\n';
							}

							// A country is valid only if its trimmed text is in countryNames.
							// Otherwise indexOf returns -1, get(-1) throws, and the catch adds the
							// message.
							if (!beneficiaryCountryField.getText()
									.toString().isEmpty()) {
								try {
									int d = countryNames.indexOf(beneficiaryCountryField
											.getText().toString().trim());
									String beneficiaryCountryId = countryCodes
											.get(d);
								} catch (Exception e) {
									e.printStackTrace();
									errors += "Please enter valid beneficiary country"
											+ '\n';
								}

							}
						}else{
							// With dataLoaded set, the beneficiary checks are skipped, and errors
							// is still empty at this point.
							errors = "";
						}

						if (exporterNameField.getText().toString()
								.isEmpty()) {
							errors += "Please Enter Exporter Name" + '\n';
						}
						if (exporterAddField.getText().toString()
								.isEmpty()) {
							errors += "Please Enter Exporter Address" + '\n';
						}
						if (exporterCountryField.getText().toString()
								.isEmpty()) {
							errors += "Please Enter Exporter Country" + '\n';
						}

						if (!exporterCountryField.getText().toString()
								.isEmpty()) {
							try {
								int d = countryNames.indexOf(exporterCountryField
										.getText().toString().trim());

								String exporterCountryId = countryCodes
										.get(d);
							} catch (Exception e) {
								e.printStackTrace();
								errors += "Please enter valid exporter country"
										+ '\n';
							}

						}

						if (!errors.isEmpty()) {
							Toast.makeText(getActivity().getApplicationContext(),
									errors, Toast.LENGTH_LONG).show();
						} else {

							// Ids are looked up again from the now-validated names. Any exception
							// in this block shows "Please Enter Valid Country".
							String beneficiaryCountryId;
							try {

								if (!dataLoaded) {
									int d = countryNames.indexOf(beneficiaryCountryField
											.getText().toString().trim());
									beneficiaryCountryId = countryCodes
											.get(d);
								}else{
									beneficiaryCountryId="0";
								}

									int d = countryNames.indexOf(exporterCountryField
											.getText().toString().trim());

									String exporterCountryId = countryCodes
											.get(d);
									// The spinner's item id is its position, which indexes
									// shipmentCountryCodes. The prompt gives "0".
									int shipmentSelectedIndex = (int) shipmentCountrySpinner
											.getSelectedItemId();
									String shipmentId = shipmentCountryCodes
											.get(shipmentSelectedIndex);
									// The regex removes the literal text of two backslashes
									// followed by n, and each line separator becomes a space, so
									// "Street 1" and "Block 2" on two lines become "Street 1 Block
									// 2". The beneficiary address is trimmed; the exporter address
									// is not.
									String beneficiaryAddress = beneficiaryAddField
											.getText().toString().trim()
											.replaceAll("\\\\\\\\n", "")
											.replace(System
													.getProperty("line.separator"),
													" ");
									String exporterAddress = exporterAddField
											.getText().toString()
											.replaceAll("\\\\\\\\n", "")
											.replace(System
													.getProperty("line.separator"),
													" ");

									AddEifActivity.form
											.setBeneficiaryName(beneficiaryNameField
													.getText().toString());
									AddEifActivity.form
											.setBeneficiaryAddress(beneficiaryAddress);
									AddEifActivity.form
											.setBeneficiaryCountryId(beneficiaryCountryId);
									AddEifActivity.form.setBeneficiaryIban(ibanField
											.getText().toString());
									AddEifActivity.form
											.setExporterName(exporterNameField
													.getText().toString());
									AddEifActivity.form
											.setExporterAddress(exporterAddress);
									AddEifActivity.form
											.setExporterCountryId(exporterCountryId);
									AddEifActivity.form
											.setShipmentCountryId(shipmentId);
								// A port is stored only when a shipment country is chosen and the
								// port spinner is off its prompt. With no shipment country a new
								// form clears the port, while an edited form keeps its earlier
								// one.
								if (!shipmentId
										.equalsIgnoreCase("0")) {
									if (!portSpinner.getSelectedItem()
											.toString()
											.equalsIgnoreCase(
													"Select Port of Shipment")) {
										AddEifActivity.form
												.setPortOfShipment(portSpinner
														.getSelectedItem()
														.toString());
									}

								} else {
									if (!AddEifActivity.form.getEditMode()
											.equalsIgnoreCase("1")) {
										AddEifActivity.form.setPortOfShipment(null);
									}

								}
								// Draft values are saved for a new form. toRedirect "2" reopens
								// section 3 on return, and Step2 marks this step done.
								if (ActivityAfterLogin.eifPrefs != null) {
									if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")) {
										ActivityAfterLogin.eifPrefsEditor.putString(
												"Beneficiary_Name",
												AddEifActivity.form.getBeneficiaryName());
										ActivityAfterLogin.eifPrefsEditor
												.putString(
														"Beneficiary_Address",
														AddEifActivity.form
																.getBeneficiaryAddress());
										ActivityAfterLogin.eifPrefsEditor
												.putString(
														"Beneficiary_Country_ID",
														AddEifActivity.form
																.getBeneficiaryCountryId());
										ActivityAfterLogin.eifPrefsEditor
												.putString("Beneficiary_IBAN",
														AddEifActivity.form
																.getBeneficiaryIban());
										ActivityAfterLogin.eifPrefsEditor
												.putString("Exporter_Name",
														AddEifActivity.form
																.getExporterName());
										ActivityAfterLogin.eifPrefsEditor
												.putString(
														"Exporter_Address",
														AddEifActivity.form
																.getExporterAddress());
										ActivityAfterLogin.eifPrefsEditor
												.putString(
														"Exporter_Country_ID",
														AddEifActivity.form
																.getExporterCountryId());
										ActivityAfterLogin.eifPrefsEditor
												.putString(
														"Shipment_Country_ID",
														AddEifActivity.form
																.getShipmentCountryId());
										ActivityAfterLogin.eifPrefsEditor
												.putString(
														"Port_Of_Shipment",
														AddEifActivity.form
																.getPortOfShipment());
										ActivityAfterLogin.eifPrefsEditor
												.putString("IsEifPref", "1");
										ActivityAfterLogin.eifPrefsEditor
												.putString("toRedirect", "2");
										ActivityAfterLogin.eifPrefsEditor
												.putString("Step2", "1");
										ActivityAfterLogin.eifPrefsEditor.commit();
									}
								}
								// The tab advances only when the needed country ids are not "0";
								// with dataLoaded only the exporter's id is needed. If an id is
								// "0", the click ends with no message and no move.
								if (dataLoaded) {
									if (!exporterCountryId
											.equalsIgnoreCase("0")) {
										AddEifActivity.step2Filled = true;
										ViewPager viewPager = (ViewPager) getActivity()
												.findViewById(R.id.eifviewpager);
										viewPager.setCurrentItem(2);

									}
								}else{
									if (!beneficiaryCountryId
											.equalsIgnoreCase("0")
											&& !exporterCountryId
											.equalsIgnoreCase("0")) {
										AddEifActivity.step2Filled = true;
										ViewPager viewPager = (ViewPager) getActivity()
												.findViewById(R.id.eifviewpager);
										viewPager.setCurrentItem(2);

									}
								}

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(
										getActivity().getApplicationContext(),
										"Please Enter Valid Country",
										Toast.LENGTH_LONG).show();

							}

						}

					}
				});
				break;
			}
			// Section 3 covers delivery terms, currency, invoice total, exchange rate, LC number
			// and four dates. The request starts before inflating, and its reply is processed only
			// after this method returns.
			case 3: {

				if (networkHelper.isNetworkAvailable(getActivity())) {
					PathBuilder map = new PathBuilder();
					map.setHost(getResources()
							.getString(R.string.action_uri)
							+ "AndroidSettings/" + ActivityAfterLogin.masterNtn + "/" +
							"3" + "/" + "0" + '~' + "0");
					map.setPath("GET");
					new FormDataLoadTask().execute(new PathBuilder[]{map});
				} else {
					Toast.makeText(getActivity().getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
				}
				rootView = inflater.inflate(
						R.layout.activity_eif_doc_info_cont, container, false);
				deliveryTermsSpinner = (Spinner) rootView
						.findViewById(R.id.spinner_delivery_terms);
				currencySpinner = (Spinner) rootView
						.findViewById(R.id.spinner_invoice_cur);
				final EditText totalField = (EditText) rootView
						.findViewById(R.id.et_total_invoice_value);
				exchangeRateField = (EditText) rootView
						.findViewById(R.id.et_Exchange_Rate);
				final EditText lcContractField = (EditText) rootView
						.findViewById(R.id.et_LC_Contract_No);
				final EditText expDateField = (EditText) rootView
						.findViewById(R.id.et_Expiry_Date_EIF);
				final EditText intDateField = (EditText) rootView
						.findViewById(R.id.et_Intended_Payment_Date);
				final EditText expDateField2 = (EditText) rootView
						.findViewById(R.id.et_Expiry_Transport_Doc_Date);
				final EditText intDateField2 = (EditText) rootView
						.findViewById(R.id.et_Final_Date_Of_Shipment);

				// Holds the currency spinner position set by its listener. Next uses it to pick
				// the currency code.
				final int currencyCode[] = new int[] { 0 };
				// On key up the total is right-aligned with the cursor at the end while it has
				// text, and left-aligned when it is empty.
				totalField.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode,
										 KeyEvent event) {
						try {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								if (totalField.getText().length() > 0) {
									totalField.setGravity(Gravity.RIGHT);
									totalField
											.setEllipsize(android.text.TextUtils.TruncateAt.END);
									totalField.setSelection(totalField
											.getText().length());
								} else {
									totalField.setGravity(Gravity.LEFT);
								}
							}
						} catch (Exception e) {
						}

						return false;
					}
				});

				// On every focus change a numeric total is rewritten with two decimals, so
				// "1234.5" becomes "1234.50". Empty text or a lone "." is written back unchanged.
				totalField
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v,
													  boolean hasFocus) {
								String text = totalField.getText()
										.toString();
								if (!TextUtils.isEmpty(text) && !text.equalsIgnoreCase(".")) {

									float value = Float.parseFloat(text);
									text = String.format("%.2f", value);
								}
								totalField.setText(text);

							}
						});

				// The four date fields share one OnDateSetListener. These one-element arrays tell
				// it which field and which storeDate slot belong to the dialog just opened.
				final EditText[] dateLabelField = new EditText[1];
				final String[] dateString = new String[] { "0" };
				final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						// The picked date is written into the shared calendar before setTodayDate
						// formats it.
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						setTodayDate(dateLabelField[0], dateString[0]);
					}

				};
				// ACTION_DOWN opens a picker on the shared calendar's date and records the field
				// and slot "1". Returning true consumes every touch, so the field's own touch
				// handling does not run.
				expDateField.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								new DatePickerDialog(getActivity(),R.style.DialogTheme, date, calendar
										.get(Calendar.YEAR), calendar
										.get(Calendar.MONTH), calendar
										.get(Calendar.DAY_OF_MONTH)).show();
								// These are assigned after show. onDateSet runs only when the user
								// confirms, so the values are in place by then.
								dateLabelField[0] = expDateField;
								dateString[0] = "1";
								break;
						}
						return true;
					}
				});
				// Slot "2" is the intended payment date.
				intDateField.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								new DatePickerDialog(getActivity(),R.style.DialogTheme, date, calendar
										.get(Calendar.YEAR), calendar
										.get(Calendar.MONTH), calendar
										.get(Calendar.DAY_OF_MONTH)).show();
								dateLabelField[0] = intDateField;
								dateString[0] = "2";
								break;
						}
						return true;
					}
				});
				// Slot "3" is the transport document date.
				expDateField2.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								new DatePickerDialog(getActivity(),R.style.DialogTheme, date, calendar
										.get(Calendar.YEAR), calendar
										.get(Calendar.MONTH), calendar
										.get(Calendar.DAY_OF_MONTH)).show();
								dateLabelField[0] = expDateField2;
								dateString[0] = "3";
								break;
						}
						return true;
					}
				});
				// Slot "4" is the final shipment date, which is sent as Port_Of_Shipment_Date.
				intDateField2.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								new DatePickerDialog(getActivity(),R.style.DialogTheme, date, calendar
										.get(Calendar.YEAR), calendar
										.get(Calendar.MONTH), calendar
										.get(Calendar.DAY_OF_MONTH)).show();
								dateLabelField[0] = intDateField2;
								dateString[0] = "4";
								break;
						}
						return true;
					}
				});

				// Each currency choice requests AndroidSettings/<currency code>/9/0~0, including
				// position 0 when the adapter is first set or a selection is restored. The reply
				// writes the first row's Selling value into exchangeRateField, replacing any rate
				// restored from the form or the draft.
				currencySpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(
									AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								if (networkHelper
										.isNetworkAvailable(getActivity())) {
									currencyCode[0] = (int) currencySpinner
											.getSelectedItemId();
									String currency_Code = currencyCodes
											.get(currencyCode[0]);
									currencyLookupPending = true;

									PathBuilder getPOSURL = new PathBuilder();
									getPOSURL
											.setHost(getResources()
													.getString(
															R.string.action_uri)
													+ "AndroidSettings/"
													+ currency_Code
													+"/9/0~0");
									getPOSURL.setPath("GET");
									new FormDataLoadTask()
											.execute(new PathBuilder[]{getPOSURL});
								} else {
									Toast.makeText(
											getActivity().getApplicationContext(),
											"Network Error",
											Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void onNothingSelected(
									AdapterView<?> arg0) {
							}

						});
				// Edit mode fills the fields from the form and copies the dates into the four date
				// strings, so Next keeps them without new picks. Values equal to the text "null"
				// are skipped.
				if (AddEifActivity.form.getEifId() != null) {
					if (AddEifActivity.form != null
							&& AddEifActivity.form.getEditMode() != null
							&& AddEifActivity.form.getEditMode().equalsIgnoreCase("1")) {
						totalField.setText(AddEifActivity.form.getTotalInvoiceValue());
						exchangeRateField.setText(AddEifActivity.form
								.getExchangeRate());
						if (!AddEifActivity.form.getLcNumber()
								.equalsIgnoreCase("null")) {
							lcContractField.setText(AddEifActivity.form
									.getLcNumber());
						}
						expDateField.setText(AddEifActivity.form.getExpiryDate());
						if (!AddEifActivity.form.getIntendedPaymentDate()
								.equalsIgnoreCase("null")) {
							intDateField.setText(AddEifActivity.form
									.getIntendedPaymentDate());
						}
						if (!AddEifActivity.form.getTransportDocDate()
								.equalsIgnoreCase("null")) {
							expDateField2.setText(AddEifActivity.form
									.getTransportDocDate());
						}
						if (!AddEifActivity.form.getFinalShipmentDate()
								.equalsIgnoreCase("null")) {
							intDateField2.setText(AddEifActivity.form
									.getFinalShipmentDate());
						}
						try {
							expiryDate = AddEifActivity.form
									.getExpiryDate();
							if (!AddEifActivity.form.getIntendedPaymentDate()
									.equalsIgnoreCase("null")) {
								intendedPaymentDate = AddEifActivity.form
										.getIntendedPaymentDate();
							}
							if (!AddEifActivity.form.getTransportDocDate()
									.equalsIgnoreCase("null")) {
								transportDocDate = AddEifActivity.form
										.getTransportDocDate();
							}
							if (!AddEifActivity.form.getFinalShipmentDate()
									.equalsIgnoreCase("null")) {
								finalShipmentDate = AddEifActivity.form.getFinalShipmentDate();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

				// Restores a draft. The fields get the display text saved by Next, and each date
				// field is filled only when its key is present (default "0").
				if (ActivityAfterLogin.eifPrefs != null) {
					if (ActivityAfterLogin.eifPrefs.getString(
							"IsEifPref", "0").equalsIgnoreCase("1")) {
						if (AddEifActivity.form.getEditMode().equalsIgnoreCase(
								"0")) {
							totalField.setText(ActivityAfterLogin.eifPrefs
									.getString("Total_Invoice_Value",
											""));
							exchangeRateField.setText(ActivityAfterLogin.eifPrefs
									.getString("Exchange_Rate",
											""));
							lcContractField.setText(ActivityAfterLogin.eifPrefs
									.getString("LC_No", ""));
							if (!ActivityAfterLogin.eifPrefs
									.getString(
											"FormI_Registration_Expiry_Date",
											"0")
									.equalsIgnoreCase("0")) {
								expDateField.setText(ActivityAfterLogin.eifPrefs
										.getString(
												"FormI_Registration_Expiry_Date",
												""));
							}
							if (!ActivityAfterLogin.eifPrefs
									.getString(
											"Intended_Payment_Date",
											"0")
									.equalsIgnoreCase("0")) {
								intDateField.setText(ActivityAfterLogin.eifPrefs
										.getString(
												"Intended_Payment_Date",
												""));
							}

							if (!ActivityAfterLogin.eifPrefs
									.getString(
											"Transport_Document_Date",
											"0")
									.equalsIgnoreCase("0")) {
								expDateField2.setText(ActivityAfterLogin.eifPrefs
										.getString(
												"Transport_Document_Date",
												""));
							}

							if (!ActivityAfterLogin.eifPrefs
									.getString(
											"Port_Of_Shipment_Date",
											"0")
									.equalsIgnoreCase("0")) {
								intDateField2.setText(ActivityAfterLogin.eifPrefs
										.getString(
												"Port_Of_Shipment_Date",
												""));
							}
							// The date strings come back too, as in edit mode, so Next keeps them.
							expiryDate = ActivityAfterLogin.eifPrefs.getString("date1", "");
							intendedPaymentDate = ActivityAfterLogin.eifPrefs.getString("date2", "");
							transportDocDate = ActivityAfterLogin.eifPrefs.getString("date3", "");
							finalShipmentDate = ActivityAfterLogin.eifPrefs.getString("date4", "");

						}
					}
				}

				final Button btn = (Button) rootView
						.findViewById(R.id.tabs_search_clear_document_c);

				final Button btnc = (Button) rootView
						.findViewById(R.id.button_eif_gd_Add_document_c);
				// btn clears section 3, including the four date strings, so Next then sees the
				// dates as unset. btnc is Next.
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						deliveryTermsSpinner.setSelection(0);
						currencySpinner.setSelection(0);
						totalField.setText(null);
						exchangeRateField.setText(null);
						lcContractField.setText(null);
						expDateField.setText(null);
						intDateField.setText(null);
						expDateField2.setText(null);
						intDateField2.setText(null);
						totalField.setGravity(Gravity.LEFT);
						expiryDate = "";
						intendedPaymentDate = "";
						transportDocDate = "";
						finalShipmentDate = "";

					}
				});
				// Validates section 3, collecting every failure in errors to show in one toast.
				// Currency is required in every case.
				btnc.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String errors = "";
						if (currencySpinner.getSelectedItemId() == 0) {
							errors += "Please Enter Currency" + '\n';
						}
						// Without dataLoaded, a delivery term and a total above 0 are required. A
						// total of only "." is cleared and rejected, and "0" or "-5" add the zero
						// message.
						if (!dataLoaded) {
							double delivery = 0.0;

							if (deliveryTermsSpinner.getSelectedItemId() == 0) {
								errors += "Please Select Delivery Terms"
										+ '\n';
							}

							if (!totalField.getText().toString()
									.isEmpty()) {
								try {
									if (!totalField.getText().toString()
											.equalsIgnoreCase(".")) {
										delivery = Double
												.parseDouble(totalField
														.getText()
														.toString());
										if (delivery <= 0) {
											errors += "Total Invoice Value cannot be Zero"
													+ '\n';
										}
									} else {
										totalField.setText(null);
										totalField.setGravity(Gravity.LEFT);
										errors += "Total Invoice Value cannot be Zero"
												+ '\n';
									}

								} catch (Exception ex) {
								}

							} else {
								errors += "Total Invoice Value cannot be Zero"
										+ '\n';
							}
						}
						if (exchangeRateField.getText().toString().isEmpty()) {
							errors += "Please Enter Exchange Rate" + '\n';
						}
						if (expDateField.getText().toString().isEmpty()) {
							errors += "Please Enter Expiry Date of EIF"
									+ '\n';
						}

						// Today's date is formatted and parsed back, which drops the time of day,
						// so the comparisons below are by day. An expiry date equal to today is
						// rejected.
						SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
						String currentDate = sdf.format(new Date());

						try {
							// An unset expiryDate skips this check; the empty-field check above
							// reports it instead.
							if (!expiryDate.isEmpty()) {
								Date eiftotime = new SimpleDateFormat("MM/dd/yyyy").parse(expiryDate);
								Date currentDate1 = new SimpleDateFormat("MM/dd/yyyy").parse(currentDate);

								if (eiftotime.equals(currentDate1) || eiftotime.before(currentDate1)) {
									errors += "Expiry date of EIF must be greater than current date" + '\n';
								}
							}
						} catch (ParseException e) {
						}


						// These checks depend on the payment mode stored by section 1. Mode "4"
						// needs an LC/contract number, and mode "2" needs the intended payment,
						// transport document and final shipment dates.
						try {
							if (AddEifActivity.form.getPaymentModeId() != null) {
								if (AddEifActivity.form.getPaymentModeId()
										.equalsIgnoreCase("4")) {
									if (lcContractField.getText()
											.toString().isEmpty()) {
										errors += "Please Enter LC/Contract Number"
												+ '\n';
									}
								}
								if (AddEifActivity.form.getPaymentModeId()
										.equalsIgnoreCase("2")) {
									if (intDateField.getText().toString()
											.isEmpty()) {
										errors += "Please Enter Intended Payment Date"
												+ '\n';
									}
									if (expDateField2.getText().toString()
											.isEmpty()) {
										errors += "Please Enter Transport Doc Date"
												+ '\n';
									}
									if (intDateField2.getText()
											.toString().isEmpty()) {
										errors += "Please Enter Final Date Of Shipment Date"
												+ '\n';
									}
								}
							}
						} catch (Exception ex) {

						}

						// With dataLoaded, an intended payment date is required and must be after
						// today.
						if (dataLoaded) {
							if (intDateField.getText().toString()
									.isEmpty()) {
								errors += "Please Enter Intended Payment Date"
										+ '\n';
							} else {
								try {
									if (!intendedPaymentDate.isEmpty()) {
										Date inPaytime = new SimpleDateFormat("MM/dd/yyyy").parse(intendedPaymentDate);
										Date currentDate1 = new SimpleDateFormat("MM/dd/yyyy").parse(currentDate);

										if (inPaytime.equals(currentDate1) || inPaytime.before(currentDate1)) {
											errors += "Intended payment date must be greater than current date" + '\n';
										}
									}
								} catch (ParseException e) {
								}
							}

						}
						// Applies to every form: an intended payment date before today is
						// rejected. With dataLoaded and a past date both messages appear, while a
						// date equal to today fails only the dataLoaded check.
						try {

							if (!intendedPaymentDate.isEmpty()) {

								Date inPaytime = new SimpleDateFormat("MM/dd/yyyy").parse(intendedPaymentDate);
								Date currentDate1 = new SimpleDateFormat("MM/dd/yyyy").parse(currentDate);

								if (inPaytime.before(currentDate1)) {
									errors += "Intended payment date must be greater than or equals to current date" + '\n';
								}
							}
						} catch (ParseException ex) {

						}

						if (!errors.isEmpty()) {
							Toast.makeText(getActivity().getApplicationContext(),
									errors, Toast.LENGTH_LONG).show();
						} else {
							try {
								// Codes are read by spinner position. currencyCodes and
								// deliveryTermCodes start with "0" for the prompt, so an unchosen
								// delivery term (allowed with dataLoaded) is stored as "0".
								String currencycode = currencyCodes
										.get(currencyCode[0]);

								int deliverySelectedIndex = (int) deliveryTermsSpinner
										.getSelectedItemId();
								String deliveryCode = deliveryTermCodes
										.get(deliverySelectedIndex);
								AddEifActivity.form
										.setDeliveryTermId(deliveryCode);

								// The balance starts equal to the total, and an empty total is
								// stored as "0".
								if (!totalField.getText().toString()
										.isEmpty()) {
									AddEifActivity.form.setTotalInvoiceValue(totalField.getText()
											.toString());
									AddEifActivity.form.setBalanceInvoiceValue(totalField.getText()
											.toString());
								} else {
									AddEifActivity.form.setTotalInvoiceValue("0");
									AddEifActivity.form.setBalanceInvoiceValue("0");

								}

								AddEifActivity.form.setInvoiceCurrency(currencycode);
								AddEifActivity.form
										.setExchangeRate(exchangeRateField.getText().toString());
								AddEifActivity.form.setLcNumber(lcContractField
										.getText().toString());
								// The form gets the MM/dd/yyyy strings, not the dd/MM/yyyy text
								// shown in the fields.
								AddEifActivity.form
										.setExpiryDate(expiryDate);
								AddEifActivity.form.setTransportDocDate(transportDocDate);
								AddEifActivity.form
										.setIntendedPaymentDate(intendedPaymentDate);
								AddEifActivity.form.setFinalShipmentDate(finalShipmentDate);

								if (ActivityAfterLogin.eifPrefsEditor != null) {
									if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")) {
										ActivityAfterLogin.eifPrefsEditor
												.putString("Delivery_Term_ID",
														AddEifActivity.form
																.getDeliveryTermId());
										ActivityAfterLogin.eifPrefsEditor
												.putString(
														"Total_Invoice_Value",
														AddEifActivity.form
																.getTotalInvoiceValue());
										ActivityAfterLogin.eifPrefsEditor
												.putString(
														"Balance_Invoice_Value",
														AddEifActivity.form
																.getBalanceInvoiceValue());
										ActivityAfterLogin.eifPrefsEditor
												.putString(
														"Invoice_Currency",
														AddEifActivity.form
																.getInvoiceCurrency());
										ActivityAfterLogin.eifPrefsEditor
												.putString("Exchange_Rate",
														AddEifActivity.form
																.getExchangeRate());
										ActivityAfterLogin.eifPrefsEditor
												.putString("LC_No",
														AddEifActivity.form
																.getLcNumber());
										// The draft keeps both forms of each date. The field text
										// is stored under the JSON key names for display on
										// restore, and the MM/dd/yyyy strings under date1 to
										// date4.
										ActivityAfterLogin.eifPrefsEditor
												.putString(
														"FormI_Registration_Expiry_Date",
														expDateField
																.getText()
																.toString());

										ActivityAfterLogin.eifPrefsEditor
												.putString(
														"Transport_Document_Date",
														expDateField2
																.getText()
																.toString());

										ActivityAfterLogin.eifPrefsEditor
												.putString(
														"Intended_Payment_Date",
														intDateField
																.getText()
																.toString());

										ActivityAfterLogin.eifPrefsEditor
												.putString(
														"Port_Of_Shipment_Date",
														intDateField2
																.getText()
																.toString());

										ActivityAfterLogin.eifPrefsEditor
												.putString("date1",
														AddEifActivity.form
																.getExpiryDate());
										ActivityAfterLogin.eifPrefsEditor
												.putString("date2",
														AddEifActivity.form
																.getIntendedPaymentDate());
										ActivityAfterLogin.eifPrefsEditor
												.putString("date3",
														AddEifActivity.form
																.getTransportDocDate());
										ActivityAfterLogin.eifPrefsEditor
												.putString("date4",
														AddEifActivity.form
																.getFinalShipmentDate());

										ActivityAfterLogin.eifPrefsEditor
												.putString("IsEifPref", "1");
										ActivityAfterLogin.eifPrefsEditor
												.putString("toRedirect", "3");
										ActivityAfterLogin.eifPrefsEditor
												.putString("Step3", "1");
										ActivityAfterLogin.eifPrefsEditor.commit();
									}
								}

								// Tab index 3 is section 4.
								AddEifActivity.step3Filled = true;
								ViewPager viewPager = (ViewPager) getActivity()
										.findViewById(R.id.eifviewpager);
								viewPager.setCurrentItem(3);
							} catch (Exception e) {

							}
						}
					}
				});
				break;
			}
			// Section 4 covers bank, city, branch, importer IBAN and remarks. The three spinners
			// cascade: the bank list loads first, a bank choice loads its cities, and a city
			// choice loads its branches.
			case 4: {
				rootView = inflater.inflate(
						R.layout.activity_eif_doc_info_cont1, container, false);
				bankSpinner2 = (Spinner) rootView
						.findViewById(R.id.spinner_eif_banks);
				citySpinner2 = (Spinner) rootView
						.findViewById(R.id.spinner_eif_city);
				branchSpinner = (Spinner) rootView
						.findViewById(R.id.spinner_eif_brunch);
				final EditText ibanField2 = (EditText) rootView
						.findViewById(R.id.et_eif_imp_iban);
				final EditText remarkField = (EditText) rootView
						.findViewById(R.id.et_remarks);
				final Button btn = (Button) rootView
						.findViewById(R.id.tabs_search_clear_document_c);
				final Button btnc = (Button) rootView
						.findViewById(R.id.button_eif_gd_Add_document_c);

				// IBAN input is upper-cased and capped at 24 characters. Next rejects anything
				// shorter, so a stored IBAN always has exactly 24.
				InputFilter[] filterArray = new InputFilter[2];
				filterArray[0] = new InputFilter.AllCaps();
				filterArray[1] = new InputFilter.LengthFilter(24);
				ibanField2.setFilters(filterArray);

				if (networkHelper.isNetworkAvailable(getActivity())) {

					PathBuilder map = new PathBuilder();
					map.setHost(getResources()
							.getString(R.string.action_uri)
							+ "AndroidSettings/" + ActivityAfterLogin.masterNtn + "/" +
							"4" + "/" + "0" + '~' + "0");
					map.setPath("GET");
					new FormDataLoadTask().execute(new PathBuilder[]{map});
					// Set right after execute. The reply is handled later on the main thread,
					// where this flag sends it to the bank list branch before being cleared.
					bankChecked = true;
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"Network Error", Toast.LENGTH_LONG).show();
				}

				bankSpinner2
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(
									AdapterView<?> arg0, View arg1,
									int position, long arg3) {
								// Position 0 is the prompt and starts no request.
								if (position > 0) {
									if (networkHelper
											.isNetworkAvailable(getActivity())) {

										if (!bankCodes.isEmpty()) {
											// The bank id comes from bankCodes at the chosen
											// position. branchLoadPending false sends the reply of
											// AndroidSettings/<NTN>/5/<bankId>~0 to the city
											// branch.
											selectedBankId = bankCodes
													.get(position);
											branchLoadPending = false;

										}
										PathBuilder getPOSURL = new PathBuilder();
										getPOSURL
												.setHost(getResources()
														.getString(
																R.string.action_uri)
														+ "AndroidSettings/"
														+ ActivityAfterLogin.masterNtn
														+ "/5/"
														+ selectedBankId
														+ '~'
														+ "0");
										getPOSURL.setPath("GET");
										new FormDataLoadTask()
												.execute(new PathBuilder[]{getPOSURL});
									} else {
										Toast.makeText(
												getActivity().getApplicationContext(),
												"Network Error",
												Toast.LENGTH_LONG).show();
									}
								}

							}

							@Override
							public void onNothingSelected(
									AdapterView<?> arg0) {

							}
						});

				citySpinner2
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(
									AdapterView<?> arg0, View arg1,
									int position, long arg3) {
								if (position > 0) {
									if (networkHelper
											.isNetworkAvailable(getActivity())) {

										if (!beneficiaryNames.isEmpty()) {
											if (beneficiaryNames.size() > 1) {
												// The city id comes from beneficiaryNames at the
												// chosen position. The size check skips a list that
												// holds only the prompt.
												selectedCityId = beneficiaryNames
														.get(position);
												branchLoadPending = true;
												// selectedBranchId starts as "0" and is never empty,
												// so it is always replaced by the current bank's id.
												// The request
												// AndroidSettings/<NTN>/6/<bankId>~<cityId>
												// therefore carries the bank in the third segment,
												// and branchLoadPending true sends its reply to the
												// branch list.
												if (!selectedBranchId.isEmpty()) {
													selectedBranchId = bankCodes
															.get(bankSpinner2
																	.getSelectedItemPosition());
													branchLoadPending = true;
												}
											}
										}
										PathBuilder getPOSURL = new PathBuilder();
										getPOSURL
												.setHost(getResources()
														.getString(
																R.string.action_uri)
														+ "AndroidSettings/"
														+ ActivityAfterLogin.masterNtn
														+ "/6/"
														+ selectedBranchId
														+ '~'
														+ selectedCityId);
										getPOSURL.setPath("GET");
										new FormDataLoadTask()
												.execute(new PathBuilder[]{getPOSURL});
									} else {
										Toast.makeText(
												getActivity().getApplicationContext(),
												"Network Error",
												Toast.LENGTH_LONG).show();
									}
								}

							}

							@Override
							public void onNothingSelected(
									AdapterView<?> arg0) {

							}
						});

				// Rejects digits among the first two and the 5th to 8th characters of the IBAN,
				// and letters at the 3rd, 4th and 9th to 24th characters.
				final CharSequence[] str = new CharSequence[]{""};
				ibanField2.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {

					}

					@Override
					public void beforeTextChanged(CharSequence s,
												  int start, int count, int after) {

					}

					// Tries to parse the character just typed (at start) as an int. Success means
					// a digit: if the new length is 1, 2 or 5 to 8, the last character is removed.
					// Failure lands in the catch: if the length is 3, 4 or 9 to 24 and the last
					// character is a letter, it is removed. Typing "AB12CDEF" keeps every
					// character, while "X" as the 9th or "3" as the 5th character is removed.
					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
						String s1 = ibanField2.getText().toString();
						try {
							str[0] = s;
							if (s.length() > 0) {
								Integer.parseInt(Character.toString(s
										.charAt(start)));
								if (str[0].length() == 1) {
									if (Character.isDigit(str[0]
											.charAt(0))) {
										if (s1 != null && s1.length() > 0) {
											s1 = s1.substring(0,
													s1.length() - 1);
											// setText re-enters onTextChanged with the shortened
											// text, and the cursor is put back at the removed
											// position.
											ibanField2.setText(s1);
											ibanField2.setSelection(0);
										}
									}
								}

								if (str[0].length() == 2) {
									if (Character.isDigit(str[0]
											.charAt(1))) {
										if (s1 != null && s1.length() > 0) {
											s1 = s1.substring(0,
													s1.length() - 1);
											ibanField2.setText(s1);
											ibanField2.setSelection(1);
										}
									}
								}
								if (str[0].length() == 5) {
									if (Character.isDigit(str[0]
											.charAt(4))) {
										if (s1 != null && s1.length() > 0) {
											s1 = s1.substring(0,
													s1.length() - 1);
											ibanField2.setText(s1);
											ibanField2.setSelection(4);
										}
									}
								}

								if (str[0].length() == 6) {
									if (Character.isDigit(str[0]
											.charAt(5))) {
										if (s1 != null && s1.length() > 0) {
											s1 = s1.substring(0,
													s1.length() - 1);
											ibanField2.setText(s1);
											ibanField2.setSelection(5);
										}
									}
								}

								if (str[0].length() == 7) {
									if (Character.isDigit(str[0]
											.charAt(6))) {
										if (s1 != null && s1.length() > 0) {
											s1 = s1.substring(0,
													s1.length() - 1);
											ibanField2.setText(s1);
											ibanField2.setSelection(6);
										}
									}
								}

								if (str[0].length() == 8) {
									if (Character.isDigit(str[0]
											.charAt(7))) {
										if (s1 != null && s1.length() > 0) {
											s1 = s1.substring(0,
													s1.length() - 1);
											ibanField2.setText(s1);
											ibanField2.setSelection(7);
										}
									}
								}
							}
						} catch (Exception e) {

							if (str[0].length() == 3) {
								if (Character.isLetter(str[0].charAt(2))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(2);
									}
								}
							}

							if (str[0].length() == 4) {
								if (Character.isLetter(str[0].charAt(3))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(3);
									}
								}
							}

							if (str[0].length() == 9) {
								if (Character.isLetter(str[0].charAt(8))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(8);
									}
								}
							}
							if (str[0].length() == 10) {
								if (Character.isLetter(str[0].charAt(9))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(9);
									}
								}
							}
							if (str[0].length() == 11) {
								if (Character.isLetter(str[0].charAt(10))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(10);
									}
								}
							}
							if (str[0].length() == 12) {
								if (Character.isLetter(str[0].charAt(11))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(11);
									}
								}
							}

							if (str[0].length() == 13) {
								if (Character.isLetter(str[0].charAt(12))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(12);
									}
								}
							}
							if (str[0].length() == 14) {
								if (Character.isLetter(str[0].charAt(13))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(13);
									}
								}
							}
							if (str[0].length() == 15) {
								if (Character.isLetter(str[0].charAt(14))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(14);
									}
								}
							}
							if (str[0].length() == 16) {
								if (Character.isLetter(str[0].charAt(15))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(15);
									}
								}
							}
							if (str[0].length() == 17) {
								if (Character.isLetter(str[0].charAt(16))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(16);
									}
								}
							}
							if (str[0].length() == 18) {
								if (Character.isLetter(str[0].charAt(17))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(17);
									}
								}
							}
							if (str[0].length() == 19) {
								if (Character.isLetter(str[0].charAt(18))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(18);
									}
								}
							}
							if (str[0].length() == 20) {
								if (Character.isLetter(str[0].charAt(19))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(19);
									}
								}
							}
							if (str[0].length() == 21) {
								if (Character.isLetter(str[0].charAt(20))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(20);
									}
								}
							}
							if (str[0].length() == 22) {
								if (Character.isLetter(str[0].charAt(21))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(21);
									}
								}
							}
							if (str[0].length() == 23) {
								if (Character.isLetter(str[0].charAt(22))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(22);
									}
								}
							}
							if (str[0].length() == 24) {
								if (Character.isLetter(str[0].charAt(23))) {
									if (s1 != null && s1.length() > 0) {
										s1 = s1.substring(0, s1.length() - 1);
										ibanField2.setText(s1);
										ibanField2.setSelection(23);
									}
								}
							}

						}
					}
				});

				// Edit mode fills the IBAN and remarks. setText passes through the same filters
				// and text watcher as typed input.
				if (AddEifActivity.form.getEifId() != null) {
					if (AddEifActivity.form != null
							&& AddEifActivity.form.getEditMode() != null
							&& AddEifActivity.form.getEditMode().equalsIgnoreCase("1")) {
						ibanField2.setText(AddEifActivity.form.getImporterIban());
						remarkField.setText(AddEifActivity.form.getTraderRemarks());
					}
				}

				if (ActivityAfterLogin.eifPrefsEditor != null) {
					if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")) {
						if (ActivityAfterLogin.eifPrefs.getString(
								"IsEifPref", "0").equalsIgnoreCase("1")) {
							ibanField2.setText(ActivityAfterLogin.eifPrefs
									.getString("IBAN", ""));
							remarkField.setText(ActivityAfterLogin.eifPrefs
									.getString("Trader_Remarks", ""));

						}
					}
				}

				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						branchSpinner.setSelection(0);
						citySpinner2.setSelection(0);
						bankSpinner2.setSelection(0);
						ibanField2.setText(null);
						remarkField.setText(null);

					}
				});
				// Bank is required, city only once a bank is chosen, and branch only once a city
				// is chosen. The IBAN must have 24 characters and remarks must be filled.
				btnc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String errors = "";
						if (bankSpinner2.getSelectedItemId() == 0) {
							errors += "Please Select Bank" + '\n';
						}
						if (bankSpinner2.getSelectedItemId() > 0) {
							if (citySpinner2.getSelectedItemId() == 0) {
								errors += "Please Select City" + '\n';
							}
						}
						if (citySpinner2.getSelectedItemId() > 0) {
							if (branchSpinner.getSelectedItemId() == 0) {
								errors += "Please Select Branch" + '\n';
							}
						}
						if (ibanField2.getText().toString().isEmpty()) {
							errors += "Please Enter Importer IBAN" + '\n';
						} else if (ibanField2.getText().length() < 24) {
							errors += "Please Enter Correct Importer IBAN" + '\n';
						}
						if (remarkField.getText().toString().isEmpty()) {
							errors += "Please Enter Remarks" + '\n';
						}
						if (!errors.isEmpty()) {
							Toast.makeText(getActivity().getApplicationContext(), errors,
									Toast.LENGTH_LONG).show();
						} else {
							// Branch position 0 gives "0"; otherwise the position indexes
							// branchCodes, whose index 0 is the prompt.
							int branch = (int) branchSpinner
									.getSelectedItemId();
							String branchCode;
							if (branch == 0) {
								branchCode = "0";
							} else {
								branchCode = branchCodes.get(branch);
							}
							// Bank and city ids are the ones kept by the spinner listeners, not
							// read from the current selections.
							AddEifActivity.form
									.setBankId(selectedBankId);
							AddEifActivity.form
									.setBranchId(branchCode);
							AddEifActivity.form
									.setBankCityId(selectedCityId);
							AddEifActivity.form
									.setImporterIban(ibanField2.getText().toString());
							// Remarks are trimmed, lose the literal text of two backslashes
							// followed by n, and have line breaks turned into spaces.
							String remarks = remarkField
									.getText()
									.toString()
									.trim()
									.replaceAll("\\\\\\\\n", "")
									.replace(
											System.getProperty("line.separator"),
											" ");
							AddEifActivity.form
									.setTraderRemarks(remarks);


							if (ActivityAfterLogin.eifPrefsEditor != null) {
								if (AddEifActivity.form.getEditMode()
										.equalsIgnoreCase("0")) {
									ActivityAfterLogin.eifPrefsEditor
											.putString("Bank_ID",
													AddEifActivity.form
															.getBankId());
									ActivityAfterLogin.eifPrefsEditor
											.putString("Branch_ID",
													AddEifActivity.form
															.getBranchId());
									ActivityAfterLogin.eifPrefsEditor
											.putString(
													"Bank_City_ID",
													AddEifActivity.form
															.getBankCityId());
									ActivityAfterLogin.eifPrefsEditor
											.putString("IBAN",
													AddEifActivity.form
															.getImporterIban());
									ActivityAfterLogin.eifPrefsEditor
											.putString(
													"Trader_Remarks",
													AddEifActivity.form
															.getTraderRemarks());
									ActivityAfterLogin.eifPrefsEditor
											.putString("IsEifPref", "1");
									// toRedirect "4" reopens section 5, and the tab index 4 set
									// below is also section 5.
									ActivityAfterLogin.eifPrefsEditor
											.putString("toRedirect", "4");
									ActivityAfterLogin.eifPrefsEditor
											.putString("Step4", "1");
									ActivityAfterLogin.eifPrefsEditor.commit();
								}
							}
							AddEifActivity.step4Filled = true;
							ViewPager viewPager = (ViewPager) getActivity()
									.findViewById(R.id.eifviewpager);
							viewPager.setCurrentItem(4);
						}
					}
				});
				break;
			}
			// Section 5 adds goods items to AddEifActivity.items: description, quantity, HS code
			// with its unit, origin country and an optional sample exemption.
			case 5: {
				rootView = inflater.inflate(R.layout.eif_gd, container,
						false);
				originCountryField = (AutoCompleteTextView) rootView
						.findViewById(R.id.spinner_eif_gd_country);
				// Uses the adapter built by section 2's reply. If that reply has not arrived, the
				// field gets no suggestions.
				originCountryField.setAdapter(countryAdapter);
				final CheckBox sampleCheckBox = (CheckBox) rootView
						.findViewById(R.id.checkBox_sample);
				final RelativeLayout sampleRelativeLayout = (RelativeLayout) rootView
						.findViewById(R.id.relativeLayout5);
				sampleExemptionSpinner = (Spinner) rootView
						.findViewById(R.id.spinner_sample);
				final EditText invValueField = (EditText) rootView
						.findViewById(R.id.bda_invoice_value);
				final EditText sampleOtherField = (EditText) rootView
						.findViewById(R.id.et_sample_other);

				// The sample spinner stays disabled until the checkbox is checked. Unchecking
				// clears the selection and the sample fields.
				sampleExemptionSpinner.setEnabled(false);
				sampleExemptionSpinner.setSelection(0);
				sampleCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {
									sampleExemptionSpinner
											.setEnabled(true);

								} else {
									sampleExemptionSpinner
											.setEnabled(false);
									sampleExemptionSpinner
											.setSelection(0);
									invValueField.setText(null);
									sampleOtherField.setText(null);

								}
							}
						});
				// The sample checkbox is enabled only if section 3 stored a total invoice value
				// other than "0". This is decided once, when the view is created.
				if (AddEifActivity.form.getTotalInvoiceValue() != null
						&& !AddEifActivity.form.getTotalInvoiceValue()
						.equalsIgnoreCase("0")) {
					sampleCheckBox.setEnabled(true);
				} else {
					sampleCheckBox.setEnabled(false);
				}
				// Positions 1 to 3 show the sample panel with an 8 dp top margin, and position 3
				// also shows the free-text field. Position 0 collapses the panel and clears that
				// field.
				sampleExemptionSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(
									AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								if (sampleExemptionSpinner
										.getSelectedItemId() == 1
										|| sampleExemptionSpinner
										.getSelectedItemId() == 2
										|| sampleExemptionSpinner
										.getSelectedItemId() == 3) {

									sampleRelativeLayout
											.setLayoutParams(new LinearLayout.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													ViewGroup.LayoutParams.WRAP_CONTENT));

									sampleRelativeLayout
											.setVisibility(LinearLayout.VISIBLE);
									if (sampleRelativeLayout
											.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
										ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) sampleRelativeLayout
												.getLayoutParams();

										float scale = getActivity().getApplicationContext()
												.getResources()
												.getDisplayMetrics().density;
										int marginLeftInPx = (int) (0 * scale), marginTopInPx = (int) (8 * scale);
										int marginRightInPx = (int) (0 * scale), marginBottomInPx = (int) (0 * scale);
										p.setMargins(marginLeftInPx,
												marginTopInPx,
												marginRightInPx,
												marginBottomInPx);
										sampleRelativeLayout
												.requestLayout();
									}

									if (sampleExemptionSpinner
											.getSelectedItemId() == 3) {
										sampleOtherField
												.setVisibility(LinearLayout.VISIBLE);
									} else {
										sampleOtherField.setText(null);
										sampleOtherField
												.setVisibility(LinearLayout.INVISIBLE);
									}
								}
								if (sampleExemptionSpinner
										.getSelectedItemId() == 0) {
									sampleRelativeLayout
											.setLayoutParams(new LinearLayout.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													0));
									sampleRelativeLayout
											.setVisibility(LinearLayout.INVISIBLE);
									if (sampleRelativeLayout
											.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
										ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) sampleRelativeLayout
												.getLayoutParams();

										float scale = getActivity().getApplicationContext()
												.getResources()
												.getDisplayMetrics().density;
										int marginLeftInPx = (int) (0 * scale), marginTopInPx = (int) (8 * scale);
										int marginRightInPx = (int) (0 * scale), marginBottomInPx = (int) (0 * scale);
										p.setMargins(marginLeftInPx,
												marginTopInPx,
												marginRightInPx,
												marginBottomInPx);
										sampleRelativeLayout
												.requestLayout();
									}

									sampleOtherField.setText(null);
									sampleOtherField
											.setVisibility(LinearLayout.INVISIBLE);
								}
							}

							@Override
							public void onNothingSelected(
									AdapterView<?> arg0) {

							}
						});

				// Requests AndroidSettings/<NTN>/7/0~0 for the HS code suggestions and the sample
				// exemption list.
				if (networkHelper.isNetworkAvailable(getActivity())) {
					PathBuilder map = new PathBuilder();
					map.setHost(getResources()
							.getString(R.string.action_uri)
							+ "AndroidSettings/" + ActivityAfterLogin.masterNtn + "/" +
							"7" + "/" + "0" + '~' + "0");
					map.setPath("GET");
					new FormDataLoadTask().execute(new PathBuilder[]{map});
				} else {
					Toast.makeText(getActivity().getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
				}

				final EditText descriptionField = (EditText) rootView
						.findViewById(R.id.et_eif_gd);
				unitLabel = (TextView) rootView
						.findViewById(R.id.et_eif_uom);

				final EditText qField = (EditText) rootView
						.findViewById(R.id.et_eif_qty);

				// Same alignment handling as the total field in section 3: right-aligned with the
				// cursor at the end while there is text.
				qField.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode,
										 KeyEvent event) {
						try {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								if (qField.getText().length() > 0) {
									qField.setGravity(Gravity.RIGHT);
									qField.setEllipsize(android.text.TextUtils.TruncateAt.END);
									qField.setSelection(qField.getText()
											.length());
								} else {
									qField.setGravity(Gravity.LEFT);
								}
							}
						} catch (Exception e) {
						}

						return false;
					}
				});

				hsCodeField = (AutoCompleteTextView) rootView
						.findViewById(R.id.et_eif_hscode);
				// Choosing an HS code suggestion requests AndroidSettings/<HS code>/8/0~0.
				// branchChecked sends the reply to the branch that writes UOM_Code into unitLabel.
				hsCodeField
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(
									AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								if (networkHelper
										.isNetworkAvailable(getActivity())) {
									String hsCode = hsCodeField.getText().toString();
									branchChecked = true;
									PathBuilder getCityURL = new PathBuilder();
									getCityURL
											.setHost(getResources()
													.getString(
															R.string.action_uri)
													+ "AndroidSettings/"
													+ hsCode
													+ "/8/0~0");
									getCityURL.setPath("GET");
									new FormDataLoadTask()
											.execute(new PathBuilder[]{getCityURL});

								} else {
									Toast.makeText(
											getActivity().getApplicationContext(),
											"Network Error",
											Toast.LENGTH_LONG).show();
								}
							}
						});

				// The same lookup runs on every focus change, gaining or losing, whenever the
				// field has text, so a typed code also gets its unit.
				hsCodeField
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							public void onFocusChange(View v,
													  boolean hasFocus) {
								if (networkHelper
										.isNetworkAvailable(getActivity())) {
									String hsCode = hsCodeField.getText().toString();
									if (hsCode != null
											&& !hsCode.isEmpty()) {
										branchChecked = true;
										PathBuilder getCityURL = new PathBuilder();
										getCityURL
												.setHost(getResources()
														.getString(
																R.string.action_uri)
														+ "AndroidSettings/"
														+ hsCode
														+ "/8/0~0");
										getCityURL.setPath("GET");
										new FormDataLoadTask()
												.execute(new PathBuilder[]{getCityURL});
									}
								}

							}
						});
				invValueField.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode,
										 KeyEvent event) {
						try {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								if (invValueField.getText().length() > 0) {
									invValueField.setGravity(Gravity.RIGHT);
									invValueField.setEllipsize(android.text.TextUtils.TruncateAt.END);
									invValueField.setSelection(invValueField.getText()
											.length());
								} else {
									invValueField.setGravity(Gravity.LEFT);
								}
							}
						} catch (Exception e) {
						}

						return false;
					}
				});

				// Rewrites the sample value with two decimals on each focus change, so "50"
				// becomes "50.00"; empty text and a lone "." are left as they are.
				invValueField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						String text = invValueField.getText().toString();
						if (!TextUtils.isEmpty(text) && !text.equalsIgnoreCase(".")) {

							float value = Float.parseFloat(text);
							text = String.format("%.2f", value);
						}
						invValueField.setText(text);

					}
				});

				// An edited form counts as complete in every step.
				if (AddEifActivity.form.getEditMode().equalsIgnoreCase(
						"1")) {
					AddEifActivity.step1Filled = true;
					AddEifActivity.step2Filled = true;
					AddEifActivity.step3Filled = true;
					AddEifActivity.step4Filled = true;
					AddEifActivity.step5Filled = true;
				}

				// For a draft, all five flags become true only when Step1 to Step4 are all "1".
				if (ActivityAfterLogin.eifPrefsEditor != null) {
					if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")) {
						if (ActivityAfterLogin.eifPrefs.getString(
								"IsEifPref", "0").equalsIgnoreCase("1")) {
							if (ActivityAfterLogin.eifPrefs.getString(
									"Step1", "0").equalsIgnoreCase("1")) {
								if (ActivityAfterLogin.eifPrefs
										.getString("Step2", "0")
										.equalsIgnoreCase("1")) {
									if (ActivityAfterLogin.eifPrefs
											.getString("Step3", "0")
											.equalsIgnoreCase("1")) {
										if (ActivityAfterLogin.eifPrefs
												.getString(
														"Step4",
														"0")
												.equalsIgnoreCase(
														"1")) {
											AddEifActivity.step1Filled = true;
											AddEifActivity.step2Filled = true;
											AddEifActivity.step3Filled = true;
											AddEifActivity.step4Filled = true;
											AddEifActivity.step5Filled = true;
										}
									}
								}
							}
						}
					}
				}
				// button clears the item fields, b2 adds the item, and b3 opens the item list.
				final Button button = (Button) rootView
						.findViewById(R.id.tabs_search_clear);
				final Button b2 = (Button) rootView
						.findViewById(R.id.button_eif_gd_Save);
				final Button b3 = (Button) rootView
						.findViewById(R.id.button_eif_gd_View);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						originCountryField.setText(null);
						descriptionField.setText(null);
						unitLabel.setText(null);
						qField.setText(null);
						hsCodeField.setText(null);
						invValueField.setGravity(Gravity.LEFT);
						sampleExemptionSpinner.setSelection(0);
						invValueField.setText(null);
						sampleOtherField.setText(null);
						sampleExemptionSpinner.setEnabled(false);
						sampleCheckBox.setChecked(false);

					}
				});

				// Validates one goods item, appends it to AddEifActivity.items and opens
				// ActivityEifItems.
				b2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String errors = "";
						if (descriptionField.getText().toString()
								.isEmpty()) {
							errors += "Please Enter Goods Description"
									+ '\n';
						}
						if (qField.getText().toString().isEmpty()) {
							errors += "Please Enter Quantity" + '\n';
						}
						// An empty unit label means the HS lookup found no unit, so the code is
						// treated as invalid.
						if (hsCodeField.getText().toString().isEmpty()
								|| unitLabel.getText().toString()
								.isEmpty()) {
							errors += "Please Enter Valid Hscode" + '\n';
						}

						if (originCountryField.getText().toString()
								.isEmpty()) {
							errors += "Please Enter Country of Origin"
									+ '\n';
						}
						if (sampleCheckBox.isChecked() == true) {
							if (sampleExemptionSpinner
									.getSelectedItemId() == 0) {
								errors += "Please select sample" + '\n';
							}

						}
						// Once a sample exemption is chosen, a sample value above 0 is required,
						// unless dataLoaded is set and the form has no total invoice value.
						if (sampleExemptionSpinner.getSelectedItemId() > 0
								&& (!dataLoaded || AddEifActivity.form.getTotalInvoiceValue() != null)) {
							if (!invValueField.getText().toString()
									.isEmpty()) {
								try {
									if (!invValueField.getText().toString()
											.equalsIgnoreCase(".")) {
										if (Double.parseDouble(invValueField
												.getText().toString()) <= 0) {
											errors += "Sample Value cannot be Zero"
													+ '\n';
										}
									} else {
										invValueField.setText(null);
										invValueField.setGravity(Gravity.LEFT);
										errors += "Sample Value cannot be Zero"
												+ '\n';
									}

								} catch (Exception ex) {
								}

							} else {
								errors += "Sample Value cannot be Zero or Empty "
										+ '\n';
							}
						}

						if (sampleExemptionSpinner
								.getSelectedItemId() == 3) {
							if (sampleOtherField.getText().toString()
									.isEmpty()) {
								errors += "Please Enter Sample(Other) Value"
										+ '\n';
							}
						}
						// The sample value ms is compared with the total invoice value ti and with
						// asi, the sum of items already added. With ti 1000 and items of 600 and
						// 300, asi is 900: ms 100 passes, because 1000 is not above 1000, and ms
						// 150 fails. Once asi reaches 1000, any sample value fails.
						if (!invValueField.getText().toString().isEmpty()) {
							try {
								if (!invValueField.getText().toString()
										.equalsIgnoreCase(".")) {
									if (!AddEifActivity.form
											.getTotalInvoiceValue()
											.equalsIgnoreCase(".")) {
										double ms = Double.parseDouble(invValueField.getText()
												.toString());
										double ti = 0.0;
										if (AddEifActivity.form.getTotalInvoiceValue() != null) {
											ti = Double
													.parseDouble(AddEifActivity.form
															.getTotalInvoiceValue());
										}
										double asi = 0.0;
										if (!AddEifActivity.items.isEmpty()) {
											for (RegistrationDetailsRecord p : AddEifActivity.items) {
												asi += Double.parseDouble(p.getInvoiceValue());
											}
										}
										if (ms > ti || asi >= ti
												|| ms + asi > ti) {
											errors += "Sample Value cannot be greater than Total Invoice Value"
													+ '\n';
										}
									}
								}
							} catch (Exception ex) {
							}
						}
						// Items can be added only after steps 1 to 4 are marked filled.
						if (!(AddEifActivity.step1Filled
								&& AddEifActivity.step2Filled
								&& AddEifActivity.step3Filled && AddEifActivity.step4Filled)) {
							errors += "Please fill all required data of step 1 to 4\n Record not saved";
						}

						if (!errors.isEmpty()) {
							Toast.makeText(getActivity().getApplicationContext(), errors,
									Toast.LENGTH_LONG).show();
						} else {
							try {
								// The origin must be a name in the shared countryNames. Otherwise
								// get(-1) throws and the catch shows the country message.
								int d = countryNames.indexOf(originCountryField
										.getText().toString().trim());

								String orginCountryCode = countryCodes
										.get(d);
								RegistrationDetailsRecord record = new RegistrationDetailsRecord();
								// The entry date uses yyyy-MM-dd, unlike the MM/dd/yyyy used for
								// form dates.
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd");
								String currentDateandTime = sdf
										.format(new Date());
								int count = AddEifActivity.items.size();
								String decDescription = descriptionField
										.getText().toString().trim()
										.replaceAll("\\\\\\\\n", "")
										.replace(System
														.getProperty("line.separator"),
												" ");
								// The detail id is the list size plus one, so with two items
								// already added the new one gets "3".
								record.setRegistrationDetailsId(""
										+ (count + 1));
								record.setRegistrationId("0");
								record.setDeclaredDescription(decDescription);
								record.setHsCode(hsCodeField
										.getText().toString());
								record.setEntryBy(ActivityAfterLogin.userRoleId);
								record.setEntryDate(currentDateandTime);
								record.setInvoiceCurrency(AddEifActivity.form
										.getInvoiceCurrency());
								record.setIsActive("1");
								record.setOriginCountryId(orginCountryCode);
								record.setQuantity(qField.getText().toString());
								record.setQuantityUnitCode(unitLabel
										.getText().toString());
								record.setOrigin(originCountryField.getText()
										.toString());
								if (!invValueField.getText().toString()
										.isEmpty()) {
									record.setInvoiceValue(invValueField.getText()
											.toString());
								} else {
									record.setInvoiceValue("0");
								}
								// The sample exemption id is the spinner position. The remark and
								// value are its text, or "" for the prompt, and id 3 takes the
								// free-text value instead.
								record.setSampleExId(""
										+ sampleExemptionSpinner
										.getSelectedItemId());

								if (sampleExemptionSpinner
										.getSelectedItemId() == 0) {
									record.setRemark("");
								} else {
									record.setRemark(""
											+ sampleExemptionSpinner
											.getSelectedItem());
								}
								if (sampleExemptionSpinner
										.getSelectedItemId() == 3) {
									record.setSampleExValue(sampleOtherField
											.getText().toString());
								} else if (sampleExemptionSpinner
										.getSelectedItemId() == 0) {
									record.setSampleExValue("");
								} else {
									record.setSampleExValue(""
											+ sampleExemptionSpinner
											.getSelectedItem());
								}

								// Assignment is "3" for an edited form and "1" for a new one.
								if (AddEifActivity.form.getEifId() != null) {
									if (AddEifActivity.form != null && AddEifActivity.form.getEditMode() != null) {
										if (AddEifActivity.form.getEditMode().equalsIgnoreCase("1")) {
											record.setAssignmentId("3");
										} else {
											record.setAssignmentId("1");
										}
									} else {
										record.setAssignmentId("1");
									}
								} else {
									record.setAssignmentId("1");
								}
								// The shared items list keeps the record for the item screen and
								// for buildGoodsJson.
								AddEifActivity.items
										.add(record);

								AddEifActivity.step5Filled = true;
								// The list cannot be empty right after the add, so this always
								// clears the fields and opens the item list.
								if (AddEifActivity.items.isEmpty()) {
									Toast.makeText(getActivity().getApplicationContext(),
											"No Record Found",
											Toast.LENGTH_LONG).show();
								} else {
									originCountryField.setText(null);
									descriptionField.setText(null);
									unitLabel.setText(null);
									qField.setText(null);
									hsCodeField.setText(null);
									invValueField.setGravity(Gravity.LEFT);
									sampleExemptionSpinner.setSelection(0);
									invValueField.setText(null);
									sampleOtherField.setText(null);
									sampleExemptionSpinner.setEnabled(false);
									sampleCheckBox.setChecked(false);

									Intent iim = new Intent(getActivity(),
											ActivityEifItems.class);
									startActivity(iim);
								}


							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(getActivity().getApplicationContext(),
										"Please enter correct country name.", Toast.LENGTH_LONG).show();
							}

						}
					}
				});

				// Opens the item list only when at least one item exists.
				b3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (AddEifActivity.items.isEmpty()) {
							Toast.makeText(getActivity().getApplicationContext(),
									"No Record Found", Toast.LENGTH_LONG)
									.show();
						} else {
							Intent iim = new Intent(getActivity(),
									ActivityEifItems.class);
							startActivity(iim);
						}
					}
				});

				break;
			}
			// Section 6 holds the undertaking checkbox with Save and Submit. Both recheck the step
			// 3 rules, set status and save mode on the form, and post buildEifJson output to
			// SaveFormI/ through SaveEifTask.
			case 6: {
				rootView = inflater.inflate(R.layout.activity_eif_disclaimer,
						container, false);
				final CheckBox undertakingCheckBox = (CheckBox) rootView
						.findViewById(R.id.checkBox_eif_undertaking);
				if (AddEifActivity.form.getEifId() != null) {
					if (AddEifActivity.form != null
							&& AddEifActivity.form.getEditMode() != null
							&& AddEifActivity.form.getEditMode().equalsIgnoreCase("1")) {
						// An edited form starts with the undertaking checked.
						undertakingCheckBox.setChecked(true);
					}
				}
				submitButton = (Button) rootView.findViewById(R.id.b_eif_save);
				final Button submitEifButton = (Button) rootView
						.findViewById(R.id.b_eif_submit);

				// For a draft, any step whose StepN key is not "1" is marked unfilled again.
				if (ActivityAfterLogin.eifPrefs != null) {
					if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")) {
						if (ActivityAfterLogin.eifPrefs.getString(
								"IsEifPref", "0").equalsIgnoreCase("1")) {
							if (!ActivityAfterLogin.eifPrefs.getString(
									"Step1", "0").equalsIgnoreCase("1")) {
								AddEifActivity.step1Filled = false;
							}
							if (!ActivityAfterLogin.eifPrefs
									.getString("Step2", "0")
									.equalsIgnoreCase("1")) {
								AddEifActivity.step2Filled = false;
							}
							if (!ActivityAfterLogin.eifPrefs
									.getString("Step3", "0")
									.equalsIgnoreCase("1")) {
								AddEifActivity.step3Filled = false;
							}
							if (!ActivityAfterLogin.eifPrefs
									.getString("Step4", "0")
									.equalsIgnoreCase("1")) {
								AddEifActivity.step4Filled = false;
							}
							if (!ActivityAfterLogin.eifPrefs
									.getString("Step5", "0")
									.equalsIgnoreCase("1")) {
								AddEifActivity.step5Filled = false;
							}
						}
					}
				}

				// Save needs the undertaking. Step 3 is marked unfilled if mode "2" lacks a date,
				// mode "4" lacks the LC number, or dataLoaded is set without an intended payment
				// date. Any exception in these checks is ignored.
				submitButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (undertakingCheckBox.isChecked()) {
							try {
								if (AddEifActivity.form.getPaymentModeId() != null) {
									if (AddEifActivity.form.getPaymentModeId().equalsIgnoreCase(
											"2")) {
										if (AddEifActivity.form.getTransportDocDate().isEmpty()
												|| AddEifActivity.form.getIntendedPaymentDate()
												.isEmpty()
												|| AddEifActivity.form.getFinalShipmentDate()
												.isEmpty()) {
											AddEifActivity.step3Filled = false;

										}
									}
									if (AddEifActivity.form.getPaymentModeId()
											.equalsIgnoreCase("4")) {
										if (AddEifActivity.form.getLcNumber()
												.isEmpty()) {
											AddEifActivity.step3Filled = false;
										}
									}

								}
								if (dataLoaded) {
									if (AddEifActivity.form.getIntendedPaymentDate()
											.isEmpty()) {
										AddEifActivity.step3Filled = false;
									}

								}
							} catch (Exception e) {

							}

							// The form is posted only when all five steps are filled.
							if (AddEifActivity.step1Filled
									&& AddEifActivity.step2Filled
									&& AddEifActivity.step3Filled
									&& AddEifActivity.step4Filled
									&& AddEifActivity.step5Filled) {
								AddEifActivity.form
										.setTraderUserRoleId(ActivityAfterLogin.userRoleId);
								// Saving sets status "5" for an edited form and "1" for a new one.
								// It always sets save mode "1".
								if (AddEifActivity.form.getEifId() != null) {
									if (AddEifActivity.form != null
											&& AddEifActivity.form.getEditMode() != null) {
										if (AddEifActivity.form
												.getEditMode().equalsIgnoreCase(
														"1")) {
											AddEifActivity.form
													.setStatus("5");
										} else {
											AddEifActivity.form
													.setStatus("1");
										}
									} else {
										AddEifActivity.form
												.setEifId("0");
										AddEifActivity.form
												.setStatus("1");
									}
								} else {
									AddEifActivity.form.setEifId("0");
									AddEifActivity.form.setStatus("1");
								}
								AddEifActivity.form
										.setSaveMode("1");
								// The form JSON is sent as the eifData parameter of a POST to
								// SaveFormI/.
								if (networkHelper
										.isNetworkAvailable(getActivity())) {

									HashMap<String, String> paramData = new HashMap<String, String>();

									String jsonEifFormDataString = buildEifJson();
									// Each escaped slash in the JSON text from buildEifJson is
									// unescaped before it is posted as eifData: \/ reaches the
									// server as /. Other escapes, such as \" and \\, stay.
									String jsonEifFormDataStringEditted = jsonEifFormDataString
											.replaceAll("\\\\/", "/");

									paramData.put("eifData",
											jsonEifFormDataStringEditted);

									PathBuilder getURL = new PathBuilder();
									getURL.setHost(getResources().getString(
											R.string.action_uri)
											+ "SaveFormI/");
									getURL.setPath("POST");
									getURL.setParams(paramData);
									new SaveEifTask()
											.execute(new PathBuilder[]{getURL});

									// Disables the save button until GoodsTask re-enables it after
									// a status "1" save.
									submitButton
											.setEnabled(false);
								} else {
									Toast.makeText(
											getActivity().getApplicationContext(),
											"Network Error",
											Toast.LENGTH_LONG).show();
								}
							}else if(AddEifActivity.step3Filled==false && AddEifActivity.step1Filled && AddEifActivity.step2Filled && AddEifActivity.step4Filled
									&& AddEifActivity.step5Filled){
								ViewPager viewPager = (ViewPager) getActivity()
										.findViewById(R.id.eifviewpager);
								viewPager.setCurrentItem(2);
								Toast.makeText(getActivity().getApplicationContext(),
										"Please fill all required data of step 3\n Record not saved.", Toast.LENGTH_LONG)
										.show();
							}else{
								Toast.makeText(getActivity().getApplicationContext(),
										"Please fill all required data of step 1 to 5\n Record not saved.", Toast.LENGTH_LONG)
										.show();
							}
						} else {
							Toast.makeText(
									getActivity().getApplicationContext(),
									"Please check the undertaking/declaration to proceed further",
									Toast.LENGTH_LONG).show();
						}
					}
				});
				// Submit runs the same undertaking and mode "2" date checks as Save, without the
				// LC and dataLoaded checks. On success it posts with save mode "2" and status "2".
				// The button is not disabled while the request runs.
				submitEifButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (undertakingCheckBox.isChecked()) {
							try {
								if (AddEifActivity.form.getPaymentModeId() != null) {
									if (AddEifActivity.form.getPaymentModeId().equalsIgnoreCase(
											"2")) {
										if (AddEifActivity.form.getTransportDocDate().isEmpty()
												|| AddEifActivity.form.getIntendedPaymentDate()
												.isEmpty()
												|| AddEifActivity.form.getFinalShipmentDate()
												.isEmpty()) {
											AddEifActivity.step3Filled = false;

										}
									}
								}


							} catch (Exception e) {

							}
							if (AddEifActivity.step1Filled
									&& AddEifActivity.step2Filled
									&& AddEifActivity.step3Filled
									&& AddEifActivity.step4Filled
									&& AddEifActivity.step5Filled) {
								// Submit always uses save mode "2" and form status "2", for
								// edited and new forms alike.
								AddEifActivity.form
										.setSaveMode("2");
								if (AddEifActivity.form.getEifId() != null) {
									if (AddEifActivity.form != null
											&& AddEifActivity.form.getEditMode() != null) {
										if (AddEifActivity.form
												.getEditMode().equalsIgnoreCase(
														"1")) {
											AddEifActivity.form
													.setStatus("2");
										} else {
											AddEifActivity.form
													.setStatus("2");
										}
									} else {
										AddEifActivity.form
												.setStatus("2");
									}
								} else {
									AddEifActivity.form.setStatus("2");
								}
								if (networkHelper
										.isNetworkAvailable(getActivity())) {


									HashMap<String, String> paramData = new HashMap<String, String>();

									String jsonEifFormDataString = buildEifJson();
									String jsonEifFormDataStringEditted = jsonEifFormDataString
											.replaceAll("\\\\/", "/");
									// Writes the full form JSON to the log under the tag eifData.
									Log.i("eifData", jsonEifFormDataStringEditted);
									paramData.put("eifData",
											jsonEifFormDataStringEditted);

									PathBuilder getURL = new PathBuilder();
									getURL.setHost(getResources().getString(
											R.string.action_uri)
											+ "SaveFormI/");
									getURL.setPath("POST");
									getURL.setParams(paramData);
									new SaveEifTask()
											.execute(new PathBuilder[]{getURL});
								} else {
									Toast.makeText(
											getActivity().getApplicationContext(),
											"Network Error",
											Toast.LENGTH_LONG).show();
								}
							}else{
								Toast.makeText(getActivity().getApplicationContext(),
										"Please fill all required data of step 1 to 5\n Record not saved.", Toast.LENGTH_LONG)
										.show();
							}

						}
					}
				});
				break;
			}
			// Unknown section numbers give a null view.
			default:
				rootView = null;
				break;
		}
		return rootView;
	}

    // Serializes the goods items of the current form into a JSON array string.
    public String buildGoodsJson(String regId, String assignmentId) {
        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (RegistrationDetailsRecord r : AddEifActivity.items) {
                // Quote removal repeats for each item but changes nothing after the first pass, so
                // "\"1234\"" becomes 1234.
                regId = regId.replaceAll("\"", "");
                JSONObject innerObj = new JSONObject();
                innerObj.put("FormI_Registration_ID", (!(regId.isEmpty())) ? (regId.trim()) : "0");
                innerObj.put("HS_Code", (r.getHsCode() != null) ? r.getHsCode().trim() : null);
                innerObj.put("Declared_Description", (r.getDeclaredDescription() != null) ? r.getDeclaredDescription().trim() : null);
                innerObj.put("Origin_Country_ID", (r.getOriginCountryId() != null) ? r.getOriginCountryId() : "0");
                innerObj.put("Origin", (r.getOrigin() != null) ? r.getOrigin() : "0");
                innerObj.put("Quantity", (r.getQuantity() != null) ? r.getQuantity() : null);
                innerObj.put("Quantity_Unit_Code", (r.getQuantityUnitCode() != null) ? r.getQuantityUnitCode().trim() : null);
                innerObj.put("Invoice_Currency", (r.getInvoiceCurrency() != null) ? r.getInvoiceCurrency() : "0");
                innerObj.put("Invoice_Value", (r.getInvoiceValue() != null) ? r.getInvoiceValue() : "0");
                innerObj.put("Is_Active", (r.getIsActive() != null) ? r.getIsActive() : "0");
                innerObj.put("Entry_By", (r.getEntryBy() != null) ? r.getEntryBy() : null);
                innerObj.put("Entry_Date", (r.getEntryDate() != null) ? r.getEntryDate() : null);
                innerObj.put("Assignment_ID", (!assignmentId.isEmpty()) ? (assignmentId.trim()) : "0");
                innerObj.put("Sample_Exemption_ID", (r.getSampleExId() != null) ? r.getSampleExId() : "0");
                innerObj.put("Sample_Exemption", (r.getSampleExValue() != null) ? r.getSampleExValue().trim() : null);
                array.put(innerObj);
            }
            // Wrapping the array in an object and reading it back returns the same array, so the
            // result is just the array's text.
            obj.put("array", array);

            JSONArray readArray = obj.getJSONArray("array");

            return readArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends one GET request on a background thread and hands the reply to populateForm on the main
     * thread. Each run shows its own progress dialog, which is dismissed by whichever populateForm
     * branch handles the reply.
     */
    class FormDataLoadTask extends AsyncTask {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Only the first PathBuilder is sent.
            return sendRequest((PathBuilder[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The reply text is cast to String. populateForm works out what it means from the
            // section number and the flags.
            populateForm((String) o);
        }

        protected void populateForm(String formData) {
            super.onPostExecute(formData);

            // Branches are tried top to bottom. The flag conditions on the section 2 to 5 branches
            // decide whether a reply is read as that section's main lists or falls through to the
            // lookup branches at the end. Those lookup branches (branchChecked,
            // currencyLookupPending, portLookupPending) check no section number.
            if (getArguments().getInt("section_number") == 1) {

                // Lists are rebuilt on each reply, so a repeated load does not add duplicates.
                itemList = new ArrayList<String>();
                secondaryItemList = new ArrayList<String>();
                paymentModeList = new ArrayList<String>();
                remittanceReasonList = new ArrayList<String>();
                businessAddresses = new ArrayList<String>();
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(formData);
                    // All four tables must be present. A missing one makes getJSONArray throw, and
                    // the whole reply is skipped, leaving the spinners unchanged.
                    if (jsonObject.length() > 0) {
                        JSONArray table = jsonObject.getJSONArray("Table");
                        JSONArray table1 = jsonObject.getJSONArray("Table1");
                        JSONArray table2 = jsonObject.getJSONArray("Table2");
                        JSONArray table3 = jsonObject.getJSONArray("Table3");
                        if (table.length() > 0) {
                            // Each list starts with a prompt row so that position 0 means nothing
                            // chosen, which the Next checks rely on.
                            itemList.add("Select Business Name *");
                            for (int i = 0; i < table.length(); i++) {
                                JSONObject jsonO = table.getJSONObject(i);
                                itemList.add(jsonO.getString("BusinessName"));
                            }
                            ArrayAdapter<String> l = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, itemList);
                            l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            businessNameSpinner.setAdapter(l);
                        }
                        if (table1.length() > 0) {
                            secondaryItemList.add("Select Business Address *");
                            for (int i = 0; i < table1.length(); i++) {
                                JSONObject jsonO = table1.getJSONObject(i);
                                secondaryItemList.add(jsonO.getString("BusinessAddress"));
                                businessAddresses.add(jsonO.getString("BusinessAddress"));
                            }
                            ArrayAdapter<String> l = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, secondaryItemList);
                            l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            addressSpinner.setAdapter(l);
                        }
                        if (table2.length() > 0) {
                            paymentModeList.add("Select Mode of Import Payment *");
                            for (int i = 0; i < table2.length(); i++) {
                                JSONObject jsonO = table2.getJSONObject(i);
                                paymentModeList.add(jsonO.getString("Type_Name"));
                            }
                            ArrayAdapter<String> l = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, paymentModeList);
                            l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            paymentModeSpinner.setAdapter(l);
                        }
                        if (table3.length() > 0) {
                            remittanceReasonIds = new ArrayList<String>();
                            remittanceReasonIds.add("0");
                            remittanceReasonList.add("Select Remittance from Pakistan is not Involve Reason *");
                            for (int i = 0; i < table3.length(); i++) {
                                JSONObject jsonO = table3.getJSONObject(i);
                                remittanceReasonList.add(jsonO.getString("Name"));
                                remittanceReasonIds.add(jsonO.getString("Foreign_Remittance_Not_Involved_ID"));
                            }
                            try {
                                // Small screens get the horizontally scrolling item layout
                                if (getScreenDiagonal() < 5.0) {
                                    CustomSpinnerAdapter l = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, remittanceReasonList);
                                    l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    remittanceSpinner.setAdapter(l);
                                } else {
                                    ArrayAdapter<String> l = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, remittanceReasonList);
                                    l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    remittanceSpinner.setAdapter(l);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Edit mode parses the payment mode id and uses it directly as a spinner
                        // position, so the Type_Name rows must come in id order after the prompt.
                        // Name and address are matched by text, and getPosition gives -1 when the
                        // text is not found.
                        if (AddEifActivity.form.getEifId() != null) {
                            if (AddEifActivity.form != null && AddEifActivity.form.getEditMode() != null) {
                                if (AddEifActivity.form.getEditMode().equalsIgnoreCase("1")) {
                                    int index = Integer.parseInt(AddEifActivity.form.getPaymentModeId());
                                    String BusinessName = AddEifActivity.form.getImporterName().trim();
                                    String BusinessAddress = AddEifActivity.form.getImporterAddress().trim();
                                    //Set Business Name
                                    ArrayAdapter aas = (ArrayAdapter) businessNameSpinner.getAdapter();
                                    ArrayAdapter aas1 = (ArrayAdapter) addressSpinner.getAdapter();
                                    int positions2 = aas.getPosition(BusinessName);
                                    int positions3 = aas1.getPosition(BusinessAddress);
                                    businessNameSpinner.setSelection(positions2);
                                    int foriegnRemittanceNotInvolved = remittanceReasonIds.indexOf(AddEifActivity.form.getForeignRemittanceNotInvolvedId());
                                    addressSpinner.setSelection(positions3);
                                    paymentModeSpinner.setSelection(index);
                                    remittanceSpinner.setSelection(foriegnRemittanceNotInvolved);
                                }
                            }
                        }
                        // Preference defaults apply only to a new form (edit mode "0") and only when
                        // IsEifPref is "1"; edit mode restores from the saved EIF above instead.
                        if (ActivityAfterLogin.eifPrefs != null) {
                            if (ActivityAfterLogin.eifPrefs.getString("IsEifPref", "0").equalsIgnoreCase("1")) {
                                if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")) {
                                    // For a draft, the stored payment mode id is used as the
                                    // spinner position and the reason id is looked up in
                                    // remittanceReasonIds.
                                    int importerPaymentID = Integer.parseInt(ActivityAfterLogin.eifPrefs.getString("Mode_Of_Import_Payment_ID", "0"));
                                    int foriegnRemittanceNotInvolved = Integer.parseInt(ActivityAfterLogin.eifPrefs.getString("ForiegnRemittance_Not_Involved_ID", "0"));
                                    String ImporterName = ActivityAfterLogin.eifPrefs.getString("Importer_Name", "null");
                                    String ImporterAddress = ActivityAfterLogin.eifPrefs.getString("Importer_Address", "null");
                                    //Set Business Name
                                    ArrayAdapter aas = (ArrayAdapter) businessNameSpinner.getAdapter();
                                    ArrayAdapter aas1 = (ArrayAdapter) addressSpinner.getAdapter();
                                    int positions2 = aas.getPosition(ImporterName);
                                    int positions3 = aas1.getPosition(ImporterAddress);
                                    businessNameSpinner.setSelection(positions2);
                                    int foriegnRemittanceNotInvolvedObj = remittanceReasonIds.indexOf(ActivityAfterLogin.eifPrefs.getString("ForiegnRemittance_Not_Involved_ID","0"));
                                    addressSpinner.setSelection(positions3);
                                    paymentModeSpinner.setSelection(importerPaymentID);
                                    remittanceSpinner.setSelection(foriegnRemittanceNotInvolvedObj);
                                }
                            }

                        }
                    }
                } catch (JSONException e) {

                }
            } else if (getArguments().getInt("section_number") == 2 && !portLookupPending) {
                // Section 2 main lists. A port reply for this tab falls through to the
                // portLookupPending branch instead.
                countryNames = new ArrayList<String>();
                cityNames = new ArrayList<String>();
                secondaryItemList = new ArrayList<String>();
                progressDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(formData);
                    if (jsonObject.length() > 0) {
                        JSONArray table = jsonObject.getJSONArray("Table");
                        JSONArray table1 = jsonObject.getJSONArray("Table1");

                        // countryCodes and countryNames are rebuilt from Table in the same order,
                        // with no prompt, and are shared by all tabs.
                        countryCodes = new ArrayList<String>();
                        shipmentCountryCodes = new ArrayList<String>();

                        if (table.length() > 0) {
                            for (int i = 0; i < table.length(); i++) {
                                JSONObject jsonO = table.getJSONObject(i);
                                countryCodes.add(jsonO.getString("Country_ID"));
                                countryNames.add(jsonO.getString("Country_Name"));
                            }
                            countryAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, countryNames);
                            exporterCountryField.setAdapter(countryAdapter);
                            beneficiaryCountryField.setAdapter(countryAdapter);

                        }
                        if (table1.length() > 0) {
                            // shipmentCountryCodes holds Country_ID values with "0" paired to the
                            // prompt, so an id's index is its spinner position.
                            shipmentCountryCodes.add("0");
                            secondaryItemList.add("Select Shipment Country ");
                            for (int i = 0; i < table1.length(); i++) {
                                JSONObject jsonO = table1.getJSONObject(i);
                                shipmentCountryCodes.add(jsonO.getString("Country_ID"));
                                secondaryItemList.add(jsonO.getString("Country_Name"));
                            }
                            ArrayAdapter<String> l = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, secondaryItemList);
                            l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            shipmentCountrySpinner.setAdapter(l);
                        }
                        if (AddEifActivity.form.getEifId() != null) {
                            if (AddEifActivity.form != null && AddEifActivity.form.getEditMode() != null) {
                                if (AddEifActivity.form.getEditMode().equalsIgnoreCase("1")) {
                                    if (!AddEifActivity.form.getBeneficiaryCountryId().equalsIgnoreCase("0")) {
                                        // Edit mode turns stored ids back into names through the
                                        // aligned lists. The shipment selection fires its
                                        // listener, whose port reply then restores the port.
                                        int countryIndex = countryCodes.indexOf(AddEifActivity.form.getBeneficiaryCountryId());
                                        String name = (String) countryNames.get(countryIndex);
                                        beneficiaryCountryField.setText(name);
                                    }
                                    int country = countryCodes.indexOf(AddEifActivity.form.getExporterCountryId());
                                    String name = (String) countryNames.get(country);
                                    exporterCountryField.setText(name);
                                    int index = shipmentCountryCodes.indexOf(AddEifActivity.form.getShipmentCountryId());
                                    shipmentCountrySpinner.setSelection(index);
                                }
                            }
                        }
                        if (ActivityAfterLogin.eifPrefs != null) {
                            if (ActivityAfterLogin.eifPrefs.getString("IsEifPref", "0").equalsIgnoreCase("1")) {
                                if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")) {
                                    // Draft ids of "0" mean unset and are skipped.
                                    if (!ActivityAfterLogin.eifPrefs.getString("Beneficiary_Country_ID", "0").equalsIgnoreCase("0")) {
                                        int countryIndex = countryCodes.indexOf(ActivityAfterLogin.eifPrefs.getString("Beneficiary_Country_ID",
                                                "0"));
                                        String name = (String) countryNames.get(countryIndex);
                                        beneficiaryCountryField.setText(name);
                                    }
                                    if (!ActivityAfterLogin.eifPrefs.getString("Exporter_Country_ID", "0").equalsIgnoreCase("0")) {
                                        int country = countryCodes.indexOf(ActivityAfterLogin.eifPrefs.getString("Exporter_Country_ID", "0"));
                                        String name = (String) countryNames.get(country);
                                        exporterCountryField.setText(name);
                                    }
                                    if (!ActivityAfterLogin.eifPrefs.getString("Shipment_Country_ID", "0").equalsIgnoreCase("0")) {
                                        int index = shipmentCountryCodes.indexOf(ActivityAfterLogin.eifPrefs.getString("Shipment_Country_ID", "0"));
                                        shipmentCountrySpinner.setSelection(index);
                                    }
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                }
            } else if (getArguments().getInt("section_number") == 3 && !currencyLookupPending) {
                // Section 3 main lists. An exchange rate reply for this tab falls through to the
                // currencyLookupPending branch instead.
                itemList = new ArrayList<String>();
                currencyItems = new ArrayList<String>();
                progressDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(formData);
                    if (jsonObject.length() > 0) {
                        JSONArray table = jsonObject.getJSONArray("Table");
                        JSONArray table1 = jsonObject.getJSONArray("Table1");
                        if (table.length() > 0) {
                            // deliveryTermCodes and itemList are aligned, with "0" paired to the
                            // prompt, so a delivery term id's index is its position in
                            // deliveryTermsSpinner.
                            deliveryTermCodes = new ArrayList<String>();
                            deliveryTermCodes.add("0");
                            itemList.add("Select Delivery Term *");
                            for (int i = 0; i < table.length(); i++) {
                                JSONObject jsonO = table.getJSONObject(i);
                                deliveryTermCodes.add(jsonO.getString("Delivery_Term_ID"));
                                itemList.add(jsonO.getString("Delivery_Term"));
                            }
                            ArrayAdapter<String> l = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, itemList);
                            l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            deliveryTermsSpinner.setAdapter(l);
                        }
                        if (table1.length() > 0) {
                            // currencyCodes holds each currency row's Country_ID, with "0" for the
                            // prompt. That value is sent as the invoice currency and in the rate
                            // request.
                            currencyCodes = new ArrayList<String>();
                            currencyCodes.add("0");
                            currencyItems.add("Select Invoice Currency *");
                            for (int i = 0; i < table1.length(); i++) {
                                JSONObject jsonO = table1.getJSONObject(i);
                                currencyCodes.add(jsonO.getString("Country_ID"));
                                currencyItems.add(jsonO.getString("Currency"));
                            }
                            currencyAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, currencyItems);
                            currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            currencySpinner.setAdapter(currencyAdapter);
                        }
                        if (AddEifActivity.form.getEifId() != null) {
                            if (AddEifActivity.form != null && AddEifActivity.form.getEditMode() != null) {
                                if (AddEifActivity.form.getEditMode().equalsIgnoreCase("1")) {

                                    if (!AddEifActivity.form.getDeliveryTermId().equalsIgnoreCase("0")) {
                                        int deliveryTermIndex = deliveryTermCodes.indexOf(AddEifActivity.form.getDeliveryTermId());
                                        deliveryTermsSpinner.setSelection(deliveryTermIndex);
                                    }

                                    // Restoring the currency selection fires the currency
                                    // listener, whose rate reply then overwrites the exchange rate
                                    // restored in onCreateView.
                                    int currencyIndex = currencyCodes.indexOf(AddEifActivity.form.getInvoiceCurrency());
                                    currencySpinner.setSelection(currencyIndex);
                                }
                            }
                        }
                        if (ActivityAfterLogin.eifPrefs != null) {
                            if (ActivityAfterLogin.eifPrefs.getString("IsEifPref", "0").equalsIgnoreCase("1")) {
                                if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")) {

                                    if (!ActivityAfterLogin.eifPrefs.getString("Delivery_Term_ID", "0").equalsIgnoreCase("0")) {
                                        int deliveryTermIndexObj=deliveryTermCodes.indexOf(ActivityAfterLogin.eifPrefs.getString("Delivery_Term_ID", "0"));
                                        deliveryTermsSpinner.setSelection(deliveryTermIndexObj);
                                    }

                                    if(!ActivityAfterLogin.eifPrefs.getString("Invoice_Currency","0").equalsIgnoreCase("0")) {
                                        int currencyIndexObj = currencyCodes.indexOf(ActivityAfterLogin.eifPrefs.getString("Invoice_Currency", "0"));
                                        currencySpinner.setSelection(currencyIndexObj);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (getArguments().getInt("section_number") == 4 && bankChecked) {
                itemList = new ArrayList<String>();
                progressDialog.dismiss();
                beneficiaryNames.clear();
                branchCodes.clear();
                bankCodes.clear();
                try {
                    JSONObject jsonObject = null;
                    itemList.add("Select Bank *");
                    bankCodes.add("0");
                    jsonObject = new JSONObject(formData);

                    if (jsonObject.length() > 0) {
                        JSONArray table = jsonObject.getJSONArray("Table");
                        if (table.length() > 0) {
                            for (int i = 0; i < table.length(); i++) {
                                JSONObject jsonO = table.getJSONObject(i);
                                bankCodes.add(jsonO.getString("Bank_ID"));
                                itemList.add(jsonO.getString("Title"));
                            }
                        }
                    }

                } catch (JSONException e) {

                }
                // The adapter is set even if parsing failed, leaving only the prompt row.
                ArrayAdapter<String> l = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, itemList);
                l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                bankSpinner2.setAdapter(l);
                bankChecked = false;
                if (AddEifActivity.form.getEifId() != null) {
                    if (AddEifActivity.form != null && AddEifActivity.form.getEditMode() != null) {
                        // When an edited form is restored (loadedSaved), selecting the saved bank
                        // fires the bank listener, which requests its cities. The city reply then
                        // selects the saved city, which requests the branches, so each step waits
                        // on the previous reply.
                        if (AddEifActivity.loadedSaved && AddEifActivity.form.getEditMode().equalsIgnoreCase("1")) {
                            if (bankCodes.isEmpty() || bankCodes.size() <= 0) {
                                AddEifActivity.form.setBankCityId("0");
                                AddEifActivity.form.setBranchId("0");
                            } else {
                                int bankIndex = bankCodes.indexOf(AddEifActivity.form.getBankId());
                                bankSpinner2.setSelection(bankIndex);
                            }
                        }
                    }
                }
                if(ActivityAfterLogin.eifPrefsEditor != null) {
                    if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")){
                        if (ActivityAfterLogin.eifPrefs.getString("IsEifPref", "0").equalsIgnoreCase("1")) {
                            if (!ActivityAfterLogin.eifPrefs.getString("Bank_ID","0").equalsIgnoreCase("0")){
                                if(!bankCodes.isEmpty() && bankCodes.size() > 0 ){
                                    int bankIndexObj = bankCodes.indexOf(ActivityAfterLogin.eifPrefs.getString("Bank_ID","0"));
                                    bankSpinner2.setSelection(bankIndexObj);
                                }
                            }
                        }
                    }
                }

            } else if (getArguments().getInt("section_number") == 4 && !branchLoadPending) { // Bank Cities
                progressDialog.dismiss();
                itemList = new ArrayList<String>();
                beneficiaryNames.clear();
                branchCodes.clear();
                JSONObject jsonObject = null;
                beneficiaryNames.add("0");
                itemList.add("Select City *");
                try {
                    jsonObject = new JSONObject(formData);
                    if (jsonObject.length() > 0) {
                        JSONArray table = jsonObject.getJSONArray("Table");
                        if (table.length() > 0) {
                            for (int i = 0; i < table.length(); i++) {
                                JSONObject jsonO = table.getJSONObject(i);
                                beneficiaryNames.add(jsonO.getString("City_ID"));
                                itemList.add(jsonO.getString("City_Name"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayAdapter<String> l = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, itemList);
                l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner2.setAdapter(l);
                if (AddEifActivity.form.getEifId() != null) {
                    if (AddEifActivity.form != null && AddEifActivity.form.getEditMode() != null) {
                        if (AddEifActivity.loadedSaved && AddEifActivity.form.getEditMode().equalsIgnoreCase("1")) {
                            // A list holding only the prompt means the bank has no cities, so the
                            // branch id becomes "0" and the branch spinner is emptied.
                            if (beneficiaryNames.isEmpty() || beneficiaryNames.size() <= 1) {
                                AddEifActivity.form.setBranchId("0");
                                ArrayAdapter aa = (ArrayAdapter) branchSpinner.getAdapter();
                                if (aa != null) {
                                    aa.clear();
                                    branchSpinner.setAdapter(aa);
                                }
                            } else {
                                int cityIndex = beneficiaryNames.indexOf(AddEifActivity.form.getBankCityId());
                                citySpinner2.setSelection(cityIndex);
                            }
                        }
                    }
                }
                if(ActivityAfterLogin.eifPrefsEditor != null) {
                    if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")){
                        if (ActivityAfterLogin.eifPrefs.getString("IsEifPref", "0").equalsIgnoreCase("1")) {
                            if (!ActivityAfterLogin.eifPrefs.getString("Bank_City_ID","0").equalsIgnoreCase("0")){
                                if(beneficiaryNames.isEmpty() || beneficiaryNames.size() <= 1){
                                    AddEifActivity.form.setBranchId("0");
                                    ArrayAdapter aa = (ArrayAdapter) branchSpinner.getAdapter();
                                    if (aa != null) {
                                        aa.clear();
                                        branchSpinner.setAdapter(aa);
                                    }
                                }
                                else{
                                    int cityIndexObj=beneficiaryNames.indexOf(ActivityAfterLogin.eifPrefs.getString("Bank_City_ID","0"));
                                    citySpinner2.setSelection(cityIndexObj);
                                }
                            }
                        }
                    }
                }
            } else if (getArguments().getInt("section_number") == 4 && branchLoadPending) { //Bank Branches
                progressDialog.dismiss();
                itemList = new ArrayList<String>();
                branchCodes.clear();
                branchCodes.add("0");
                itemList.add("Select Branch *");
                JSONObject jsonObject = null;
                branchLoadPending = false;
                try {
                    jsonObject = new JSONObject(formData);
                    if (jsonObject.length() > 0) {
                        JSONArray table = jsonObject.getJSONArray("Table");
                        if (table.length() > 0) {
                            for (int i = 0; i < table.length(); i++) {
                                JSONObject jsonO = table.getJSONObject(i);
                                branchCodes.add(jsonO.getString("Branch_ID"));
                                itemList.add(jsonO.getString("Title"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayAdapter<String> l = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, itemList);
                l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                branchSpinner.setAdapter(l);
                if (AddEifActivity.form.getEifId() != null) {
                    if (AddEifActivity.form != null && AddEifActivity.form.getEditMode() != null) {
                        if (AddEifActivity.loadedSaved && AddEifActivity.form.getEditMode().equalsIgnoreCase("1")) {
                            // The saved branch is selected only when at least one real branch was
                            // returned.
                            if (!branchCodes.isEmpty() && branchCodes.size() > 1) {
                                int branchIndex = branchCodes.indexOf(AddEifActivity.form.getBranchId());
                                branchSpinner.setSelection(branchIndex);
                            }
                        }
                    }
                }
                if(ActivityAfterLogin.eifPrefsEditor != null) {
                    if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")){
                        if (ActivityAfterLogin.eifPrefs.getString("IsEifPref", "0").equalsIgnoreCase("1")) {
                            if (!ActivityAfterLogin.eifPrefs.getString("Branch_ID","0").equalsIgnoreCase("0")){
                                if(!branchCodes.isEmpty() && branchCodes.size() > 1){
                                    int branchIndexObj=branchCodes.indexOf(ActivityAfterLogin.eifPrefs.getString("Branch_ID","0"));
                                    branchSpinner.setSelection(branchIndexObj);
                                }
                            }
                        }
                    }
                }
            } else if (getArguments().getInt("section_number") == 5 && !branchChecked) {
                itemList = new ArrayList<String>();
                secondaryItemList = new ArrayList<String>();
                hsCodes = new ArrayList<String>();
                deliveryNames = new ArrayList<String>();
                progressDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(formData);
                    if (jsonObject.length() > 0) {
                        JSONArray table = jsonObject.getJSONArray("Table");
                        if (table.length() > 0) {
                            for (int i = 0; i < table.length(); i++) {
                                JSONObject jsonO = table.getJSONObject(i);
                                itemList.add(jsonO.getString("HS_Code"));
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, itemList);
                            hsCodeField.setAdapter(adapter);
                            hsCodes = itemList;
                        }
                        JSONArray table1 = jsonObject.getJSONArray("Table1");
                        deliveryNames.add("0");
                        secondaryItemList.add("Select Sample Exemption *");
                        if (table1.length() > 0) {
                            for (int i = 0; i < table1.length(); i++) {
                                JSONObject jsonO = table1.getJSONObject(i);
                                deliveryNames.add(jsonO.getString("Key"));
                                secondaryItemList.add(jsonO.getString("Value"));
                            }
                            ArrayAdapter<String> l = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, secondaryItemList);
                            l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sampleExemptionSpinner.setAdapter(l);
                        }
                    }
                } catch (JSONException e) {

                }
            } else if (branchChecked) {
                progressDialog.dismiss();
                JSONObject jsonObject = null;
                String uom = null;
                try {
                    jsonObject = new JSONObject(formData);
                    if (jsonObject.length() > 0) {
                        JSONArray table2 = jsonObject.getJSONArray("Table");
                        if (table2.length() > 0) {
                            for (int i = 0; i < table2.length(); i++) {
                                JSONObject jsonO = table2.getJSONObject(i);
                                uom = jsonO.getString("UOM_Code");
                                unitLabel.setText(uom);
                            }
                        } else {
                            unitLabel.setText(null);
                        }
                    } else {
                        unitLabel.setText(null);
                    }
                } catch (JSONException e) {
                    unitLabel.setText(null);
                }
                branchChecked = false;
            } else if (currencyLookupPending) {
                progressDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(formData);
                    if (jsonObject.length() > 0) {
                        JSONArray table2 = jsonObject.getJSONArray("Table");
                        if (table2.length() > 0) {
                            String exchangeRate = table2.getJSONObject(0).getString("Selling");
                            // The selling rate is written into exchangeRateField as plain text.
                            exchangeRateField.setText(exchangeRate);
                        }
                    }
                } catch (JSONException e) {
                }
                currencyLookupPending = false;
            } else if (portLookupPending) {
                progressDialog.dismiss();
                itemList = new ArrayList<String>();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(formData);
                    if (jsonObject.length() > 0) {
                        JSONArray table2 = jsonObject.getJSONArray("Table");
                        itemList.add("Select Port of Shipment");
                        if (table2.length() > 0) {
                            for (int i = 0; i < table2.length(); i++) {
                                JSONObject jsonO = table2.getJSONObject(i);
                                itemList.add(jsonO.getString("Port_Descreption"));
                            }
                            ArrayAdapter<String> l = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, itemList);
                            l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            portSpinner.setAdapter(l);
                            if (AddEifActivity.form.getEifId() != null) {
                                if (AddEifActivity.form != null && AddEifActivity.form.getEditMode() != null) {
                                    if (AddEifActivity.form.getEditMode().equalsIgnoreCase("1")) {
                                        ArrayAdapter aas = (ArrayAdapter) portSpinner.getAdapter();
                                        int positions3 = aas.getPosition(AddEifActivity.form.getPortOfShipment());
                                        portSpinner.setSelection(positions3);
                                    }
                                }
                            }
                            if (ActivityAfterLogin.eifPrefs != null) {
                                if (AddEifActivity.form.getEditMode().equalsIgnoreCase("0")) {
                                    if (!ActivityAfterLogin.eifPrefs.getString("Port_Of_Shipment", "0").equalsIgnoreCase("0")) {
                                        ArrayAdapter aasObj = (ArrayAdapter) portSpinner.getAdapter();
                                        int positionsObj = aasObj.getPosition(ActivityAfterLogin.eifPrefs.getString("Port_Of_Shipment",
                                                "0"));
                                        portSpinner.setSelection(positionsObj);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                portLookupPending = false;
            }
        }

        protected String sendRequest(PathBuilder... params) {

            return networkHelper.sendRequest(params[0]);

        }
    }

    /**
     * Runs after SaveEifTask's goods post for a save. For status "5" it posts the goods again to
     * SaveFormIGD/ with assignment "1" through SaveTask. For status "1" it reports success, marks
     * FinalSave and re-enables the save button. Only the form's status and save mode decide what
     * happens, not the reply text.
     */
    class GoodsTask extends AsyncTask {


        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((PathBuilder[]) params);
        }

        protected String sendRequest(PathBuilder... params) {

            return networkHelper.sendRequest(params[0]);

        }


        protected void onPostExecute(Object result) {
            handleGoodsResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        protected void handleGoodsResult(String s) {
            progressDialog.dismiss();
            final String onPost = "onPost1";
            Log.i(onPost, onPost);
            // Status "5" with save mode "1" is an edited form being saved.
            if (networkHelper.isNetworkAvailable(getActivity()) && AddEifActivity.form.getStatus().equalsIgnoreCase("5") && (AddEifActivity.form.getSaveMode().equalsIgnoreCase("1"))) {

                HashMap<String, String> params = new HashMap<>();
                // The registration id comes from the form, set earlier by SaveEifTask from the
                // server reply.
                String eifData1 = buildGoodsJson(AddEifActivity.form.getEifId(), "1");
                final String eifData = "eifData";
                Log.i("eifData1", eifData1);
                params.put(eifData, eifData1);

                PathBuilder pathBuilder = new PathBuilder();
                pathBuilder.setHost(getResources().getString(R.string.action_uri) + "SaveFormIGD/");
                pathBuilder.setPath("POST");
                pathBuilder.setParams(params);
                new SaveTask().execute(new PathBuilder[]{pathBuilder});
            } else if (AddEifActivity.form.getStatus().equalsIgnoreCase("5") && (AddEifActivity.form.getSaveMode().equalsIgnoreCase("1"))) {
                Toast.makeText(getActivity().getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
            }
            if (AddEifActivity.form.getStatus().equalsIgnoreCase("1") && (AddEifActivity.form.getSaveMode().equalsIgnoreCase("1"))) {
                Toast.makeText(getActivity().getApplicationContext(), "Record Saved Successfully", Toast.LENGTH_LONG).show();
                AddEifActivity.form.setStatus("1");


                    // FinalSave "1" lets a later submit clear the draft prefs and the stored
                    // details.
                    ActivityAfterLogin.eifPrefsEditor.putString("FinalSave", "1");
                    ActivityAfterLogin.eifPrefsEditor.commit();



                // Re-enables the save button that was disabled when the save started.
                submitButton.setEnabled(true);

            }
            super.onPostExecute(s);

        }
    }

    /**
     * Posts the repeated goods save and reports success whenever the reply has any non-blank text.
     */
    class SaveTask extends AsyncTask {


        ProgressDialog progressDialog;
        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((PathBuilder[]) params);
        }

        protected String sendRequest(PathBuilder... params) {

              return networkHelper.sendRequest(params[0]);

        }



        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        protected void showResult(String s) {
            progressDialog.dismiss();

                final String s1 = "s";
                Log.i(s1, s);

                if (!s.trim().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity().getApplicationContext(), "Record Saved Successfully", Toast.LENGTH_LONG).show();

                 } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Record not Saved Successfully", Toast.LENGTH_LONG).show();
                 }

            super.onPostExecute(s);

        }
    }

    /**
     * Handles the SaveFormI/ reply, which carries the registration id as text.
     */
    class SaveEifTask extends AsyncTask {


        ProgressDialog progressDialog;
        @Override
        protected Object doInBackground(Object[] params) {
            return sendRequest((PathBuilder[]) params);
        }

        protected String sendRequest(PathBuilder... params) {

            return networkHelper.sendRequest(params[0]);

        }



        protected void onPostExecute(Object result) {
            handleSaveResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        /**
         * All double quotes are removed from the reply, so "\"1234\"" becomes "1234". "0" means
         * not saved, and the goods-not-found text gets its own message; any other text becomes the
         * form's id. For a save (mode "1", status "1" or "5"), GoodsTask posts the goods to
         * SaveFormIGD/ with that id, using assignment "3" for status "5" and "1" otherwise.
         */
        protected void handleSaveResult(String text) {

            progressDialog.dismiss();
            text = text.replaceAll("\"","");
            // An empty reply after quote removal shows nothing.
            if (!text.isEmpty()) {
                if (!text.trim().equalsIgnoreCase("0")) {
                    if (!text.trim().trim().equalsIgnoreCase("Goods Information not found,</br>")) {
                        AddEifActivity.form.setEifId(text);
                        if (!text.equalsIgnoreCase("0")) {
                            if (networkHelper.isNetworkAvailable(getActivity()) && (AddEifActivity.form.getStatus().equalsIgnoreCase("1") || AddEifActivity.form.getStatus().equalsIgnoreCase("5")) && (AddEifActivity.form.getSaveMode().equalsIgnoreCase("1"))) {

                                String eifData1;
                                String eifData;
                                HashMap<String, String> params = new HashMap<>();
                                if (AddEifActivity.form.getStatus().equalsIgnoreCase("5"))
                                    eifData1 = buildGoodsJson(text, "3");
                                else
                                    eifData1 = buildGoodsJson(text, "1");
                                eifData = "eifData";
                                params.put(eifData, eifData1);
                                Log.i("eifData1", eifData1);

                                PathBuilder pathBuilder = new PathBuilder();
                                pathBuilder.setHost(getResources().getString(R.string.action_uri) + "SaveFormIGD/");
                                pathBuilder.setPath("POST");
                                pathBuilder.setParams(params);
                                new GoodsTask().execute(new PathBuilder[]{pathBuilder});
                            } else if ((AddEifActivity.form.getStatus().equalsIgnoreCase("1") || AddEifActivity.form.getStatus().equalsIgnoreCase("5")) && (AddEifActivity.form.getSaveMode().equalsIgnoreCase("1"))) {
                                Toast.makeText(getActivity().getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
                            }
                            // For a submit (mode "2"), the draft prefs are cleared and
                            // dataStore.clearRegistrationDetails2 is called only if a save already
                            // set FinalSave. ViewEifActivity then opens and this activity
                            // finishes.
                            if ((AddEifActivity.form.getStatus().equalsIgnoreCase("2") || AddEifActivity.form.getStatus().equalsIgnoreCase("5")) && (AddEifActivity.form.getSaveMode().equalsIgnoreCase("2"))) {



                                    if (ActivityAfterLogin.eifPrefsEditor != null && ActivityAfterLogin.eifPrefs.getString("IsEifPref", "0").equalsIgnoreCase("1") && ActivityAfterLogin.eifPrefs.getString("FinalSave", "0").equalsIgnoreCase("1")) {
                                        ActivityAfterLogin.eifPrefsEditor.clear();
                                        ActivityAfterLogin.eifPrefsEditor.commit();
                                        dataStore.clearRegistrationDetails2();

                                    }

                                    Intent intent = new Intent(getActivity(), ViewEifActivity.class);
                                    // CLEAR_TOP removes the activities above an existing
                                    // ViewEifActivity from the back stack.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    startActivity(intent);
                                    getActivity().finish();

                            }

                        }
                    } else
                        Toast.makeText(getActivity().getApplicationContext(), "Goods Information not found", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getActivity().getApplicationContext(), "Record not saved successfully", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(text);

        }
    }
}

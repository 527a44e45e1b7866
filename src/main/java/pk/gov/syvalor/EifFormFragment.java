package pk.gov.syvalor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import app.customs.CustomsDatabase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class EifFormFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * These static lists and the dataLoaded flag are shared by every instance of this fragment and
     * outlive any single one of them.
     */
    static List countryList;
    static ArrayAdapter<String> countryAdapter;
    static List<String> countryNames;
    static List cityList;
    static List<String> cityNames;
    static List hsCodes;
    static boolean dataLoaded = false;

    NetworkActivity networkActivity;

    List bankList;
    List deliveryTermList;
    List cityOptionList;
    List branchOptionList;

    Spinner businessNameSpinner;
    Spinner addressSpinner;
    Spinner branchSpinner;

    AutoCompleteTextView beneficiaryCountryField;
    TextView dateLabel;
    EditText dateInput;
    AutoCompleteTextView exporterCountryField;

    CustomsDatabase dataStore;

    Button submitButton;

    List<String> deliveryTermCodes;
    List<String> currencyItems;
    List<String> businessAddresses;

    Spinner portSpinner;
    Spinner currencySpinner;
    Spinner citySpinner;
    AutoCompleteTextView originCountryField;
    Spinner bankSpinner;
    Spinner citySpinner2;
    AutoCompleteTextView departureCountryField;

    List portList;
    List<String> portNames;
    List<String> deliveryNames;

    ArrayAdapter<String> bankAdapter;

    Spinner bankSpinner2;
    Spinner sampleExemptionSpinner;
    Spinner remittanceSpinner;
    Spinner shipmentCountrySpinner;

    List<String> bankCodes = new ArrayList<>();
    List<String> beneficiaryNames = new ArrayList<String>();
    List<String> branchCodes= new ArrayList<>();

    Boolean bankChecked = false;
    Boolean branchLoadPending = false;
    Boolean branchChecked = false;
    Boolean beneficiaryLookupPending = false;
    Boolean currencyLookupPending = false;

    String selectedBankId="0";
    String selectedCityId="0";
    String selectedBranchId="0";

    /**
     * One Calendar serves both setTodayDate and storeDate, so the shown and stored dates always
     * come from the same instant. Day 5 of month 3 shows as 05/03 and is stored as 03/05.
     */
    Calendar calendar =Calendar.getInstance();

    // stored dates, in MM/dd/yyyy
    String expiryDate="";
    String intendedPaymentDate="";
    String finalShipmentDate="";
    String fourthDate="";

    // Shows the calendar date as dd/MM/yyyy and keeps it as MM/dd/yyyy for the given slot
    private void setTodayDate(EditText dateInput, String check) {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateInput.setText(sdf.format(calendar.getTime()).toString());
        storeDate(check);
    }

    /**
     * check picks the slot: "1" expiry, "2" intended payment, "3" final shipment, "4" the fourth
     * date. Any other value stores nothing, and a null check throws.
     */
    private void storeDate(String check) {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        if (check.equalsIgnoreCase("1"))
            expiryDate=sdf.format(calendar.getTime()).toString();
        else if (check.equalsIgnoreCase("2"))
            intendedPaymentDate=sdf.format(calendar.getTime()).toString();
        else if (check.equalsIgnoreCase("3"))
            finalShipmentDate=sdf.format(calendar.getTime()).toString();
        else if (check.equalsIgnoreCase("4"))
            fourthDate=sdf.format(calendar.getTime()).toString();

    }

    /**
     * The section number goes into the arguments Bundle so it survives the fragment being
     * recreated by the system.
     */
    public static EifFormFragment newInstance(int sectionNumber) {
        EifFormFragment fragment = new EifFormFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the submitted form as JSON from the static AddEifActivity.form, so that form must be
     * set before this runs; if it is null, the resulting NullPointerException is not caught. Every
     * value is trimmed and sent as a string, numeric fields included.
     */
    public String buildEifJson() {

        String jsonString = null;
        String foreignRemittanceDefault = null;
        // org.json's put with a null value removes the key, so text fields below that default to
        // null are left out of the output entirely rather than sent as null.
        JSONObject eifForm = new JSONObject();

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            String currentDateTime = sdf.format(new Date());


            String ImporterName = AddEifActivity.form.getImporterName() != null ?AddEifActivity.form.getImporterName().trim() : null;
            eifForm.put("Importer_Name", ImporterName);

            String ImporterAddress = AddEifActivity.form.getImporterAddress() != null ?AddEifActivity.form.getImporterAddress().trim() : null;
            eifForm.put("Importer_Address", ImporterAddress);

            String ImporterSTRN = AddEifActivity.form.getImporterStrn() != null ?AddEifActivity.form.getImporterStrn().trim() : null;
            eifForm.put("Importer_STRN", ImporterSTRN);

            String ImporterNTN = AddEifActivity.form.getImporterNtn() != null ?AddEifActivity.form.getImporterNtn().trim() : null;
            eifForm.put("Importer_NTN", ImporterNTN);

            String IBAN = AddEifActivity.form.getIban() != null ?AddEifActivity.form.getIban().trim() : null;
            eifForm.put("IBAN", IBAN);

            String BeneficiaryName = AddEifActivity.form.getBeneficiaryName() != null ?AddEifActivity.form.getBeneficiaryName().trim() : null;
            eifForm.put("Beneficiary_Name", BeneficiaryName);

            String BeneficiaryAddress = AddEifActivity.form.getBeneficiaryAddress() != null ?AddEifActivity.form.getBeneficiaryAddress().trim() : null;
            eifForm.put("Beneficiary_Address", BeneficiaryAddress);

            // Missing IDs and amounts default to "0", so the key is always present.
            String BeneficiaryCountryID = AddEifActivity.form.getBeneficiaryCountryId() != null ?AddEifActivity.form.getBeneficiaryCountryId().trim() : "0";
            eifForm.put("Beneficiary_Country_ID", BeneficiaryCountryID);

            String ExporterName = AddEifActivity.form.getExporterName() != null ?AddEifActivity.form.getExporterName().trim() : null;
            eifForm.put("Exporter_Name", ExporterName);

            String ExporterAddress = AddEifActivity.form.getExporterAddress() != null ?AddEifActivity.form.getExporterAddress().trim() : null;
            eifForm.put("Exporter_Address", ExporterAddress);

            String ExporterCountryID = AddEifActivity.form.getExporterCountryId() != null ?AddEifActivity.form.getExporterCountryId().trim() : "0";
            eifForm.put("Exporter_Country_ID", ExporterCountryID);

            String ModeOfImportPaymentID = AddEifActivity.form.getModeOfImportPaymentId() != null ?AddEifActivity.form.getModeOfImportPaymentId().trim() : "0";
            eifForm.put("Mode_Of_Import_Payment_ID", ModeOfImportPaymentID);

            String FormIRegistrationStatusID = AddEifActivity.form.getFormIRegistrationStatusId() != null ?AddEifActivity.form.getFormIRegistrationStatusId().trim() : "0";
            eifForm.put("FormI_Registration_Status_ID", FormIRegistrationStatusID);

            String FormIRegistrationExpiryDate = AddEifActivity.form.getFormIRegistrationExpiryDate() != null ?AddEifActivity.form.getFormIRegistrationExpiryDate().trim() : null;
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

            String InvoiceCurrency = AddEifActivity.form.getInvoiceCurrency() != null ?AddEifActivity.form.getInvoiceCurrency().trim() : "0";
            eifForm.put("Invoice_Currency", InvoiceCurrency);

            String TotalInvoiceValue = AddEifActivity.form.getTotalInvoiceValue() != null ?AddEifActivity.form.getTotalInvoiceValue().trim() : "0";
            eifForm.put("Total_Invoice_Value", TotalInvoiceValue);

            String BalanceInvoiceValue = AddEifActivity.form.getBalanceInvoiceValue() != null ?AddEifActivity.form.getBalanceInvoiceValue().trim() : "0";
            eifForm.put("Balance_Invoice_Value", BalanceInvoiceValue);

            String DeliveryTermID = AddEifActivity.form.getDeliveryTermId() != null ?AddEifActivity.form.getDeliveryTermId().trim() : "0";
            eifForm.put("Delivery_Term_ID", DeliveryTermID);

            // Port_Of_Shipment alone defaults to an empty string, so its key is always present
            // even when no port is chosen.
            String PortOfShipment = AddEifActivity.form.getPortOfShipment() != null ?AddEifActivity.form.getPortOfShipment().trim() : "";
            eifForm.put("Port_Of_Shipment", PortOfShipment);

            String PortOfShipmentDate = AddEifActivity.form.getPortOfShipmentDate() != null ?AddEifActivity.form.getPortOfShipmentDate().trim() : null;
            eifForm.put("Port_Of_Shipment_Date", PortOfShipmentDate);

            String IntendedPaymentDate = AddEifActivity.form.getIntendedPaymentDate() != null ?AddEifActivity.form.getIntendedPaymentDate().trim() : null;
            eifForm.put("Intended_Payment_Date", IntendedPaymentDate);

            String LCNo = AddEifActivity.form.getLcNo() != null ?AddEifActivity.form.getLcNo().trim() : null;
            eifForm.put("LC_No", LCNo);

            String LCDate = AddEifActivity.form.getLcDate() != null ?AddEifActivity.form.getLcDate().trim() : null;
            eifForm.put("LC_Date", LCDate);

            String TransportNatureID = AddEifActivity.form.getTransportNatureId() != null ?AddEifActivity.form.getTransportNatureId().trim() : "0";
            eifForm.put("Transport_Nature_ID", TransportNatureID);

            String TransportDocumentDate = AddEifActivity.form.getTransportDocumentDate() != null ?AddEifActivity.form.getTransportDocumentDate().trim() : null;
            eifForm.put("Transport_Document_Date", TransportDocumentDate);

            String ExchangeRate = AddEifActivity.form.getExchangeRate() != null ?AddEifActivity.form.getExchangeRate().trim() : "0";
            eifForm.put("Exchange_Rate", ExchangeRate);

            String SBPApprovalSubjectNo = AddEifActivity.form.getSbpApprovalSubjectNo() != null ?AddEifActivity.form.getSbpApprovalSubjectNo().trim() : null;
            eifForm.put("SBP_Approval_Subject_No", SBPApprovalSubjectNo);

            String SBPApprovalSubjectDate = AddEifActivity.form.getSbpApprovalSubjectDate() != null ?AddEifActivity.form.getSbpApprovalSubjectDate().trim() : null;
            eifForm.put("SBP_Approval_Subject_Date", SBPApprovalSubjectDate);

            // Without a stored entry date, today's date in MM/dd/yyyy is sent, matching the format
            // storeDate uses.
            String EntryDate = AddEifActivity.form.getEntryDate() != null ?AddEifActivity.form.getEntryDate().trim() : currentDateTime;
            eifForm.put("Entry_Date", EntryDate);

            // Is_Active is always sent as "1", whatever the form holds.
            eifForm.put("Is_Active", "1");


            String TraderRemarks = AddEifActivity.form.getTraderRemarks() != null ?AddEifActivity.form.getTraderRemarks().trim() : null;
            eifForm.put("Trader_Remarks", TraderRemarks);

            String StatusDate = AddEifActivity.form.getStatusDate() != null ?AddEifActivity.form.getStatusDate().trim() : null;
            eifForm.put("Status_Date", StatusDate);

            String SBPApprovalSubject = AddEifActivity.form.getSbpApprovalSubject() != null ?AddEifActivity.form.getSbpApprovalSubject().trim() : null;
            eifForm.put("SBP_Approval_Subject", SBPApprovalSubject);

            String BeneficiaryIBAN = AddEifActivity.form.getBeneficiaryIban() != null ?AddEifActivity.form.getBeneficiaryIban().trim() : null;
            eifForm.put("Beneficiary_IBAN", BeneficiaryIBAN);

            // foreignRemittanceDefault is never assigned, so without a value this key is dropped
            // from the output.
            String ForiegnRemittanceNotInvolved = AddEifActivity.form.getForeignRemittanceNotInvolved() != null ?AddEifActivity.form.getForeignRemittanceNotInvolved().trim() : foreignRemittanceDefault;
            // Key names, including their spelling, form the payload contract; changing one changes
            // what the receiver gets.
            eifForm.put("ForiegnRemittance_Not_Involved", ForiegnRemittanceNotInvolved);




            String AuthoritybankID = AddEifActivity.form.getAuthorityBankId() != null ?AddEifActivity.form.getAuthorityBankId().trim() : "0";
            eifForm.put("Authority_Bank_ID", AuthoritybankID);

            String AuthoritycityID = AddEifActivity.form.getAuthorityCityId() != null ?AddEifActivity.form.getAuthorityCityId().trim() : "0";
            eifForm.put("Authority_City_ID", AuthoritycityID);

            String AuthoritybranchID = AddEifActivity.form.getAuthorityBranchId() != null ?AddEifActivity.form.getAuthorityBranchId().trim() : "0";
            eifForm.put("Authority_Branch_ID", AuthoritybranchID);

            // The payment-term split fields default to "0.0" rather than "0".
            String advancePayment = AddEifActivity.form.getAdvancePayment()!=null? AddEifActivity.form.getAdvancePayment().trim(): "0.0";;
            eifForm.put("Advance_Payment",advancePayment);

            String documentAgainstPayment = AddEifActivity.form.getDocumentAgainstPayment()!=null? AddEifActivity.form.getDocumentAgainstPayment().trim(): "0.0";
            eifForm.put("Document_Against_Payment",documentAgainstPayment);

            String documentAgainstAcceptance = AddEifActivity.form.getDocumentAgainstAcceptance()!=null? AddEifActivity.form.getDocumentAgainstAcceptance().trim(): "0.0";
            eifForm.put("Document_Against_Acceptance",documentAgainstAcceptance);

            String sight = AddEifActivity.form.getSight()!=null? AddEifActivity.form.getSight().trim(): "0.0";
            eifForm.put("Sight",sight);

            String usance = AddEifActivity.form.getUsance()!=null? AddEifActivity.form.getUsance().trim(): "0.0";
            eifForm.put("Usance",usance);


            String days = AddEifActivity.form.getDays()!=null? AddEifActivity.form.getDays().trim() : "0";
            eifForm.put("Days",days);

            String fcrID = AddEifActivity.form.getFormIRegistrationId()!=null? AddEifActivity.form.getFormIRegistrationId().trim() : "0";
            eifForm.put("FormI_Registration_ID",fcrID);

            String assignmentID = AddEifActivity.form.getAssignmentId()!=null? AddEifActivity.form.getAssignmentId().trim() : "0";
            eifForm.put("Assignment_ID",assignmentID);

            // Component_id is always the constant "55", independent of the form.
            eifForm.put("Component_id", "55");

            String shipmentCountryID = AddEifActivity.form.getShipmentCountryId()!=null? AddEifActivity.form.getShipmentCountryId().trim() : "0";
            eifForm.put("Shipment_Country_ID",shipmentCountryID);

            String foreignRemittanceID = AddEifActivity.form.getForeignRemittanceNotInvolvedId()!=null? AddEifActivity.form.getForeignRemittanceNotInvolvedId().trim() : "0";
            eifForm.put("ForiegnRemittance_Not_Involved_ID",foreignRemittanceID);

            jsonString = eifForm.toString();


        } catch (JSONException e) {
            e.printStackTrace();
            jsonString = "";
        }

        return jsonString;
    }
    /**
     * Diagonal in inches from pixel counts and physical dpi per axis. For example, 1080 x 1920 px
     * at 400 dpi gives 2.7 and 4.8 in, and sqrt(7.29 + 23.04) ≈ 5.51 in. getActivity() is null
     * when the fragment is detached, so this must only run while attached.
     */
    public Double getScreenDiagonal() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // widthPixels is an int but xdpi is a float, so the division is done in floating point and
        // is not truncated.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        double screenInches = Math.sqrt(x+y);
        return screenInches;
    }

}

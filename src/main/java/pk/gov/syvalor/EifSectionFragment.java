package pk.gov.syvalor;

import app.customs.PathBuilder;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.j;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EifSectionFragment extends j {

    Spinner portSpinner, businessNameSpinner, addressSpinner, citySpinner, currencySpinner, bankSpinner, remittanceSpinner, sampleExemptionSpinner, bankSpinner2, citySpinner2, branchSpinner;
    TextView dateLabel;
    EditText dateInput;
    static ArrayAdapter<String> countryAdapter;
    NetworkActivity networkActivity;
    static List countryNames, hsCodes, cityNames;
    static List<String> countryCodes, branchNames;
    AutoCompleteTextView beneficiaryCountryField, exporterCountryField, countryInput;
    Spinner shipmentCountrySpinner;
    List itemList, secondaryItemList, paymentModeList, remittanceReasonList;
    List<String> deliveryNames, businessAddresses;
    List<String> bankCodes = new ArrayList<String>();
    List<String> beneficiaryNames = new ArrayList<String>();
    List<String> branchCodes = new ArrayList<String>();
    List<String> deliveryTermCodes;
    List currencyItems;
    List<String> currencyCodes, remittanceReasonIds;
    ArrayAdapter<String> bankAdapter;
    Boolean bankChecked = false, branchLoadPending = false, branchChecked = false;
    Boolean beneficiaryLookupPending = false, currencyLookupPending = false;

    /**
     * Spinner adapter that draws every item with the custom_hor_scroll_spinner layout, both in the
     * closed spinner and in the dropdown. It is used for remittance reasons when getScreenDiagonal
     * is below 5.0.
     */
    public class CustomSpinnerAdapter extends ArrayAdapter<String> {

        private List<String> items;
        private LayoutInflater inflater;

        public CustomSpinnerAdapter(Context context, int textViewResourceId, List<String> items) {
            super(context, textViewResourceId, items);
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent, true);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent, false);
        }

        /**
         * Reuses convertView when one is given, so only the text is reset for each position. New
         * views are inflated without a parent.
         */
        private View createItemView(int position, View convertView, ViewGroup parent, boolean isDropDown) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.custom_hor_scroll_spinner, null);
            }
            TextView nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            // position must be within the list passed to the constructor; it is read without a
            // bounds check.
            String item = items.get(position);
            nameTextView.setText(item);
            return view;
        }
    }

    /**
     * Sends the requests off the main thread, then fills the form on the main thread. Each
     * handling branch in populateForm dismisses the progress dialog.
     */
    class FormDataLoadTask extends AsyncTask {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts, so the dialog covers the whole load.
            progressDialog = new ProgressDialog(d());
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Every parameter must be a PathBuilder; the result is cast to String in
            // onPostExecute.
            return sendRequest((PathBuilder[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // A result that is not a String fails this cast before any widget is touched.
            populateForm((String) o);
        }

        /**
         * Builds the current section's widgets from the JSON reply. Code lists and label lists are
         * filled side by side, so a code's index equals the spinner position of its label. Where a
         * prompt row comes first, its code is "0". For example, ids ["0","12","15"] against
         * ["Select...","A","B"] put id "15" at position 2.
         */
        protected void populateForm(String formData) {
            super.onPostExecute(formData);

            // Branches are tried top to bottom. The flag conditions on the section 2 to 5 branches
            // decide whether a reply is read as that section's main lists or falls through to the
            // lookup branches at the end. Those lookup branches (branchChecked,
            // currencyLookupPending, beneficiaryLookupPending) check no section number.
            if (b().getInt("section_number") == 1) {

                itemList = new ArrayList<String>();
                secondaryItemList = new ArrayList<String>();
                paymentModeList = new ArrayList<String>();
                remittanceReasonList = new ArrayList<String>();
                businessAddresses = new ArrayList<String>();
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(formData);
                    // An empty object skips every widget. A missing Table key throws
                    // JSONException, and the catch leaves the rest of the section unfilled.
                    if (jsonObject.length() > 0) {
                        JSONArray table = jsonObject.getJSONArray("Table");
                        JSONArray table1 = jsonObject.getJSONArray("Table1");
                        JSONArray table2 = jsonObject.getJSONArray("Table2");
                        JSONArray table3 = jsonObject.getJSONArray("Table3");
                        if (table.length() > 0) {
                            itemList.add("Select Business Name *");
                            for (int i = 0; i < table.length(); i++) {
                                JSONObject jsonO = table.getJSONObject(i);
                                itemList.add(jsonO.getString("BusinessName"));
                            }
                            // The prompt row sits at position 0, so getPosition on a business name
                            // gives positions starting at 1.
                            ArrayAdapter<String> l = new ArrayAdapter<String>(d(), android.R.layout.simple_spinner_item, itemList);
                            l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            businessNameSpinner.setAdapter(l);
                        }
                        if (table1.length() > 0) {
                            secondaryItemList.add("Select Business Address *");
                            for (int i = 0; i < table1.length(); i++) {
                                JSONObject jsonO = table1.getJSONObject(i);
                                secondaryItemList.add(jsonO.getString("BusinessAddress"));
                                // businessAddresses gets the same addresses without the prompt
                                // row, so each of its indexes is one less than the matching
                                // spinner position.
                                businessAddresses.add(jsonO.getString("BusinessAddress"));
                            }
                            ArrayAdapter<String> l = new ArrayAdapter<String>(d(), android.R.layout.simple_spinner_item, secondaryItemList);
                            l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            addressSpinner.setAdapter(l);
                        }
                        if (table2.length() > 0) {
                            paymentModeList.add("Select Mode of Import Payment *");
                            for (int i = 0; i < table2.length(); i++) {
                                JSONObject jsonO = table2.getJSONObject(i);
                                paymentModeList.add(jsonO.getString("Type_Name"));
                            }
                            ArrayAdapter<String> l = new ArrayAdapter<String>(d(), android.R.layout.simple_spinner_item, paymentModeList);
                            l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            bankSpinner.setAdapter(l);
                        }
                        if (table3.length() > 0) {
                            remittanceReasonIds = new ArrayList<String>();
                            // "0" pairs with the prompt row, keeping ids and spinner positions
                            // aligned; an id of "0" selects the prompt.
                            remittanceReasonIds.add("0");
                            remittanceReasonList.add("Select Remittance from Pakistan is not Involve Reason *");
                            for (int i = 0; i < table3.length(); i++) {
                                JSONObject jsonO = table3.getJSONObject(i);
                                remittanceReasonList.add(jsonO.getString("Name"));
                                remittanceReasonIds.add(jsonO.getString("Foreign_Remittance_Not_Involved_ID"));
                            }
                            // When getScreenDiagonal throws ParseException, the remittance spinner
                            // gets no new adapter from this reply.
                            try {
                                // Small screens get the horizontally scrolling item layout
                                if (getScreenDiagonal() < 5.0) {
                                    CustomSpinnerAdapter l = new CustomSpinnerAdapter(d(), android.R.layout.simple_spinner_item, remittanceReasonList);
                                    l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    remittanceSpinner.setAdapter(l);
                                } else {
                                    ArrayAdapter<String> l = new ArrayAdapter<String>(d(), android.R.layout.simple_spinner_item, remittanceReasonList);
                                    l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    remittanceSpinner.setAdapter(l);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        if (AddEifActivity.eifData.getEifId() != null) {
                            if (AddEifActivity.eifData != null && AddEifActivity.eifData.getIsEdit() != null) {
                                if (AddEifActivity.eifData.getIsEdit().equalsIgnoreCase("1")) {
                                    // The saved payment mode id is passed straight to setSelection
                                    // as a spinner position, with the prompt row at position 0.
                                    int index = Integer.parseInt(AddEifActivity.eifData.getPaymentModeId());
                                    String BusinessName = AddEifActivity.eifData.getBusinessName().trim();
                                    String BusinessAddress = AddEifActivity.eifData.getBusinessAddress().trim();
                                    //Set Business Name
                                    ArrayAdapter aas = (ArrayAdapter) businessNameSpinner.getAdapter();
                                    ArrayAdapter aas1 = (ArrayAdapter) addressSpinner.getAdapter();
                                    // Name and address are matched by exact text after trimming
                                    // the saved values; getPosition returns -1 when nothing
                                    // matches.
                                    int positions2 = aas.getPosition(BusinessName);
                                    int positions3 = aas1.getPosition(BusinessAddress);
                                    businessNameSpinner.setSelection(positions2);
                                    // The id's index in remittanceReasonIds is its spinner
                                    // position, since that list is aligned with
                                    // remittanceReasonList, including the "0" prompt entry.
                                    int foriegnRemittanceNotInvolved = remittanceReasonIds.indexOf(AddEifActivity.eifData.getRemittanceNotInvolvedId());
                                    addressSpinner.setSelection(positions3);
                                    bankSpinner.setSelection(index);
                                    remittanceSpinner.setSelection(foriegnRemittanceNotInvolved);
                                }
                            }
                        }
                        // Preference defaults apply only to a new form (IsEdit "0") and only when
                        // IsEifPref is "1"; edit mode restores from the saved EIF above instead.
                        if (ActivityAfterLogin.preferences != null) {
                            if (ActivityAfterLogin.preferences.getString("IsEifPref", "0").equalsIgnoreCase("1")) {
                                if (AddEifActivity.eifData.getIsEdit().equalsIgnoreCase("0")) {
                                    int importerPaymentID = Integer.parseInt(ActivityAfterLogin.preferences.getString("Mode_Of_Import_Payment_ID", "0"));
                                    int foriegnRemittanceNotInvolved = Integer.parseInt(ActivityAfterLogin.preferences.getString("ForiegnRemittance_Not_Involved_ID", "0"));
                                    String ImporterName = ActivityAfterLogin.preferences.getString("Importer_Name", "null");
                                    String ImporterAddress = ActivityAfterLogin.preferences.getString("Importer_Address", "null");
                                    //Set Business Name
                                    ArrayAdapter aas = (ArrayAdapter) businessNameSpinner.getAdapter();
                                    ArrayAdapter aas1 = (ArrayAdapter) addressSpinner.getAdapter();
                                    int positions2 = aas.getPosition(ImporterName);
                                    int positions3 = aas1.getPosition(ImporterAddress);
                                    businessNameSpinner.setSelection(positions2);
                                    int foriegnRemittanceNotInvolvedObj = remittanceReasonIds.indexOf(ActivityAfterLogin.preferences.getString("ForiegnRemittance_Not_Involved_ID","0"));
                                    addressSpinner.setSelection(positions3);
                                    // As in edit mode, the stored payment mode id is used directly
                                    // as the spinner position.
                                    bankSpinner.setSelection(importerPaymentID);
                                    remittanceSpinner.setSelection(foriegnRemittanceNotInvolvedObj);
                                }
                            }

                        }
                    }
                } catch (JSONException e) {

                }
            } else if (b().getInt("section_number") == 2 && !beneficiaryLookupPending) {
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

                        // countryCodes and countryNames have no prompt row because they feed
                        // autocomplete fields, not a spinner; an id's index gives its name
                        // directly.
                        countryCodes = new ArrayList<String>();
                        branchNames = new ArrayList<String>();

                        if (table.length() > 0) {
                            for (int i = 0; i < table.length(); i++) {
                                JSONObject jsonO = table.getJSONObject(i);
                                countryCodes.add(jsonO.getString("Country_ID"));
                                countryNames.add(jsonO.getString("Country_Name"));
                            }
                            // The same adapter backs both country fields, so both suggest from the
                            // one list.
                            countryAdapter = new ArrayAdapter<String>(d(), android.R.layout.simple_dropdown_item_1line, countryNames);
                            exporterCountryField.setAdapter(countryAdapter);
                            beneficiaryCountryField.setAdapter(countryAdapter);

                        }
                        if (table1.length() > 0) {
                            // branchNames holds shipment Country_ID values with "0" paired to the
                            // prompt, so an id's index is its spinner position.
                            branchNames.add("0");
                            secondaryItemList.add("Select Shipment Country ");
                            for (int i = 0; i < table1.length(); i++) {
                                JSONObject jsonO = table1.getJSONObject(i);
                                branchNames.add(jsonO.getString("Country_ID"));
                                secondaryItemList.add(jsonO.getString("Country_Name"));
                            }
                            ArrayAdapter<String> l = new ArrayAdapter<String>(d(), android.R.layout.simple_spinner_item, secondaryItemList);
                            l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            shipmentCountrySpinner.setAdapter(l);
                        }
                        if (AddEifActivity.eifData.getEifId() != null) {
                            if (AddEifActivity.eifData != null && AddEifActivity.eifData.getIsEdit() != null) {
                                if (AddEifActivity.eifData.getIsEdit().equalsIgnoreCase("1")) {
                                    // A beneficiary country id of "0" means none was chosen, so
                                    // the field stays empty. Any other id must be in countryCodes,
                                    // because its index goes to get unchecked.
                                    if (!AddEifActivity.eifData.getBeneficiaryCountryId().equalsIgnoreCase("0")) {
                                        int countryIndex = countryCodes.indexOf(AddEifActivity.eifData.getBeneficiaryCountryId());
                                        String name = (String) countryNames.get(countryIndex);
                                        beneficiaryCountryField.setText(name);
                                    }
                                    // The saved exporter country id must be present in
                                    // countryCodes; its index is passed to get unchecked.
                                    int country = countryCodes.indexOf(AddEifActivity.eifData.getExporterCountryId());
                                    String name = (String) countryNames.get(country);
                                    exporterCountryField.setText(name);
                                    int index = branchNames.indexOf(AddEifActivity.eifData.getShipmentCountryId());
                                    shipmentCountrySpinner.setSelection(index);
                                }
                            }
                        }
                        if (ActivityAfterLogin.preferences != null) {
                            if (ActivityAfterLogin.preferences.getString("IsEifPref", "0").equalsIgnoreCase("1")) {
                                if (AddEifActivity.eifData.getIsEdit().equalsIgnoreCase("0")) {
                                    // Preference values default to "0", the same code as the
                                    // prompt rows, so an unset preference leaves the field
                                    // untouched.
                                    if (!ActivityAfterLogin.preferences.getString("Beneficiary_Country_ID", "0").equalsIgnoreCase("0")) {
                                        int countryIndex = countryCodes.indexOf(ActivityAfterLogin.preferences.getString("Beneficiary_Country_ID",
                                                "0"));
                                        String name = (String) countryNames.get(countryIndex);
                                        beneficiaryCountryField.setText(name);
                                    }
                                    if (!ActivityAfterLogin.preferences.getString("Exporter_Country_ID", "0").equalsIgnoreCase("0")) {
                                        int country = countryCodes.indexOf(ActivityAfterLogin.preferences.getString("Exporter_Country_ID", "0"));
                                        String name = (String) countryNames.get(country);
                                        exporterCountryField.setText(name);
                                    }
                                    if (!ActivityAfterLogin.preferences.getString("Shipment_Country_ID", "0").equalsIgnoreCase("0")) {
                                        int index = branchNames.indexOf(ActivityAfterLogin.preferences.getString("Shipment_Country_ID", "0"));
                                        shipmentCountrySpinner.setSelection(index);
                                    }
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                }
            } else if (b().getInt("section_number") == 3 && !currencyLookupPending) {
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
                            // citySpinner.
                            deliveryTermCodes = new ArrayList<String>();
                            deliveryTermCodes.add("0");
                            itemList.add("Select Delivery Term *");
                            for (int i = 0; i < table.length(); i++) {
                                JSONObject jsonO = table.getJSONObject(i);
                                deliveryTermCodes.add(jsonO.getString("Delivery_Term_ID"));
                                itemList.add(jsonO.getString("Delivery_Term"));
                            }
                            ArrayAdapter<String> l = new ArrayAdapter<String>(d(), android.R.layout.simple_spinner_item, itemList);
                            l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            citySpinner.setAdapter(l);
                        }
                        if (table1.length() > 0) {
                            // currencyCodes takes each row's Country_ID, aligned with the Currency
                            // labels, so the saved invoice currency is looked up by that column.
                            currencyCodes = new ArrayList<String>();
                            currencyCodes.add("0");
                            currencyItems.add("Select Invoice Currency *");
                            for (int i = 0; i < table1.length(); i++) {
                                JSONObject jsonO = table1.getJSONObject(i);
                                currencyCodes.add(jsonO.getString("Country_ID"));
                                currencyItems.add(jsonO.getString("Currency"));
                            }
                            bankAdapter = new ArrayAdapter<String>(d(), android.R.layout.simple_spinner_item, currencyItems);
                            bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            currencySpinner.setAdapter(bankAdapter);
                        }
                        if (AddEifActivity.eifData.getEifId() != null) {
                            if (AddEifActivity.eifData != null && AddEifActivity.eifData.getIsEdit() != null) {
                                if (AddEifActivity.eifData.getIsEdit().equalsIgnoreCase("1")) {

                                    if (!AddEifActivity.eifData.getDeliveryTermId().equalsIgnoreCase("0")) {
                                        int deliveryTermIndex = deliveryTermCodes.indexOf(AddEifActivity.eifData.getDeliveryTermId());
                                        citySpinner.setSelection(deliveryTermIndex);
                                    }

                                    // indexOf gives -1 when the saved currency id is not in
                                    // currencyCodes.
                                    int currencyIndex = currencyCodes.indexOf(AddEifActivity.eifData.getInvoiceCurrencyId());
                                    currencySpinner.setSelection(currencyIndex);
                                }
                            }
                        }
                        if (ActivityAfterLogin.preferences != null) {
                            if (ActivityAfterLogin.preferences.getString("IsEifPref", "0").equalsIgnoreCase("1")) {
                                if (AddEifActivity.eifData.getIsEdit().equalsIgnoreCase("0")) {

                                    if (!ActivityAfterLogin.preferences.getString("Delivery_Term_ID", "0").equalsIgnoreCase("0")) {
                                        int deliveryTermIndexObj=deliveryTermCodes.indexOf(ActivityAfterLogin.preferences.getString("Delivery_Term_ID", "0"));
                                        citySpinner.setSelection(deliveryTermIndexObj);
                                    }

                                    if(!ActivityAfterLogin.preferences.getString("Invoice_Currency","0").equalsIgnoreCase("0")) {
                                        int currencyIndexObj = currencyCodes.indexOf(ActivityAfterLogin.preferences.getString("Invoice_Currency", "0"));
                                        currencySpinner.setSelection(currencyIndexObj);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (b().getInt("section_number") == 4 && bankChecked) {
                itemList = new ArrayList<String>();
                progressDialog.dismiss();
                beneficiaryNames.clear();
                branchCodes.clear();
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
                // The adapter is set even when parsing fails, in which case the spinner shows only
                // the prompt row.
                ArrayAdapter<String> l = new ArrayAdapter<String>(d(), android.R.layout.simple_spinner_item, itemList);
                l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                bankSpinner2.setAdapter(l);
                // Cleared once the bank list is built, so later section 4 replies reach the city
                // and branch branches.
                bankChecked = false;
                if (AddEifActivity.eifData.getEifId() != null) {
                    if (AddEifActivity.eifData != null && AddEifActivity.eifData.getIsEdit() != null) {
                        if (AddEifActivity.restoreBankDetails && AddEifActivity.eifData.getIsEdit().equalsIgnoreCase("1")) {
                            if (bankCodes.isEmpty() || bankCodes.size() <= 0) {
                                AddEifActivity.eifData.setBankCityId("0");
                                AddEifActivity.eifData.setBranchId("0");
                            } else {
                                int bankIndex = bankCodes.indexOf(AddEifActivity.eifData.getBankId());
                                bankSpinner2.setSelection(bankIndex);
                            }
                        }
                    }
                }
                if(ActivityAfterLogin.preferencesEditor != null) {
                    if (AddEifActivity.eifData.getIsEdit().equalsIgnoreCase("0")){
                        if (ActivityAfterLogin.preferences.getString("IsEifPref", "0").equalsIgnoreCase("1")) {
                            if (!ActivityAfterLogin.preferences.getString("Bank_ID","0").equalsIgnoreCase("0")){
                                if(!bankCodes.isEmpty() && bankCodes.size() > 0 ){
                                    int bankIndexObj = bankCodes.indexOf(ActivityAfterLogin.preferences.getString("Bank_ID","0"));
                                    // The preferred bank id's index in bankCodes is passed as the
                                    // spinner position.
                                    bankSpinner2.setSelection(bankIndexObj);
                                }
                            }
                        }
                    }
                }

            } else if (b().getInt("section_number") == 4 && !branchLoadPending) { // Bank Cities
                progressDialog.dismiss();
                itemList = new ArrayList<String>();
                beneficiaryNames.clear();
                branchCodes.clear();
                JSONObject jsonObject = null;
                // beneficiaryNames holds City_ID values here, index-aligned with itemList, with
                // "0" paired to the prompt row.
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
                ArrayAdapter<String> l = new ArrayAdapter<String>(d(), android.R.layout.simple_spinner_item, itemList);
                l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner2.setAdapter(l);
                if (AddEifActivity.eifData.getEifId() != null) {
                    if (AddEifActivity.eifData != null && AddEifActivity.eifData.getIsEdit() != null) {
                        if (AddEifActivity.restoreBankDetails && AddEifActivity.eifData.getIsEdit().equalsIgnoreCase("1")) {
                            // A size of 1 means only the prompt was added and no city came back.
                            // The saved branch id is reset to "0" and the branch spinner is
                            // emptied, so no branch from an earlier city stays selectable.
                            if (beneficiaryNames.isEmpty() || beneficiaryNames.size() <= 1) {
                                // Resetting the branch id here keeps a branch from a previous city
                                // from being restored later.
                                AddEifActivity.eifData.setBranchId("0");
                                ArrayAdapter aa = (ArrayAdapter) branchSpinner.getAdapter();
                                if (aa != null) {
                                    aa.clear();
                                    branchSpinner.setAdapter(aa);
                                }
                            } else {
                                // The city position is the saved bank city id's index in
                                // beneficiaryNames.
                                int cityIndex = beneficiaryNames.indexOf(AddEifActivity.eifData.getBankCityId());
                                citySpinner2.setSelection(cityIndex);
                            }
                        }
                    }
                }
                if(ActivityAfterLogin.preferencesEditor != null) {
                    if (AddEifActivity.eifData.getIsEdit().equalsIgnoreCase("0")){
                        if (ActivityAfterLogin.preferences.getString("IsEifPref", "0").equalsIgnoreCase("1")) {
                            if (!ActivityAfterLogin.preferences.getString("Bank_City_ID","0").equalsIgnoreCase("0")){
                                if(beneficiaryNames.isEmpty() || beneficiaryNames.size() <= 1){
                                    // Same reset as in edit mode: with no cities, any branch
                                    // chosen earlier is dropped.
                                    AddEifActivity.eifData.setBranchId("0");
                                    ArrayAdapter aa = (ArrayAdapter) branchSpinner.getAdapter();
                                    if (aa != null) {
                                        aa.clear();
                                        branchSpinner.setAdapter(aa);
                                    }
                                }
                                else{
                                    int cityIndexObj=beneficiaryNames.indexOf(ActivityAfterLogin.preferences.getString("Bank_City_ID","0"));
                                    citySpinner2.setSelection(cityIndexObj);
                                }
                            }
                        }
                    }
                }
            } else if (b().getInt("section_number") == 4 && branchLoadPending) { //Bank Branches
                progressDialog.dismiss();
                itemList = new ArrayList<String>();
                branchCodes.clear();
                branchCodes.add("0");
                itemList.add("Select Branch *");
                JSONObject jsonObject = null;
                // Cleared before parsing, so the next section 4 reply is read as a city list
                // again, even if this parse fails.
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
                ArrayAdapter<String> l = new ArrayAdapter<String>(d(), android.R.layout.simple_spinner_item, itemList);
                l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                branchSpinner.setAdapter(l);
                if (AddEifActivity.eifData.getEifId() != null) {
                    if (AddEifActivity.eifData != null && AddEifActivity.eifData.getIsEdit() != null) {
                        if (AddEifActivity.restoreBankDetails && AddEifActivity.eifData.getIsEdit().equalsIgnoreCase("1")) {
                            // A size above 1 means at least one branch came back besides the
                            // prompt; otherwise the selection stays on the prompt.
                            if (!branchCodes.isEmpty() && branchCodes.size() > 1) {
                                int branchIndex = branchCodes.indexOf(AddEifActivity.eifData.getBranchId());
                                branchSpinner.setSelection(branchIndex);
                            }
                        }
                    }
                }
                if(ActivityAfterLogin.preferencesEditor != null) {
                    if (AddEifActivity.eifData.getIsEdit().equalsIgnoreCase("0")){
                        if (ActivityAfterLogin.preferences.getString("IsEifPref", "0").equalsIgnoreCase("1")) {
                            if (!ActivityAfterLogin.preferences.getString("Branch_ID","0").equalsIgnoreCase("0")){
                                if(!branchCodes.isEmpty() && branchCodes.size() > 1){
                                    // The preferred branch id's index in branchCodes is its
                                    // spinner position, with "0" at the prompt.
                                    int branchIndexObj=branchCodes.indexOf(ActivityAfterLogin.preferences.getString("Branch_ID","0"));
                                    branchSpinner.setSelection(branchIndexObj);
                                }
                            }
                        }
                    }
                }
            } else if (b().getInt("section_number") == 5 && !branchChecked) {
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
                            // HS codes feed an autocomplete field, so no prompt row is added.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(d(), android.R.layout.simple_dropdown_item_1line, itemList);
                            countryInput.setAdapter(adapter);
                            // hsCodes now refers to the same list the adapter shows, not a copy.
                            hsCodes = itemList;
                        }
                        JSONArray table1 = jsonObject.getJSONArray("Table1");
                        // The prompt and its "0" key are added before rows are checked, but the
                        // spinner adapter is replaced only when Table1 has rows.
                        deliveryNames.add("0");
                        secondaryItemList.add("Select Sample Exemption *");
                        if (table1.length() > 0) {
                            for (int i = 0; i < table1.length(); i++) {
                                JSONObject jsonO = table1.getJSONObject(i);
                                deliveryNames.add(jsonO.getString("Key"));
                                secondaryItemList.add(jsonO.getString("Value"));
                            }
                            ArrayAdapter<String> l = new ArrayAdapter<String>(d(), android.R.layout.simple_spinner_item, secondaryItemList);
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
                            // Each row overwrites the label, so the last row's UOM_Code is the one
                            // left showing.
                            for (int i = 0; i < table2.length(); i++) {
                                JSONObject jsonO = table2.getJSONObject(i);
                                uom = jsonO.getString("UOM_Code");
                                // uom keeps the last row's code after the loop.
                                dateLabel.setText(uom);
                            }
                        } else {
                            // No rows, an empty object or a parse error all clear the label, so a
                            // unit from an earlier lookup never lingers.
                            dateLabel.setText(null);
                        }
                    } else {
                        dateLabel.setText(null);
                    }
                } catch (JSONException e) {
                    dateLabel.setText(null);
                }
                // Cleared after each unit lookup, so the next section 5 reply is parsed as the HS
                // code and sample exemption lists again.
                branchChecked = false;
            } else if (currencyLookupPending) {
                progressDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(formData);
                    if (jsonObject.length() > 0) {
                        JSONArray table2 = jsonObject.getJSONArray("Table");
                        if (table2.length() > 0) {
                            // Only the first row's Selling value is used. With no rows, the field
                            // keeps its previous text.
                            String exchangeRate = table2.getJSONObject(0).getString("Selling");
                            // The selling rate is written into dateInput as plain text.
                            dateInput.setText(exchangeRate);
                        }
                    }
                } catch (JSONException e) {
                }
                // Cleared whether or not a rate was found, so the next section 3 reply goes to the
                // delivery term and currency branch.
                currencyLookupPending = false;
            } else if (beneficiaryLookupPending) {
                progressDialog.dismiss();
                itemList = new ArrayList<String>();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(formData);
                    if (jsonObject.length() > 0) {
                        JSONArray table2 = jsonObject.getJSONArray("Table");
                        // The prompt is added before rows are checked. The adapter is replaced
                        // only when at least one port came back, so an empty reply leaves the
                        // previous port list in place.
                        itemList.add("Select Port of Shipment");
                        if (table2.length() > 0) {
                            for (int i = 0; i < table2.length(); i++) {
                                JSONObject jsonO = table2.getJSONObject(i);
                                itemList.add(jsonO.getString("Port_Descreption"));
                            }
                            ArrayAdapter<String> l = new ArrayAdapter<String>(d(), android.R.layout.simple_spinner_item, itemList);
                            l.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            portSpinner.setAdapter(l);
                            if (AddEifActivity.eifData.getEifId() != null) {
                                if (AddEifActivity.eifData != null && AddEifActivity.eifData.getIsEdit() != null) {
                                    if (AddEifActivity.eifData.getIsEdit().equalsIgnoreCase("1")) {
                                        ArrayAdapter aas = (ArrayAdapter) portSpinner.getAdapter();
                                        // Ports are matched by description text, not by id;
                                        // getPosition gives -1 when the saved text is not in the
                                        // list.
                                        int positions3 = aas.getPosition(AddEifActivity.eifData.getPortOfShipment());
                                        portSpinner.setSelection(positions3);
                                    }
                                }
                            }
                            if (ActivityAfterLogin.preferences != null) {
                                if (AddEifActivity.eifData.getIsEdit().equalsIgnoreCase("0")) {
                                    if (!ActivityAfterLogin.preferences.getString("Port_Of_Shipment", "0").equalsIgnoreCase("0")) {
                                        ArrayAdapter aasObj = (ArrayAdapter) portSpinner.getAdapter();
                                        int positionsObj = aasObj.getPosition(ActivityAfterLogin.preferences.getString("Port_Of_Shipment",
                                                "0"));
                                        portSpinner.setSelection(positionsObj);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                // Cleared even when parsing fails, so the next section 2 reply is read as the
                // country lists.
                beneficiaryLookupPending = false;
            }
        }
    }
}

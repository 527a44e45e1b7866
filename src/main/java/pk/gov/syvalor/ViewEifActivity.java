/*
 * Lists the EIF registrations of the logged-in agent or trader, fetched from a web service, and
 * opens a saved one for viewing. onCreate wires the screen and at once starts EifListTask, which
 * GETs the list, rewrites a local CustomsDatabase table with it and binds the rows through
 * EifListAdapter; the clear button and pull-to-refresh repeat that fetch. The search button does
 * not use the network: it builds a LIKE filter in whereClause and queries the local table last
 * filled by EifListTask. Tapping a row with status Saved runs SavedEifTask, which stores that
 * registration and its detail lines locally and starts AddEifActivity in view mode.
 */
package pk.gov.syvalor;

import app.customs.CustomsDatabase;
import app.customs.DeclarationRecord;
import app.customs.PathBuilder;
import app.customs.RegistrationDetailsRecord;
import app.customs.ViewEifRecord;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewEifActivity extends android.support.v7.app.AppCompatActivity {

    Context context ;
    NetworkActivity networkChecker ;
    CustomsDatabase dbHelper;
    /**
     * Stays "0" unless the role check below assigns it; both IDs go into every list URL, and only
     * one of them receives the user's role ID.
     */
    String agentId = "0";
    String traderId = "0";
    /**
     * Holds the rows parsed from the last server response; the search handler declares its own
     * local list filled from the database instead.
     */
    ArrayList eifList;

    int orientation ;
    ListView eifListView;
    TextView errorText;
    /**
     * Rebuilt by each search and reset to empty before every server fetch.
     */
    String whereClause = "";

    private SwipeRefreshLayout refreshLayout;

    private ScrollView scrollView;

    // Sizes the list to the full height of its rows so it can sit inside the ScrollView.
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        // Each row is measured with a zero spec, which is MeasureSpec.UNSPECIFIED, so it reports
        // its natural height.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are added once per gap between rows. For example, three rows of 100 px with 2
        // px dividers give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        // requestLayout applies the new height, so the list is laid out at full length inside the
        // enclosing ScrollView.
        listView.requestLayout();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_eif);

        networkChecker = new NetworkActivity() ;
        dbHelper = new CustomsDatabase(this);
        context = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("EIF Registration List");

        orientation = getResources().getConfiguration().orientation;


        // Role "2", compared ignoring case, selects the agent ID; any other role fills the trader
        // ID.
        String roleId = ActivityAfterLogin.roleId;
        scrollView = (ScrollView) findViewById(R.id.scrollView_activity_view_eif);

        if(roleId.equalsIgnoreCase("2")){
            agentId = ActivityAfterLogin.userRoleId;
        }
        else{
            traderId = ActivityAfterLogin.userRoleId;
        }

        eifListView =(ListView) findViewById(R.id.listView_eifActivity);

        errorText = (TextView) findViewById(R.id.tv_error_eif_list);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeContainer_viewEif);
        final EditText requestNoInput = (EditText) findViewById(R.id.eif_req_no);
        final EditText completeNoInput = (EditText) findViewById(R.id.eif_comp_no);
        final EditText statusInput = (EditText) findViewById(R.id.eif_status);
        Button searchButton = (Button)findViewById(R.id.button_eif_search);
        Button clearButton = (Button)findViewById(R.id.button_eif_clear);




        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String requestNo = requestNoInput.getText().toString().trim();
                String completeNo = completeNoInput.getText().toString().trim();
                String status = statusInput.getText().toString().trim();

                // Any input containing a single quote ends the search with no message, since the
                // values are placed between quotes in the SQL text.
                if(requestNo.contains("'") || completeNo.contains("'") || status.contains("'")) return;

                // Each search starts from an empty filter, so earlier searches do not accumulate.
                whereClause = "";

                // Each non-empty field adds one substring match, joined with AND. For example,
                // request number 12 and status Pend give FormI_Request_No like ( '%12%') AND
                // Status like ( '%Pend%').
                if(!requestNo.isEmpty()){

                    if(whereClause.isEmpty()){
                        whereClause = "FormI_Request_No like ( '%" + requestNo + "%')";
                    }
                    else{
                        whereClause+=  " AND FormI_Request_No like ( '%" + requestNo + "%')";
                    }

                }

                if(!completeNo.isEmpty()){

                    if(whereClause.isEmpty()){
                        whereClause = "FormI_Complete_No like ( '%" + completeNo + "%')";
                    }
                    else{
                        whereClause+=  " AND FormI_Complete_No like ( '%" + completeNo + "%')";
                    }

                }

                if(!status.isEmpty()){

                    if(whereClause.isEmpty()){
                        whereClause = "Status like ( '%" + status + "%')";
                    }
                    else{
                        whereClause+=  " AND Status like ( '%" + status + "%')";
                    }

                }


                // If every field is empty, the search does nothing.
                if(!whereClause.isEmpty()){

                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    // The window token comes from the currently focused view, normally the search
                    // field just typed into.
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    try{

                        // Filters the local table written by EifListTask, so results reflect the
                        // last successful fetch, not the server's current data.
                        ArrayList<ViewEifRecord> eifList = dbHelper.getViewEifList(whereClause);

                        if(!eifList.isEmpty()){

                            errorText.setText("");
                            EifListAdapter eifListAdapter = new EifListAdapter(ViewEifActivity.this, android.R.layout.simple_list_item_1,
                                    eifList);
                            if(eifListAdapter!=null){
                                eifListView.setAdapter(eifListAdapter);
                                // Resizing after each adapter change keeps the full-height layout
                                // in step with the new row count.
                                setListViewHeightBasedOnChildren(eifListView);
                            }

                        }
                        else{
                            errorText.setText(" [!] No Record Found ");
                            // Removing the adapter empties the list so stale rows do not sit under
                            // the no-record message.
                            eifListView.setAdapter(null);
                        }

                    }
                    catch(Exception ex){

                    }

                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing resets the fields, the message and the filter, then reloads the full
                // list from the server, which also rewrites the local table.
                requestNoInput.setText(null);
                completeNoInput.setText(null);
                statusInput.setText(null);
                errorText.setText(null);

                whereClause = "";

                if(networkChecker.isNetworkAvailable(ViewEifActivity.this)){

                    PathBuilder pathBuilder = new PathBuilder();
                    // Built the same way as the initial load and pull-to-refresh: the base URI
                    // resource, the AndroidViewEif endpoint, then the agent ID, the trader ID and
                    // a final segment of two single quotes.
                    String host = getResources().getString(R.string.action_uri) + "AndroidViewEif/" + agentId + "/"+ traderId + "/" +"''";
                    pathBuilder.setHost(host);
                    pathBuilder.setPath("GET");

                    EifListTask eifListTask = new EifListTask();
                    eifListTask.execute(pathBuilder);

                }
                else{
                    Toast.makeText(ViewEifActivity.this, "Network Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The first load runs each time the activity is created; when offline only a toast appears
        // and the list stays empty.
        if(networkChecker.isNetworkAvailable(this)){

            whereClause = "";

            PathBuilder pathBuilder = new PathBuilder();
            String host = getResources().getString(R.string.action_uri) + "AndroidViewEif/" + agentId + "/"+ traderId + "/" +"''";
            pathBuilder.setHost(host);
            pathBuilder.setPath("GET");

            EifListTask eifListTask = new EifListTask();
            eifListTask.execute(pathBuilder);

        }
        else{
            Toast.makeText(ViewEifActivity.this, "Network Error", Toast.LENGTH_LONG).show();
        }



        eifListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

                ViewEifRecord viewEifRecord = (ViewEifRecord)parent.getItemAtPosition(position);

                // Only rows whose status is Saved, ignoring case, respond to taps; other statuses
                // do nothing.
                if(viewEifRecord.getStatus().equalsIgnoreCase("Saved")){

                    if(networkChecker.isNetworkAvailable(ViewEifActivity.this)){
                        String registrationId = viewEifRecord.getRegistrationId();
                        PathBuilder pathBuilder = new PathBuilder();
                        // The row's registration ID selects the saved form to fetch.
                        String host = getResources().getString(R.string.action_uri) + "AndroidGetSavedEIF/" + registrationId;
                        pathBuilder.setHost(host);
                        pathBuilder.setPath("GET");

                        SavedEifTask savedEifTask = new SavedEifTask();
                        savedEifTask.execute(pathBuilder);
                    }
                    else{
                        Toast.makeText(ViewEifActivity.this, "Network Error", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        eifListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only while the list's first row sits at its top edge;
                // the check is skipped until a row has been laid out.
                if  (eifListView.getChildAt(0) != null)
                {
                    refreshLayout.setEnabled(eifListView.getFirstVisiblePosition() == 0 &&
                            eifListView.getChildAt(0).getTop() == 0);
                }
            }

        });

        // The ScrollView also toggles refresh, enabling it only at scroll position 0; both
        // listeners write the same flag, so whichever fires last decides.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                refreshLayout.setEnabled(scrollView.getScrollY() == 0);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                // Repeats the clear-button flow: fields, message and filter are reset before the
                // full list is fetched again.
                if(networkChecker.isNetworkAvailable(ViewEifActivity.this)){

                    requestNoInput.setText(null);
                    completeNoInput.setText(null);
                    statusInput.setText(null);
                    errorText.setText(null);

                    whereClause = "";

                    PathBuilder pathBuilder = new PathBuilder();
                    String host = getResources().getString(R.string.action_uri) + "AndroidViewEif/" + agentId + "/"+ traderId + "/" +"''";
                    pathBuilder.setHost(host);
                    pathBuilder.setPath("GET");

                    EifListTask eifListTask = new EifListTask();
                    eifListTask.execute(pathBuilder);

                }
                else{
                    Toast.makeText(ViewEifActivity.this, "Network Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_red_light);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_network, menu);
        // Returning true shows the inflated menu.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch(item.getItemId())
        {
            case android.R.id.home:
                Intent intent = new Intent(this, ActivityAfterLogin.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                // ActivityAfterLogin instead of stacking a new one on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                result = true;
                break;

            default:
                // Any other item falls through to the default handling.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }



    /**
     * Runs the list request off the main thread, then parses and binds the result on the main
     * thread; a progress dialog covers the whole request.
     */
    class EifListTask extends AsyncTask<PathBuilder, Void, String> {

        ProgressDialog progressDialog;

        protected String request(PathBuilder... urls) {
            // Only the first PathBuilder passed to execute is used.
            String serverResponse = networkChecker.sendRequest(urls[0]);
            return serverResponse;
        }

        protected void handleResponse(String response) {

            super.onPostExecute(response);

            // parseEifList catches every exception itself, so the dialog is dismissed here even
            // when the response cannot be parsed.
            parseEifList(response);
            progressDialog.dismiss();


        }

        @Override
        protected String doInBackground(PathBuilder... params) {
            return request(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ViewEifActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        public void parseEifList(String jsonString){

            try{

                // A body that is not a JSON array lands in the catch below; the rows already shown
                // stay in place.
                JSONArray result = new JSONArray(jsonString);

                eifList = new ArrayList();
                errorText.setText("");

                // The local table is emptied before refilling, so it mirrors only this response;
                // the search button later queries it.
                dbHelper.clearViewEif();

                // An empty array yields an empty list with no message, unlike the search path,
                // which shows one.
                for (int i = 0; i < result.length(); i++) {

                    ViewEifRecord viewEifRecord = new ViewEifRecord();
                    viewEifRecord.setSerial(result.getJSONObject(i).getString("Serial"));
                    viewEifRecord.setRegistrationId(result.getJSONObject(i).getString("FormI_Registration_ID"));
                    viewEifRecord.setRequestNo(result.getJSONObject(i).getString("FormI_Request_No"));
                    // getString turns a JSON null into the text "null"; that case is stored as an
                    // empty complete number so it shows as blank.
                    if(result.getJSONObject(i).getString("FormI_Complete_No").equalsIgnoreCase("null")){
                        viewEifRecord.setCompleteNo("");
                    }
                    else{
                        viewEifRecord.setCompleteNo(result.getJSONObject(i).getString("FormI_Complete_No"));
                    }
                    viewEifRecord.setStatus(result.getJSONObject(i).getString("Status"));
                    viewEifRecord.setIsAmend(result.getJSONObject(i).getString("Is_Amend"));

                    // Each row goes both to the in-memory list bound below and to the local table.
                    eifList.add(viewEifRecord);

                    dbHelper.insertViewEif(viewEifRecord);

                }


                EifListAdapter eifListAdapter = new EifListAdapter(ViewEifActivity.this, android.R.layout.simple_list_item_1,
                        eifList);
                eifListView.setAdapter(eifListAdapter);
                // Stops the pull-to-refresh spinner whether or not the load came from a swipe.
                refreshLayout.setRefreshing(false);

                setListViewHeightBasedOnChildren(eifListView);
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            }
            catch(Exception ex){
                ex.printStackTrace();
                // Any parse failure, such as a non-array body or a missing field, shows this
                // message and stops the spinner.
                errorText.setText(" [!] No Record Found ");
                refreshLayout.setRefreshing(false);
            }

        }
    }

    /**
     * Binds ViewEifRecord rows to a custom layout; the layout ID passed to the superclass goes
     * unused because getView inflates its own row.
     */
    class EifListAdapter extends ArrayAdapter<ViewEifRecord> {

        List<ViewEifRecord> items;

        public EifListAdapter(Context context, int textViewResourceId,
                              List<ViewEifRecord> objects) {
            super(context, textViewResourceId, objects);

            // Keeps the list passed in so getView can read records by position.
            items = objects;


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, whether or not convertView is supplied, which
            // matches setListViewHeightBasedOnChildren passing null.
            convertView = inflater.inflate(R.layout.activity_custom_view_eif, parent, false);

            TextView eifSerial = (TextView) convertView.findViewById(R.id.eif_serial);
            TextView eifReqNo = (TextView) convertView.findViewById(R.id.eif_rqt_no);
            TextView eifStatus = (TextView) convertView.findViewById(R.id.eif_status);

            ViewEifRecord viewEifRecord = items.get(position);

            eifSerial.setText(viewEifRecord.getSerial());

            String status = viewEifRecord.getStatus();

            viewEifRecord.getIsAmend();

            // Approved rows show the complete number in green with no label; Pending, Saved, and
            // Rejected or Request Expired rows show the request number in yellow, blue and red;
            // any other status shows it in the layout's default color. All status comparisons
            // ignore case.
            if(status.equalsIgnoreCase("Approved")){
                eifReqNo.setText(" " + viewEifRecord.getCompleteNo());
                eifReqNo.setTextColor(getResources().getColor(R.color.darkgreen));
                eifStatus.setText("Status : " + status);
            }
            else if(status.equalsIgnoreCase("Pending")){
                eifReqNo.setText("EIF Request No : " + viewEifRecord.getRequestNo());
                eifReqNo.setTextColor(getResources().getColor(R.color.darkyellow));
                eifStatus.setText("Status : " + status);
            }
            else if(status.equalsIgnoreCase("Saved")){
                eifReqNo.setTextColor(getResources().getColor(R.color.darkblue));
                eifReqNo.setText("EIF Request No : " + viewEifRecord.getRequestNo());
                eifStatus.setText("Status : " + status);
            }
            else if(status.equalsIgnoreCase("Rejected") || status.equalsIgnoreCase("Request Expired")){
                eifReqNo.setTextColor(getResources().getColor(R.color.red));
                eifReqNo.setText("EIF Request No : " + viewEifRecord.getRequestNo());
                eifStatus.setText("Status : " + status);
            }
            else{
                eifReqNo.setText("EIF Request No : " + viewEifRecord.getRequestNo());
                eifStatus.setText("Status : " + status);
            }




            return convertView;
        }
    }

    /**
     * Fetches one saved registration, copies its header and detail lines into the local database,
     * then opens AddEifActivity in view mode for it.
     */
    class SavedEifTask extends AsyncTask<PathBuilder, Void, String>{

        ProgressDialog progressDialog;

        protected String request(PathBuilder... urls){
            String serverResponse = networkChecker.sendRequest(urls[0]);
            return serverResponse;

        }

        protected void handleResponse(String response){
            super.onPostExecute(response);
            // The dialog is dismissed before parsing, so a JSON failure leaves this screen
            // showing, with no message.
            progressDialog.dismiss();

            // Stays "0" if the Table array is empty, and that value is then passed to
            // AddEifActivity.
            String registrationId = "0";

            try {
                JSONObject result = new JSONObject(response);

                // An empty JSON object skips everything, including opening the next screen.
                if (result.length() > 0) {
                    // getJSONArray throws if Table or Table1 is absent, which ends in the catch
                    // below.
                    JSONArray eifArray = result.getJSONArray("Table");
                    JSONArray eifDetailArray = result.getJSONArray("Table1");

                    // One record of each kind is reused: each loop pass overwrites its fields and
                    // inserts it again.
                    DeclarationRecord declaration = new DeclarationRecord();
                    RegistrationDetailsRecord registration = new RegistrationDetailsRecord();

                    if (eifArray.length() > 0) {

                        for (int a = 0; a < eifArray.length(); a++) {
                            JSONObject eif = eifArray.getJSONObject(a);

                            declaration.setEifId(eif.getString("FormI_Registration_ID"));
                            declaration.setFormNo(eif.getString("FormI_No"));
                            declaration.setCompleteNo(eif.getString("FormI_Complete_No"));
                            declaration.setImporterName(eif.getString("Importer_Name"));
                            declaration.setImporterAddress(eif.getString("Importer_Address"));
                            declaration.setImporterNtn(eif.getString("Importer_NTN"));
                            declaration.setImporterStrn(eif.getString("Importer_STRN"));
                            declaration.setImporterIban(eif.getString("IBAN"));
                            declaration.setBeneficiaryIban(eif.getString("Beneficiary_IBAN"));
                            declaration.setBeneficiaryName(eif.getString("Beneficiary_Name"));
                            declaration.setBeneficiaryAddress(eif.getString("Beneficiary_Address"));
                            declaration.setBeneficiaryCountryId(eif.getString("Beneficiary_Country_ID"));
                            declaration.setExporterName(eif.getString("Exporter_Name"));
                            declaration.setExporterAddress(eif.getString("Exporter_Address"));
                            declaration.setExporterCountryId(eif.getString("Exporter_Country_ID"));
                            declaration.setPaymentModeId(eif.getString("Mode_Of_Import_Payment_ID"));
                            declaration.setStatus(eif.getString("FormI_Registration_Status_ID"));
                            declaration.setStatusDate(eif.getString("Status_Date"));
                            declaration.setExpiryDate(eif.getString("FormI_Registration_Expiry_Date"));
                            declaration.setAgentUserRoleId(eif.getString("Agent_User_Role_ID"));
                            declaration.setTraderUserRoleId(eif.getString("Trader_User_Role_ID"));
                            declaration.setBankId(eif.getString("Bank_ID"));
                            declaration.setBankCityId(eif.getString("Bank_City_ID"));
                            declaration.setBranchId(eif.getString("Branch_ID"));
                            declaration.setInvoiceCurrency(eif.getString("Invoice_Currency"));
                            declaration.setTotalInvoiceValue(eif.getString("Total_Invoice_Value1"));
                            declaration.setDeliveryTermId(eif.getString("Delivery_Term_ID"));
                            declaration.setPortOfShipment(eif.getString("Port_Of_Shipment"));
                            declaration.setFinalShipmentDate(eif.getString("Port_Of_Shipment_Date"));
                            declaration.setIntendedPaymentDate(eif.getString("Intended_Payment_Date"));
                            declaration.setLcNumber(eif.getString("LC_No"));
                            declaration.setLcDate(eif.getString("LC_Date"));
                            declaration.setTransportNatureId(eif.getString("Transport_Nature_ID"));
                            declaration.setTransportDocumentNo(eif.getString("Transport_Document_No"));
                            declaration.setTransportDocDate(eif.getString("Transport_Document_Date"));
                            declaration.setExchangeRate(eif.getString("Exchange_Rate"));
                            declaration.setSbpApprovalSubject(eif.getString("SBP_Approval_Subject"));
                            declaration.setSbpApprovalSubjectNo(eif.getString("SBP_Approval_Subject_No"));
                            declaration.setSbpApprovalSubjectDate(eif.getString("SBP_Approval_Subject_Date"));
                            declaration.setIsActive(eif.getString("Is_Active"));
                            declaration.setEntryDate(eif.getString("Entry_Date"));
                            declaration.setTraderRemarks(eif.getString("Trader_Remarks"));
                            declaration.setForeignRemittanceNotInvolved(eif.getString("ForiegnRemittance_Not_Involved"));
                            declaration.setAdvancePayment(eif.getString("Advance_Payment"));
                            declaration.setDocAgainstPayment(eif.getString("Document_Against_Payment"));
                            declaration.setDocAgainstAcceptance(eif.getString("Document_Against_Acceptance"));
                            declaration.setSight(eif.getString("Sight"));
                            declaration.setUsance(eif.getString("Usance"));
                            declaration.setDays(eif.getString("Days"));
                            declaration.setShipmentCountryId(eif.getString("Shipment_Country_id"));
                            declaration.setForeignRemittanceNotInvolvedId(eif.getString("Foreign_Remittance_Not_Involved_ID"));

                            // With several Table rows, the ID of the last one is the one passed
                            // on.
                            registrationId = declaration.getEifId();

                            dbHelper.insertRegistration(declaration);

                        }

                    }

                    if(eifDetailArray.length() > 0){

                        // Old detail lines are cleared only when new ones arrived; an empty Table1
                        // leaves earlier detail rows in the table.
                        dbHelper.clearRegistrationDetails();

                        for(int b=0; b<eifDetailArray.length(); b++){

                            JSONObject eifDetailObj = eifDetailArray.getJSONObject(b);

                            registration.setRegistrationDetailsId(eifDetailObj.getString("FormI_Registration_Details_ID"));
                            registration.setRegistrationId(eifDetailObj.getString("FormI_Registration_ID"));
                            registration.setInvoiceCurrency(eifDetailObj.getString("Invoice_Currency"));
                            registration.setInvoiceValue(eifDetailObj.getString("Invoice_Value"));
                            registration.setQuantityUnitCode(eifDetailObj.getString("Quantity_Unit_Code"));
                            registration.setQuantity(eifDetailObj.getString("Quantity"));
                            registration.setDeclaredDescription(eifDetailObj.getString("Declared_Description"));
                            registration.setHsCode(eifDetailObj.getString("HS_Code"));
                            registration.setEntryDate(eifDetailObj.getString("Entry_Date"));
                            registration.setIsActive(eifDetailObj.getString("Is_Active"));
                            registration.setOriginCountryId(eifDetailObj.getString("Origin_Country_ID"));
                            registration.setOrigin(eifDetailObj.getString("Origin_Country"));
                            // The assignment ID is a fixed value, not read from the response.
                            registration.setAssignmentId("3");
                            registration.setSampleExId(eifDetailObj.getString("Sample_Exemption_ID"));
                            registration.setSampleExValue(eifDetailObj.getString("Sample_Exemption"));

                            dbHelper.insertRegistrationDetails(registration);

                        }

                    }

                    Intent intent = new Intent(ViewEifActivity.this,AddEifActivity.class);
                    // Only these two string extras are passed; the form's data itself is in the
                    // local database written above.
                    intent.putExtra("isView","1");
                    intent.putExtra("formRId", registrationId);

                    startActivity(intent);

                }
            }
            catch(JSONException ex){
                ex.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(PathBuilder... params) {
            return request(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ViewEifActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }
    }
}

/*
 * Shows the duty breakup and totals of one goods declaration, and lets the user request a payment
 * ID for its net payable amount. onCreate reads a JSON string and the tracking and version ids
 * from the launching intent. It keeps the last Final_Amount of Table3 and the last Total of Table5
 * in fields, then starts DutyListTask to fetch the per-duty breakup for the tracking id.
 * DutyListTask fills the ListView through DutyAdapter and sizes it with setListViewHeight. The
 * generate button posts a payload built by buildPaymentJson through EPaymentTask, whose reply is
 * written into the PSID text view; both tasks share the one NetworkActivity made in onCreate.
 */
package pk.gov.syvalor;

import app.customs.NameValuePair;
import app.customs.PathBuilder;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Gd_Payment_Detail extends android.support.v7.app.AppCompatActivity{
    /**
     * psidView receives the payment-request reply or an error text; totalView receives the
     * "Total(Rs)" line once the breakup reply has been parsed.
     */
    TextView psidView,totalView;
    /**
     * Created in onCreate and used both for the connectivity checks and by the background requests
     * of the two tasks.
     */
    NetworkActivity network;
    ListView breakupListView;
    /**
     * Holds the current screen orientation; set in onCreate and updated on every rotation by
     * onConfigurationChanged.
     */
    int orientation;
    private PopupWindow popupWindow;
    /**
     * Chooses how popupWidth and popupHeight are paired after a rotation: with 0, landscape
     * applies width by height and portrait swaps them; with 1 the pairing is reversed.
     */
    int popupOrientation = 0;
    int popupWidth,popupHeight;
    /**
     * These start as "0"; netPayable stays "0" when Table3 has no rows, and the PSID button then
     * refuses to send a request for amount 0.
     */
    String trackingId = "0",versionId="0",totalAmount ="0",netPayable="0" ;
    Point screenSize;
    Display display;

    // Expands the list view to the full height of all its rows
    public static void setListViewHeight(ListView lv)
    {
        // With no adapter the list keeps its current height.
        ListAdapter adapter = lv.getAdapter();

        if (adapter == null)
        {
            return;
        }

        // Each row is measured no wider than the list's current width, with unlimited height, so a
        // row whose text wraps reports its full wrapped height. Passing a null convert view to
        // getView makes the adapter build a fresh row for every position.
        int vg = View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++)
        {
            View listItem = adapter.getView(i, null, lv);
            listItem.measure(vg, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams lp = lv.getLayoutParams();
        // Rows plus the dividers between them; three rows of 40 px with a 1 px divider give 120 +
        // 2 = 122. No rows give 0, not a negative (match-parent or wrap-content) height.
        lp.height = Math.max(0, totalHeight + (lv.getDividerHeight() * (adapter.getCount() - 1)));
        lv.setLayoutParams(lp);
        lv.requestLayout();
    }

    /**
     * Only tracking id, payment head, amount and creator role vary; PSID is sent empty, the
     * business object type is fixed at 1, and the business object and other-description ids at 0.
     * JSONObject.put rejects a NaN or infinite amount, so an amount text "NaN" parses to NaN,
     * throws here, and the method returns the empty string, which the caller still posts.
     */
    public String buildPaymentJson(long trackingId, long PaymentHeadId, double finalAmount, long creatorRoleId){
        String jsonString="";
        try{
            JSONObject json = new JSONObject();
            json.put("PSID","");
            json.put("TrackingID", trackingId);
            json.put("Payment_Head_Id", PaymentHeadId);
            json.put("Bussniess_Object_Type_ID", 1);
            json.put("Business_Object_ID",0);
            json.put("Payment_Amount", finalAmount);
            json.put("Payment_Other_Description_ID",0);
            json.put("Creater_user_Role_ID",creatorRoleId);
            jsonString = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Resizes an open popup to follow the rotation and places it at 0,0, using the pairing chosen
     * by popupOrientation. While popupWindow is null only the orientation field changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE){
            orientation=Configuration.ORIENTATION_LANDSCAPE;
            if(popupOrientation==0 && popupWindow!=null) {
                popupWindow.update(0,0,popupWidth,popupHeight);
                popupOrientation=0;
            }
            else if(popupOrientation==1 && popupWindow!=null){
                popupWindow.update(0,0,popupHeight,popupWidth);
                popupOrientation=1;
            }

        }else if(newConfig.orientation ==Configuration.ORIENTATION_PORTRAIT){
            orientation =Configuration.ORIENTATION_PORTRAIT;
            if(popupOrientation==0 && popupWindow!=null) {
                popupWindow.update(0,0,popupHeight,popupWidth);
                popupOrientation=0;
            }
            else if(popupOrientation==1 && popupWindow!=null){
                popupWindow.update(0,0,popupWidth,popupHeight);
                popupOrientation=1;
            }

        }

    }

    /**
     * The intent must carry extras: with none, getExtras() returns null and b.getString throws
     * before any view is filled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        network = new NetworkActivity();
        setContentView(R.layout.activity_gdpayment_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("GD Payment Detail");
        display = getWindowManager().getDefaultDisplay();
        orientation =getResources().getConfiguration().orientation;
        screenSize = new Point();
        breakupListView = (ListView)findViewById(R.id.PaymentBreakupListView);
        totalView = (TextView)findViewById(R.id.pptotal);
        psidView = (TextView)findViewById(R.id.tv_PSID);
        Button generatePsidButton = (Button)findViewById(R.id.button_generate_psid);
        Button epaymentInfoButton = (Button)findViewById(R.id.button_epayment_Info);
        Bundle b = getIntent().getExtras();
        String gdPaymentJson = b.getString("GdPaymentDetail");
        trackingId =b.getString("TrackingId");
        versionId = b.getString("VersionId");

        try
        {
            JSONObject js = new JSONObject(gdPaymentJson);
            if(js.length()>0)
            {
                // Both arrays are fetched before either loop, so a reply missing Table3 or Table5
                // throws here and leaves netPayable and totalAmount at "0".
                JSONArray json3 = js.getJSONArray("Table3");
                JSONArray json5 = js.getJSONArray("Table5");
                if(json3.length()>0)
                {
                    // Each loop overwrites its field, so only the last row counts: Table3 rows
                    // with Final_Amount 100 then 250 leave netPayable as "250".
                    for(int i =0;i<json3.length();i++)
                    {
                        JSONObject obj = json3.getJSONObject(i);
                        netPayable = obj.getString("Final_Amount");
                    }
                }
                if(json5.length()>0)
                {
                    for(int i =0;i<json5.length();i++)
                    {
                        JSONObject obj = json5.getJSONObject(i);
                        totalAmount= obj.getString("Total");
                    }
                }
            }


        }
        catch(JSONException e1)
        {
            e1.printStackTrace();
        }



        // The breakup is requested only once, here. When offline, only a toast appears and the
        // list and total stay empty; nothing in this class retries.
        if (network.isNetworkAvailable(this))
        {
            final PathBuilder pathForDutyList= new PathBuilder();
            // The tracking id from the extras is appended to the endpoint path as given, with no
            // encoding.
            pathForDutyList.setHost(getResources().getString(R.string.action_uri) + "AndroidItemsDutiesSumUpWithCess/" + trackingId);
            pathForDutyList.setPath("GET");
            new DutyListTask().execute(pathForDutyList);
        } else {
            Toast.makeText(this, "Network Error", Toast.LENGTH_LONG).show();
        }



        generatePsidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Payment head: version "1" maps to head 1, and any other version, including a
                // missing one, maps to head 5.
                String c = "";
                if("1".equals(versionId)){
                    c = "1";
                }else{
                    c="5";
                }



                // netPayable is read at click time, but only onCreate ever sets it; the breakup
                // reply does not change it. The pattern must match the whole text, so "00.0" is
                // refused while "0.50" and "10" pass.
                String finalAmount = netPayable;
                // An empty or zero amount ("0", "0.00") is rejected here; non-numeric text passes
                // and reaches the parsing below.
                if(finalAmount.equalsIgnoreCase("") || finalAmount.matches("[0.]+")){
                    Toast.makeText(Activity_Gd_Payment_Detail.this, "Net Payable Amount cannot be zero or null", Toast.LENGTH_LONG).show();
                }else {
                    // A non-numeric tracking id, role id or amount makes parseLong or parseDouble
                    // throw; the broad catch shows the PSID error text in red.
                    try {
                        if (network.isNetworkAvailable(Activity_Gd_Payment_Detail.this)) {

                            final PathBuilder pathForEPayment = new PathBuilder();
                            pathForEPayment.setHost(getResources().getString(R.string.action_uri) + "AndroidEPayment/");
                            HashMap<String, String> params = new HashMap<String, String>();
                            // parseInt on c cannot fail because c is "1" or "5"; the Integer is
                            // widened to long when passed to buildPaymentJson.
                            Long trackingId_ = Long.parseLong(trackingId);
                            Integer PaymentHeadId_ = Integer.parseInt(c);
                            Long creatorRoleId = Long.parseLong(ActivityAfterLogin.userRoleId);
                            Double finalAmount_ = Double.parseDouble(finalAmount);
                            String json = buildPaymentJson(trackingId_, PaymentHeadId_, finalAmount_, creatorRoleId);
                            // The whole JSON text travels as the single POST parameter
                            // EPaymentAPI.
                            params.put("EPaymentAPI", json);
                            Log.i("paymentDataJson",json);
                            pathForEPayment.setPath("POST");
                            pathForEPayment.setParams(params);
                            new EPaymentTask().execute(pathForEPayment);
                        } else {
                            Toast.makeText(Activity_Gd_Payment_Detail.this, "Network Error", Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        psidView.setText("Error Occured in Generating FBR PSID");
                        psidView.setTextColor(getResources().getColor(R.color.red));
                        e.printStackTrace();
                    }
                }
            }
        });

        epaymentInfoButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Shows fixed instruction text in a dialog styled with customDialogStyle, reusing
                // the text view of activity_custom_hsdescription to hold the steps.
                final Dialog dialog = new Dialog(Activity_Gd_Payment_Detail.this,R.style.customDialogStyle);
                dialog.setContentView(R.layout.activity_custom_hsdescription);
                dialog.setTitle("Steps");
                TextView hscode = (TextView) dialog.findViewById(R.id.textView_fullhsdesc);
                StringBuilder sb = new StringBuilder();
                sb.append("Steps For Payment through Alternate Delivery channel (Online Banking / ATM)").append("\n\n");
                sb.append("1. Generate PSID.\n");
                sb.append("2. Login to Online Banking/ATM.\n");
                sb.append("3. Select SyvaLor as beneficiary. " + "(SyvaLor must be added as Beneficiary in your Account)\n");
                sb.append("4. Enter PSID.\n");
                sb.append("5. Confirms Payments.\n");

                hscode.setText(sb.toString());
                dialog.show();
            }
        });
    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.menu_network, menu);
        return true;
    }

    /**
     * The action-bar up arrow acts like the back key; every other item is left to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isOptionSelected = true;
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                isOptionSelected = super.onOptionsItemSelected(item);

        }

        return isOptionSelected;
    }



    /**
     * Sends the payment request off the main thread behind a progress dialog. doInBackground hands
     * its first PathBuilder to requestInBackground, and onPostExecute hands the reply to
     * showResult on the main thread.
     */
    class EPaymentTask extends AsyncTask<PathBuilder, Void, String> {

    ProgressDialog progressDialog;

    @Override
    protected String doInBackground(PathBuilder... params) {

        String result = requestInBackground(params[0]);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        showResult(result);
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        // A new dialog is made for each run and is dismissed in showResult.
        progressDialog = new ProgressDialog(Activity_Gd_Payment_Detail.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
    }

    protected String requestInBackground(PathBuilder... param) {
        String result = network.sendRequest(param[0]);
        return result;
    }

    protected void showResult(String searchResult) {
        // super.onPostExecute only runs AsyncTask's default hook, which does nothing.
        super.onPostExecute(searchResult);
        progressDialog.dismiss();
        try {
            // A null reply throws here and lands in the catch, which shows the red error text. An
            // empty reply changes nothing, so the view keeps its earlier text.
            if (!searchResult.isEmpty()) {
                // Every double quote is removed, so a JSON string reply "\"P123\"" is shown as
                // P123.
                String data = searchResult.replaceAll("\"", "");
                psidView.setText(data);
                // The three failure phrases are matched case-sensitively anywhere in the reply;
                // any other text is taken as the PSID and shown in black.
                if (data.contains("Already Exists") || data.contains("Error") || data.contains("API Crashed")) {
                    psidView.setTextColor(getResources().getColor(R.color.red));
                } else {
                    psidView.setTextColor(getResources().getColor(R.color.black));
                }
            }
        } catch (Exception e) {
            psidView.setText("Error Occured in Generating FBR PSID");
            psidView.setTextColor(getResources().getColor(R.color.red));
            e.printStackTrace();
        }
    }
}
    /**
     * Uses the same progress-dialog and background-request pattern as EPaymentTask, but turns the
     * GET reply into list rows.
     */
    class DutyListTask extends AsyncTask<PathBuilder, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(PathBuilder... params) {
            String result = requestInBackground(params[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            progressDialog = new ProgressDialog(Activity_Gd_Payment_Detail.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        protected String requestInBackground(PathBuilder... param) {
            String result = network.sendRequest(param[0]);
            return result;
        }

        protected void showResult(String searchResult) {
            super.onPostExecute(searchResult);
            progressDialog.dismiss();
            parseAndShowDuties(searchResult);
        }

        /**
         * Rows from Table come first, then rows from Table1, each holding Duty_Name and
         * Duty_Total_Of_All_Items. A JSONException is only logged, and the adapter is still set
         * with whatever rows were collected before it, possibly none. Any other exception skips
         * the adapter and shows "No Result Found".
         */
        private void parseAndShowDuties(String searchResult) {

            try
            {
                List<NameValuePair> rowItems = new ArrayList<NameValuePair>();
                try
                {
                    JSONObject js = new JSONObject(searchResult);
                    if(js.length()>0)
                    {
                        JSONArray json = js.getJSONArray("Table");
                        // Both arrays are read before any row is added, so a reply without Table1
                        // yields an empty list even when Table has rows.
                        JSONArray json2= js.getJSONArray("Table1");
                        if(json.length()>0)
                        {
                            for (int i = 0; i < json.length(); i++)
                            {
                                JSONObject obj = json.getJSONObject(i);
                                NameValuePair item = new NameValuePair();
                                item.setName(obj.getString("Duty_Name"));
                                item.setValue(obj.getString("Duty_Total_Of_All_Items"));
                                rowItems.add(item);
                                Log.i("i",""+i);

                            }
                        }

                        if(json2.length()>0)
                        {
                            for (int i = 0; i < json2.length(); i++)
                            {
                                JSONObject obj = json2.getJSONObject(i);
                                NameValuePair item = new NameValuePair();
                                item.setName(obj.getString("Duty_Name"));
                                item.setValue(obj.getString("Duty_Total_Of_All_Items"));
                                rowItems.add(item);
                                Log.i("j",""+i);

                            }
                        }


                        // The total comes from Table5 of the intent data parsed in onCreate, not
                        // from this reply. It is written only when both arrays were read and every
                        // row parsed without error.
                        totalView.setText("Total(Rs) : "+totalAmount);


                    }

                } catch(JSONException e1)
                {
                    e1.printStackTrace();
                }
                DutyAdapter dutyAdapter = new DutyAdapter(Activity_Gd_Payment_Detail.this, android.R.layout.simple_list_item_1, rowItems);
                breakupListView.setAdapter(dutyAdapter);
                // Sizing runs after the adapter is set so that every row is shown without
                // scrolling inside the list; with zero rows the height becomes 0.
                setListViewHeight(breakupListView);

            }catch(Exception e)
            {
                Toast.makeText(Activity_Gd_Payment_Detail.this, "No Result Found", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        }
    }

    /**
     * Keeps its own reference to the row list for getView, so positions index the same list that
     * was passed to the superclass.
     */
    class DutyAdapter extends ArrayAdapter<NameValuePair> {

        List<NameValuePair> items ;

        public DutyAdapter(Context context, int resource, List<NameValuePair> items) {

            super(context, resource, items);
            this.items = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is ignored, so no row views
            // are recycled; each row shows "name : " in the first text view and the value in the
            // second.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.paymentbreakup_display_list, parent, false);

            TextView tv1 = (TextView) convertView.findViewById(R.id.tv_pbd_list1);
            TextView tv2 = (TextView) convertView.findViewById(R.id.tv_pbd_list2);
            NameValuePair obj = items.get(position);
            tv1.setText(obj.getName()+" : ");
            tv2.setText(obj.getValue());
            return convertView;
        }
    }

}

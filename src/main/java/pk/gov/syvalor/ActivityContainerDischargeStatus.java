/*
 * Looks up the container discharge status for a BL number the user types, then shows vessel
 * details and a two-column container table. The search button cleans the input, builds a request
 * URL that includes the user's role id, and runs DischargeStatusTask. That task fetches the
 * response off the UI thread, then parses the JSON array and fills the views. The noResults field
 * is shared by the result code, the clear button and the ScrollView touch listener, which blocks
 * scrolling until a container row exists. The orientation field, kept current by
 * onConfigurationChanged, is also read by that listener.
 */
package pk.gov.syvalor;

import app.customs.ListItem;
import app.customs.PathBuilder;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivityContainerDischargeStatus extends android.support.v7.app.AppCompatActivity {

    ScrollView scrollView;
     /**
      * A new instance is made on each search click; DischargeStatusTask uses whichever instance is
      * current when its background work runs.
      */
     NetworkActivity networkActivity;
     LinearLayout dischargeLayout;
     TableLayout tableLayout;
     /**
      * Holds 1 while no container row is shown and 0 once showResults adds one. The clear button
      * sets it back to 1, and the touch listener reads it.
      */
     int noResults = 1;
     /**
      * The touch listener compares this value. It is set in onCreate and updated on configuration
      * changes.
      */
     int orientation;



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the landscape and portrait values are copied; any other orientation value leaves
        // the field unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_discharge_status);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Container(s) Status");

        // Gives the field a starting value so the touch listener has one before any configuration
        // change arrives.
        orientation = getResources().getConfiguration().orientation;

        final EditText editText = (EditText) findViewById(R.id.editText_discharge);
        dischargeLayout = (LinearLayout) findViewById(R.id.linearLayout_discharge);
        tableLayout = (TableLayout) findViewById(R.id.tableLayout_bl);
        scrollView = (ScrollView) findViewById(R.id.scrollView1);

        // Scrolling is blocked while no results are shown
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the ScrollView does not scroll. Both
                // orientations are tested, so noResults alone decides unless orientation holds
                // some other value.
                if((orientation == Configuration.ORIENTATION_PORTRAIT && noResults == 1) ||(orientation == Configuration.ORIENTATION_LANDSCAPE && noResults == 1)){
                    return true;
                } else {
                    return false;
                }
            }
        });

        Button button = (Button) findViewById(R.id.button_gdsearch_discharge);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Trimming means input made only of spaces counts as empty and gets the toast.
                String blNo = editText.getText().toString().trim();

                networkActivity = new NetworkActivity();

                if (blNo.isEmpty()) {
                    Toast toast = Toast.makeText(getBaseContext(), "Enter valid BL No", Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    // Without a network no request is sent, and a toast reports it instead.
                    if (networkActivity.isNetworkAvailable(ActivityContainerDischargeStatus.this)) {

                        if (blNo.isEmpty()) {
                            blNo = null;
                        }

                        // Characters that cannot appear in the URL path are replaced
                        if (blNo.contains("/")) {
                            // For example, "AB/12#3" comes out of these replacement steps as
                            // "AB^12hash3".
                            blNo = blNo.replace('/', '^');
                        }

                        if (blNo.contains("%")) {
                            blNo = blNo.replace("%", "amp");
                        }

                        if (blNo.contains("*")) {
                            blNo = blNo.replace("*", "star");
                        }

                        if (blNo.contains("#")) {
                            blNo = blNo.replace("#", "hash");
                        }

                        PathBuilder pathBuilder = new PathBuilder();

                        // The cleaned BL number and the role id go into the URL path joined by
                        // '~'. For example, the action_uri string plus
                        // "AndroidContainerDischargeStatus/AB^12hash3~" plus the role id and a
                        // closing "/".
                        pathBuilder.setHost(getResources().getString(R.string.action_uri) + "AndroidContainerDischargeStatus/" + blNo + "~" + ActivityAfterLogin.userRoleId + "/");
                        pathBuilder.setPath("GET");

                        // The task shows the progress dialog in onPreExecute and then sends the
                        // request on a background thread.
                        new DischargeStatusTask().execute(new PathBuilder[]{pathBuilder});

                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard using the focused view's window token, so some
                        // view must hold focus at this point.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    } else {
                        Toast toast = Toast.makeText(getBaseContext(), "Network Error", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }
        });

        Button clear_button = (Button) findViewById(R.id.gd_search_clear);

        clear_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Returns the screen to its empty state; setting noResults to 1 also blocks
                // scrolling again.
                editText.setText(null);
                dischargeLayout.setVisibility(dischargeLayout.INVISIBLE);
                tableLayout.removeAllViews();
                noResults = 1;
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_network, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isHandled = false;
        // The action bar's up arrow acts like the back button. Any other item goes to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                isHandled = true;
                break;

            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }

        return isHandled;
    }



    /**
     * Raw AsyncTask: doInBackground receives the PathBuilder array given to execute and returns
     * the response string. onPostExecute then casts it back and hands it to showResults on the UI
     * thread.
     */
    class DischargeStatusTask extends AsyncTask {

        ProgressDialog progressDialog;

        protected String fetchResponse(PathBuilder... params) {
            // Only the first PathBuilder in the array is used.
            return networkActivity.sendRequest(params[0]);
        }

        protected void showResults(String responseText) {

            super.onPostExecute(responseText);

            try {
                // A response that is not a JSON array throws JSONException and ends in the catch
                // block's "No Record Found" toast. So does any object missing one of the seven
                // keys read below.
                JSONArray jsonData = new JSONArray(responseText);

                ArrayList<ListItem> list = new ArrayList<ListItem>();

                for (int i = 0; i < jsonData.length(); i++) {

                    ListItem listItem = new ListItem();
                    listItem.setBlNo(jsonData.getJSONObject(i).getString("BL_No"));
                    listItem.setContainerInfo(jsonData.getJSONObject(i).getString("Container Info"));
                    listItem.setContainerStatus(jsonData.getJSONObject(i).getString("Container Status"));
                    listItem.setVesselName(jsonData.getJSONObject(i).getString("Vessel Name"));
                    listItem.setVesselStatus(jsonData.getJSONObject(i).getString("Vessel Status"));
                    listItem.setVir(jsonData.getJSONObject(i).getString("VIR"));
                    listItem.setEta(jsonData.getJSONObject(i).getString("ETA"));

                    list.add(listItem);
                }


                TextView vir_textView, vessel_textView, eta_textView, vessel_status_textView;

                // The table is rebuilt on every response. An empty array leaves the layout visible
                // with an empty table, because the loop below adds nothing.
                dischargeLayout.setVisibility(dischargeLayout.VISIBLE);
                tableLayout.removeAllViews();

                // Stays true until the first item with a BL number is handled. Only that item
                // fills the vessel text views and adds the header, so the vessel details shown
                // come from it.
                boolean flag = true;

                for (ListItem listItem : list) {

                    // An item without a BL number shows the toast and hides the layout, but the loop
                    // goes on with the remaining items.
                    if (!(listItem.getBlNo() == null)) {
                        noResults = 0;
                        if (flag == true) {

                            vir_textView = (TextView) findViewById(R.id.textView_vir_no_name);
                            vessel_textView = (TextView) findViewById(R.id.textView_vesselname_name);
                            eta_textView = (TextView) findViewById(R.id.textView_eta_name);
                            vessel_status_textView = (TextView) findViewById(R.id.textView_vesselstatus_name);

                            vir_textView.setText("VIR : " + listItem.getVir());
                            vessel_textView.setText("Vessel Name : " + listItem.getVesselName());
                            eta_textView.setText("ETA : " + listItem.getEta());
                            vessel_status_textView.setText("Vessel Status : " + listItem.getVesselStatus());

                            TableRow tableRow = new TableRow(ActivityContainerDischargeStatus.this);
                            TableRow tableRowHeader = new TableRow(ActivityContainerDischargeStatus.this);
                            tableRowHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                            TextView containerInfoTextView = new TextView(ActivityContainerDischargeStatus.this);
                            containerInfoTextView.setText("Container Info");
                            containerInfoTextView.setTypeface(null, Typeface.BOLD);
                            containerInfoTextView.setPadding(50, 10, 100, 10);
                            containerInfoTextView.setBackgroundColor(getResources().getColor(R.color.darkgray));
                            containerInfoTextView.setTextColor(getResources().getColor(R.color.iightgray));
                            TextView statusTextView = new TextView(ActivityContainerDischargeStatus.this);
                            statusTextView.setText("Status");
                            statusTextView.setTypeface(null, Typeface.BOLD);
                            statusTextView.setPadding(100, 10, 50, 10);
                            statusTextView.setBackgroundColor(getResources().getColor(R.color.darkgray));
                            statusTextView.setTextColor(getResources().getColor(R.color.iightgray));

                            tableRowHeader.addView(containerInfoTextView);
                            tableRowHeader.addView(statusTextView);

                            // An empty row is added before the header row. A response with three
                            // items therefore gives five table rows: a blank row, the header, and
                            // three container rows.
                            tableLayout.addView(tableRow);
                            tableLayout.addView(tableRowHeader);

                            flag = false;

                        }

                        // Each item gets its own row. The cell paddings match the header cells so
                        // the container and status columns line up.
                        TableRow tableRow = new TableRow(ActivityContainerDischargeStatus.this);
                        tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

                        TextView containerTextView = new TextView(ActivityContainerDischargeStatus.this);
                        containerTextView.setPadding(50, 10, 100, 10);
                        containerTextView.setText(listItem.getContainerInfo());
                        TextView containerStatusTextView = new TextView(ActivityContainerDischargeStatus.this);
                        containerStatusTextView.setPadding(100, 10, 50, 10);
                        containerStatusTextView.setText(listItem.getContainerStatus());


                        tableRow.addView(containerTextView);
                        tableRow.addView(containerStatusTextView);

                        tableLayout.addView(tableRow);
                    } else {
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(ActivityContainerDischargeStatus.this, "No Record Found", Toast.LENGTH_LONG);
                        toast.show();
                        dischargeLayout.setVisibility(dischargeLayout.INVISIBLE);
                    }
                }

                // Closes the dialog opened in onPreExecute after all items are processed.
                progressDialog.dismiss();

            } catch (JSONException e) {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(ActivityContainerDischargeStatus.this, "No Record Found", Toast.LENGTH_LONG);
                toast.show();
                dischargeLayout.setVisibility(dischargeLayout.INVISIBLE);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchResponse((PathBuilder[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResults((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the background work starts; showResults dismisses it
            // on both the success and the JSONException path.
            progressDialog = new ProgressDialog(ActivityContainerDischargeStatus.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }
    }

}

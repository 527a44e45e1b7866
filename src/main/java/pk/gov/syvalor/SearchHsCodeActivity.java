/*
 * Lets a user look up tariff data for an HS code and shows it as table rows built at runtime. On
 * creation it loads stored HS codes into the autocomplete field, or fetches the list through
 * SearchTask when none are stored. The search button sends a tariff request for the typed code.
 * SearchTask runs each request off the UI thread; in onPostExecute it either fills the
 * autocomplete list, when the static searchMode is "searchMain", or keeps the response in
 * lastResponse and calls showResults. showResults parses lastResponse into groups and lays them
 * out through addHeaderRow and addDescriptionRow, which share fullDescription, displayText and
 * descriptionMode with truncateDescription.
 */
package pk.gov.syvalor;

import app.customs.CustomsDatabase;
import app.customs.PathBuilder;
import app.customs.ResponseParser;
import app.customs.TariffItem;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHsCodeActivity extends AppCompatActivity {

    /**
     * Supplies isNetworkAvailable checks before each request and sendRequest inside SearchTask.
     */
    NetworkActivity network;
    AutoCompleteTextView hsCodeInput;
    TableLayout resultTable;

    /**
     * Scratch state shared with truncateDescription: holds the text last built for a description
     * cell, and addDescriptionRow checks it for the "... More" marker.
     */
    String displayText = "";
    String fullDescription = "";
    String descriptionMode = "";
    /**
     * Raw response of the last finished request, kept so showResults can rebuild the table after
     * rotation without a new request.
     */
    String lastResponse = "";
    /**
     * Set to "searchMain" just before the HS code list request so the next onPostExecute treats
     * its response as the code list; onPostExecute resets it to "".
     */
    static String searchMode = "";
    /**
     * Replaced with a new list in every onPostExecute; filled only when the response is the HS
     * code list.
     */
    List<String> hsCodes;

    /**
     * Read by truncateDescription to pick cut lengths; set in onCreate and updated in
     * onConfigurationChanged.
     */
    int orientation;
    int rotation;
    int screenWidth;

    Display display;
    CustomsDatabase database;

    /**
     * Builds displayText from fullDescription, so fullDescription must be set first, and returns
     * it. Lengths depend on orientation and mode: mode "0" is a full-width cell, mode "1" always
     * gets the marker, and any other mode shares the row with a unit column. For example, in
     * portrait with mode "0", a 60-character description becomes its first 45 characters plus "...
     * More".
     */
    public String truncateDescription(String mode){
        switch (this.orientation){
            case Configuration.ORIENTATION_PORTRAIT:
                // orientation holds Configuration.ORIENTATION_PORTRAIT (1) or
                // ORIENTATION_LANDSCAPE (2), the two cases of this switch. Modes
                // are compared by reference, so callers must pass the literals "0" or "1" for
                // those branches. Any other mode is a unit code shown in a second column.
                if(mode == "0") {
                    // Over 50 characters is cut to 45, so 51 to 95 extra characters are hidden
                    // behind the marker.
                    if (fullDescription.length() > 50) {
                        displayText = fullDescription.substring(0, 45) + "... More";
                    } else {
                        displayText = fullDescription;
                    }
                    break;
                }
                else if (mode == "1") {
                    // The marker is added even to short text, so the cell is always clickable and
                    // the dialog shows the full text.
                    displayText = fullDescription + "... More";
                    break;
                }
                else if (mode != "0") {
                    // A unit code longer than 8 characters leaves less room: a 30-character
                    // description keeps 16 characters; with a shorter code it keeps 20.
                    if (fullDescription.length() > 18 && (mode.length() > 8)) {
                        displayText = fullDescription.substring(0, 16) + "... More";
                    } else if (fullDescription.length() > 18) {
                        // Math.min keeps a 19-character description whole, giving all 19
                        // characters plus "... More".
                        displayText = fullDescription.substring(0, Math.min(20, fullDescription.length())) + "... More";
                    } else {
                        displayText = fullDescription;
                    }
                    break;
                }
            case Configuration.ORIENTATION_LANDSCAPE:
                if(mode == "0") {
                    // Landscape allows more text: a 75-character description is kept whole with
                    // the marker, while a 100-character one is cut to 80.
                    if (fullDescription.length() > 70) {
                        displayText = fullDescription.substring(0, Math.min(80, fullDescription.length())) + "... More";
                        break;
                    } else {
                        displayText = fullDescription;
                        break;
                    }
                }
                else if (mode == "1") {
                    displayText = fullDescription + "... More";
                    break;
                }
                else if (mode != "0") {
                    // Both branches cut at 45 characters, so in landscape the unit code length
                    // does not change the result.
                    if (fullDescription.length() > 50 && (mode.length() > 8)) {
                        displayText = fullDescription.substring(0, 45) + "... More";
                    } else if (fullDescription.length() > 50) {
                        displayText = fullDescription.substring(0, 45) + "... More";
                    } else {
                        displayText = fullDescription;
                    }
                    break;
                }
                break;
            default:
                break;
        }
        // The result is both returned and left in the displayText field.
        return displayText;
    }

    /**
     * The position of each group in the parsed list, counted from 1, picks its layout: group 1 is
     * the HS code description, 2 duty details, 3 instructions and 5 SROs. Section headings are
     * added after a group's rows, so each heading sits above the following group.
     */
    public void showResults(final Context context){
        ArrayList<ArrayList<TariffItem>> resultItems = null;
        String swapCode = "";

        try {
            // A JSONException leaves resultItems null, which falls through to the toast below.
            resultItems = ResponseParser.parseTables(lastResponse, this);
        }catch (JSONException ex){}

        // Null or empty results clear the table and show a toast instead.
        if(resultItems != null && !resultItems.isEmpty()) {
            resultTable.removeAllViews();
            resultTable.setVisibility(View.VISIBLE);

            int count = 1;
            for (ArrayList<TariffItem> tempList : resultItems) {
                for (TariffItem resultItem : tempList){

                    // An item carrying a message is shown as a single text row in place of its
                    // data.
                    if (count == 1){
                        if(resultItem.getMessage() != ""){
                            TableRow header = new TableRow(context);

                            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.MATCH_PARENT);
                            header.setLayoutParams(params);

                            TextView dataTextView = new TextView(context);
                            dataTextView.setText(resultItem.getMessage());
                            dataTextView.setPadding(5, 10, 5, 10);
                            header.addView(dataTextView);
                            resultTable.addView(header);
                        }
                        else if(resultItem.getHsCode() != ""){  //For displaying tariff information

                            //HS code information
                            addHeaderRow("HS Code Information", "Description", "UOM", context);
                            // The UOM code is passed as the mode, so the description gets its own
                            // cell and the code a second column.
                            addDescriptionRow(resultItem.getDescription(), resultItem.getUomCode(), resultItem.getMessage(), context, "");
                        }
                    }
                    if (count == 2){
                        if(resultItem.getMessage() != ""){
                            TableRow header = new TableRow(context);

                            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.MATCH_PARENT);
                            header.setLayoutParams(params);

                            TextView dataTextView = new TextView(context);
                            dataTextView.setText(resultItem.getMessage());
                            dataTextView.setPadding(5, 10, 5, 10);
                            header.addView(dataTextView);
                            resultTable.addView(header);
                        }
                        else if(resultItem.getDutyDetail() != ""){
                            TableRow row = new TableRow(context);
                            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.MATCH_PARENT);

                            row.setLayoutParams(params);
                            TextView dataTextView1 = new TextView(context);
                            // The last two characters of the duty detail are dropped and " %"
                            // appended; a detail shorter than two characters throws
                            // StringIndexOutOfBoundsException here.
                            dataTextView1.setText(resultItem.getDutyDetail().substring(0, resultItem.getDutyDetail().length() - 2) + " %");
                            TextView dataTextView2 = new TextView(context);
                            dataTextView2.setText(resultItem.getTransactionType());

                            dataTextView1.setPadding(5, 10, 5, 10);
                            dataTextView2.setPadding(5, 10, 5, 10);

                            row.addView(dataTextView1);
                            row.addView(dataTextView2);
                            resultTable.addView(row);
                        }
                    }
                    if (count == 3){
                        // Instructions use mode "0", so they span both columns and are cut by
                        // truncateDescription.
                        addDescriptionRow(resultItem.getInstruction(), "0", resultItem.getMessage(), context, "");
                    }
                    if (count == 5){ //SROs

                        // swapCode holds the transaction type of the previous SRO item; a new
                        // heading is added only when the type changes, ignoring case, so
                        // consecutive SROs of one type share a heading.
                        if (swapCode.equalsIgnoreCase(resultItem.getTransactionType())){
                            swapCode = resultItem.getTransactionType();
                        }else{
                            swapCode = resultItem.getTransactionType();
                            // Title "0" skips the bold title, leaving a column row with the type
                            // and a blank cell.
                            addHeaderRow("0", resultItem.getTransactionType(), " ", context);
                        }
                        Log.i("swap", swapCode);
                        // Mode "1" always adds the marker; the dialog then shows the SRO
                        // description when it is non-empty, otherwise the SRO itself.
                        addDescriptionRow(resultItem.getSro(), "1", resultItem.getMessage(), context, resultItem.getSroDescription());
                    }
                }// inner for loop.
                // Added after group 1 finishes, so this heading introduces the duty rows of group
                // 2.
                if (count == 1){ //tariff information
                    addHeaderRow("Tariff Information", "Duty Details", "Transaction Type", context);
                }
                if (count == 2){ //condition/document requirement tariff information
                    addHeaderRow("Condition/Document Requirement", "Instructions", "", context);
                }
                // Passing "0" for the columns adds only the title row before the SRO group.
                if (count == 4){ // exemptions / SRO's
                    addHeaderRow("Exemptions / SROs", "0", "0", context);
                }
                // count advances once per group, empty groups included, so positions stay fixed.
                count++;
            }//outerloop
        }
        else{
            resultTable.removeAllViews();
            Toast.makeText(this, "Enter valid Hscode", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Adds a bold title row spanning both columns and, when neither column label is "0", a shaded
     * row with the two labels. The literal "0" is compared by reference, so callers pass that
     * literal to skip a part. With title "0" an empty row is still added.
     */
    public void addHeaderRow(String title, String col1, String col2, Context context){
        TableRow rowInformation = new TableRow(context);
        //Heading row for the information block
        if (title != "0") {
            TableRow.LayoutParams paramsRow = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);

            rowInformation.setLayoutParams(paramsRow);

            TextView dataTextView = new TextView(context);
            dataTextView.setText(title);
            //scale independent pixel
            dataTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            dataTextView.setTextColor(getResources().getColor(R.color.black));
            dataTextView.setPadding(5, 10, 5, 10);
            dataTextView.setTypeface(null, Typeface.BOLD);
            TableRow.LayoutParams paramsText = new TableRow.LayoutParams();
            // Spanning two cells lets the title cover both table columns.
            paramsText.span = 2;
            dataTextView.setLayoutParams(paramsText);

            rowInformation.addView(dataTextView);
        }

        if (col1 != "0" && col2 != "0") {
            TableRow rowColumns = new TableRow(context);
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);

            rowColumns.setLayoutParams(params);

            TextView dataTextView1 = new TextView(context);
            dataTextView1.setText(col1);
            dataTextView1.setTypeface(null, Typeface.BOLD);
            dataTextView1.setPadding(5, 10, 5, 10);
            dataTextView1.setBackgroundColor(getResources().getColor(R.color.darkgray));
            dataTextView1.setTextColor(getResources().getColor(R.color.iightgray));

            TextView dataTextView2 = new TextView(context);
            dataTextView2.setText(col2);
            dataTextView2.setTypeface(null, Typeface.BOLD);
            dataTextView2.setPadding(5, 10, 5, 10);
            dataTextView2.setBackgroundColor(getResources().getColor(R.color.darkgray));
            dataTextView2.setTextColor(getResources().getColor(R.color.iightgray));

            rowColumns.addView(dataTextView1);
            rowColumns.addView(dataTextView2);

            // The title row goes in before the column labels so the labels appear under it.
            resultTable.addView(rowInformation);
            resultTable.addView(rowColumns);
        }else{
            resultTable.addView(rowInformation);
        }
    }

    /**
     * Adds one row for a result item: a message row when msg is non-empty, otherwise a description
     * row. Modes "0" and "1" give one cell spanning both columns; any other mode is shown as text
     * in a second cell. Cut text opens a dialog with the full text on tap.
     */
    public void addDescriptionRow(final String description, String mode, String msg, final Context context, final String fullText){

        if (msg != ""){
            TableRow header = new TableRow(context);

            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT);
            header.setLayoutParams(params);

            TextView dataTextView = new TextView(context);
            dataTextView.setText(msg);
            dataTextView.setPadding(5, 10, 5, 10);
            header.addView(dataTextView);
            resultTable.addView(header);
        }
        else if(description != "") {
            TableRow header = new TableRow(context);

            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(params);

            TextView dataTextView1 = new TextView(context);
            TextView dataTextView2 = new TextView(context);

            // Must be set before truncateDescription, which reads fullDescription rather than a
            // parameter.
            fullDescription = description;

            if (mode == "0") {
                descriptionMode = "0";
                TableRow.LayoutParams paramsText = new TableRow.LayoutParams();
                paramsText.span = 2;
                dataTextView1.setLayoutParams(paramsText);
                displayText = truncateDescription(descriptionMode);
                dataTextView1.setText(displayText);
                header.addView(dataTextView1);
            }
            else if (mode == "1") {
                descriptionMode = "1";
                TableRow.LayoutParams paramsText = new TableRow.LayoutParams();
                paramsText.span = 2;
                dataTextView1.setLayoutParams(paramsText);
                displayText = truncateDescription(descriptionMode);
                dataTextView1.setText(displayText);
                header.addView(dataTextView1);
            }
            else {
                descriptionMode = mode;

                dataTextView2.setText(mode);
                dataTextView2.setPadding(5, 10, 5, 10);

                displayText = truncateDescription(descriptionMode);
                dataTextView1.setText(displayText);
            }

            // Only cut or marked text gets a tap handler; shorter descriptions are plain cells.
            if (displayText.contains("... More")) {
                dataTextView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog hsCodeDialog = new Dialog(context, R.style.customDialogStyle);
                        hsCodeDialog.setContentView(R.layout.activity_custom_hsdescription);
                        hsCodeDialog.setTitle("Description");

                        TextView textView_fullhsdesc = (TextView) hsCodeDialog.findViewById(R.id.textView_fullhsdesc);
                        // Capitalizes the first letter; description is non-empty on this path, so
                        // substring(0, 1) has a character to take.
                        String desc = description.substring(0, 1).toUpperCase() + description.substring(1);
                        // fullText, when given, takes precedence over the shorter cell text.
                        if (fullText != "") {
                            desc = fullText.substring(0, 1).toUpperCase() + fullText.substring(1);
                            textView_fullhsdesc.setText(desc);
                        }
                        else{
                            textView_fullhsdesc.setText(desc);
                        }
                        hsCodeDialog.show();
                    }
                });
            }

            dataTextView1.setPadding(5, 10, 5, 10);

            // Modes "0" and "1" already added their single cell; only the two-column case adds
            // both cells here.
            if (mode != "0" && mode != "1"){
                header.addView(dataTextView1);
                header.addView(dataTextView2);
            }
            resultTable.addView(header);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_network, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case android . R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // orientation is updated before the rebuild so truncateDescription applies the new
        // lengths; showResults parses lastResponse again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            showResults(this);
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            orientation = Configuration.ORIENTATION_PORTRAIT;
            showResults(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hscode);

        // Starting orientation for truncateDescription before any rotation event.
        orientation = getResources().getConfiguration().orientation;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Tariff");

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        network = new NetworkActivity();
        resultTable = (TableLayout) findViewById(R.id.tableLayout1);
        hsCodeInput = (AutoCompleteTextView) findViewById(R.id.editText3);

        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        rotation = display.getRotation();

        database = new CustomsDatabase(this);
        try {
            // A local list; the field hsCodes is filled only in onPostExecute.
            List<String> hsCodes = database.getHsCodes();
            // Uses the stored HS code list for autocomplete. When the list is empty, or null for a
            // list stored on an earlier day, it clears the table and fetches the list from the server.
            if (hsCodes != null && !hsCodes.isEmpty()) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, hsCodes);
                hsCodeInput.setAdapter(adapter);
            } else {
                if (network.isNetworkAvailable(this)) {
                    //Delete HSCodes in database and updating it
                    database.clearHsCode();
                    PathBuilder pb = new PathBuilder();
                    pb.setHost(getResources().getString(R.string.action_uri) + "SearchHsCode/");
                    pb.setPath("GET");
                    // Must be set before execute so the finishing task reads the response as the
                    // code list.
                    searchMode = "searchMain";
                    new SearchTask().execute(pb);
                } else {
                    Toast.makeText(this, "Network Error", Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception ex){}

        Button searchButton = (Button) findViewById(R.id.button2_searchhs);
        Button clearButton = (Button) findViewById(R.id.button2_clear);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hsCode = hsCodeInput.getText().toString();

                // An empty field shows a toast and sends no request.
                if (hsCode.isEmpty()) {
                    Toast.makeText(SearchHsCodeActivity.this, "Enter valid Hscode", Toast.LENGTH_LONG).show();
                } else {
                    if (network.isNetworkAvailable(SearchHsCodeActivity.this)) {
                        PathBuilder pb = new PathBuilder();
                        // The request path joins the typed code and the user role id with "~@$";
                        // searchMode stays "", so the result goes to showResults.
                        pb.setHost(getResources().getString(R.string.action_uri) + "tariffinfo/" + hsCode + "~@$"+ ActivityAfterLogin.userRoleId +"/");
                        pb.setPath("GET");
                        new SearchTask().execute(pb);

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard through the focused view's window token so the
                        // results are visible.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } else {
                        Toast.makeText(SearchHsCodeActivity.this, "Network Error", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing hides the table but keeps its rows and lastResponse; a later rotation
                // runs showResults, which makes it visible again.
                hsCodeInput.setText(null);
                if(resultTable.getVisibility() == View.VISIBLE){
                    resultTable.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Each instance runs one request: onPreExecute shows a progress dialog, doInBackground sends
     * the request, and onPostExecute dismisses the dialog on each path.
     */
    class SearchTask extends AsyncTask<PathBuilder, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(PathBuilder... params) {
            // Only the first PathBuilder is sent.
            return network.sendRequest(params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SearchHsCodeActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            lastResponse = s;

            // Each response, whether code list or tariff result, is passed to insertHsCode.
            database.insertHsCode(s);

            try {
                final Context context = SearchHsCodeActivity.this;
                hsCodes = new ArrayList<>();

                if (searchMode.equalsIgnoreCase("searchMain")) {
                    // Reset before parsing so later tasks show their results through showResults.
                    searchMode = "";
                    hsCodes.clear();
                    try {
                        JSONArray hsCodeArray = new JSONArray(s);
                        for (int i = 0; i < hsCodeArray.length(); i++) {
                            JSONObject hscodeItem = hsCodeArray.getJSONObject(i);
                            // Each array element must be an object with an "HS_Code" entry; its
                            // value becomes one suggestion.
                            String hscode = hscodeItem.get("HS_Code").toString();
                            hsCodes.add(hscode);
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchHsCodeActivity.this, android.R.layout.simple_dropdown_item_1line, hsCodes);
                        hsCodeInput.setAdapter(adapter);

                        // A code typed while the list was loading is searched at once with a new
                        // task.
                        if(!hsCodeInput.getText().toString().isEmpty()){
                            String hsCode = hsCodeInput.getText().toString();
                            PathBuilder pb = new PathBuilder();
                            pb.setHost(getResources().getString(R.string.action_uri) + "tariffinfo/" + hsCode + "~@$" + ActivityAfterLogin.userRoleId + "/");
                            pb.setPath("GET");
                            new SearchTask().execute(pb);
                        }
                        progressDialog.dismiss();
                    } catch (JSONException ex) {
                        // On a malformed list only the dialog is dismissed; no suggestions are
                        // set.
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                    showResults(context);
                }
            }catch (Exception ex){
                // Other exceptions, such as ones from showResults, dismiss the dialog and show a
                // toast.
                progressDialog.dismiss();
                Toast.makeText(SearchHsCodeActivity.this, "Enter valid Hscode", Toast.LENGTH_LONG).show();
            }
        }
    }
}

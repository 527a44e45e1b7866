/*
 * Shows the GD number and the list's status at once, then fetches that GD's full status from the
 * web service. When the reply carries a status name, it overwrites every field with the fetched
 * values and stores the new status name in CustomsDatabase. onCreate reads the extras and starts
 * GdStatusTask. The task parses the reply on the main thread through ResponseParser.parseGdStatus
 * and is the only place that writes the cached status.
 */
package pk.gov.syvalor;

import app.customs.CustomsDatabase;
import app.customs.GdStatus;
import app.customs.PathBuilder;
import app.customs.ResponseParser;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the status of the GD tapped in GdSearchFragment (extras GD_No and GD_Status) and writes
 * the fetched status name back to the cached GD list.
 */
public class GDSearchActivity extends AppCompatActivity {
    NetworkActivity network;
    /**
     * Kept as a field because GdStatusTask.onPostExecute still needs it as the database key after
     * the request returns.
     */
    String gdNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gd_status);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("GD Status");
        network = new NetworkActivity();

        gdNo = getIntent().getStringExtra("GD_No");
        // GD_Status arrives with a leading space.
        String gdStatus = getIntent().getStringExtra("GD_Status").trim();
        setField(R.id.textView_gd_no, "GD No", gdNo);
        setField(R.id.textView_gd_status, "Status", gdStatus);

        // With no network the screen keeps only the two values from the intent and shows a toast.
        if (network.isNetworkAvailable(this)) {
            PathBuilder pathBuilder = new PathBuilder();
            pathBuilder.setHost(getResources().getString(R.string.action_uri) + "AndroidGdStatus/" + gdNo + "/");
            pathBuilder.setPath("GET");
            new GdStatusTask().execute(new PathBuilder[]{pathBuilder});
        } else {
            Toast.makeText(this, "Network Error", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_network, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every field is written as "label : value", e.g. label "BL No" with value "A1" shows "BL No :
     * A1"; a null value shows as the text "null" through string concatenation.
     */
    void setField(int id, String label, String value) {
        ((TextView) findViewById(id)).setText(label + " : " + value);
    }

    class GdStatusTask extends AsyncTask<PathBuilder, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GDSearchActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(PathBuilder... params) {
            return network.sendRequest(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // The parser gets the activity as its context; a missing or unreadable record is
            // recognised below by a null status name.
            GdStatus status = ResponseParser.parseGdStatus(result, GDSearchActivity.this);
            // Returns before any field is overwritten, so the intent's values stay on screen and
            // the database is left untouched.
            if (status.getStatusName() == null) {
                Toast.makeText(GDSearchActivity.this, "No Record Found", Toast.LENGTH_LONG).show();
                return;
            }
            // The GD number shown now comes from the reply, while gdNo from the intent is still
            // the key for the database update below.
            setField(R.id.textView_gd_no, "GD No", status.getGdNoComplete());
            setField(R.id.textView_gd_status, "Status", status.getStatusName());
            setField(R.id.textView_gd_agent, "Agent", status.getAgentName());
            setField(R.id.textView_gd_importer, "Importer", status.getImporterName());
            setField(R.id.textView_gd_bl_no, "BL No", status.getBlNo());
            setField(R.id.textView_gd_igm_no, "IGM No", status.getIgmCompleteNumber());
            setField(R.id.textView_gd_lc_no, "LC No", status.getLcNo());
            setField(R.id.textView_gd_vessel, "Vessel / Flight", status.getVesselFlightName());
            // The GD list shows this status when the user goes back to it.
            new CustomsDatabase(getApplicationContext()).updateGdStatus(gdNo, status.getStatusName());
        }
    }
}

/*
 * Takes a GD number from the user and asks the web service for that GD's payment record under the
 * current user role. If the reply can be read, it opens Activity_Gd_Payment_Detail with the raw
 * reply and the first row's tracking and version ids. The click handler checks the input and the
 * connection, builds a GET PathBuilder and runs GdPaymentTask. That task sends the request on a
 * worker thread through the shared NetworkActivity, then handles the reply back on the main
 * thread.
 */
package pk.gov.syvalor;

import app.customs.PathBuilder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks up a GD's payment by GD number and opens Activity_Gd_Payment_Detail with the reply.
 */
public class Activity_GdPayment_Search extends AppCompatActivity {
    /**
     * Created in onCreate before the button can be clicked; the click handler's connection check
     * and GdPaymentTask.doInBackground both use this one instance.
     */
    NetworkActivity network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpayment_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Generate PSID");
        network = new NetworkActivity();

        final EditText gdNoField = (EditText) findViewById(R.id.editText_gdpayment_gd_no);
        Button searchBtn = (Button) findViewById(R.id.button_gdpayment_search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that input made only of spaces counts as empty, and so that
                // surrounding spaces never reach the URL.
                String gdNo = gdNoField.getText().toString().trim();
                if (gdNo.isEmpty()) {
                    Toast.makeText(Activity_GdPayment_Search.this, "Enter valid GD No", Toast.LENGTH_LONG).show();
                } else if (network.isNetworkAvailable(Activity_GdPayment_Search.this)) {
                    PathBuilder pathBuilder = new PathBuilder();
                    // The GD number and ActivityAfterLogin.userRoleId are joined by "~@$" into one
                    // path segment, e.g. GD "A-123" with user role "22" gives
                    // .../AndroidGdPayment/A-123~@$22/; userRoleId is read as it stands at click
                    // time.
                    pathBuilder.setHost(getResources().getString(R.string.action_uri) + "AndroidGdPayment/" + gdNo + "~@$" + ActivityAfterLogin.userRoleId + "/");
                    // The HTTP method name is passed through setPath; EifJobsTest.server sets
                    // "POST" the same way when it posts data.
                    pathBuilder.setPath("GET");
                    new GdPaymentTask().execute(new PathBuilder[]{pathBuilder});
                } else {
                    Toast.makeText(Activity_GdPayment_Search.this, "Network Error", Toast.LENGTH_LONG).show();
                }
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
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    class GdPaymentTask extends AsyncTask<PathBuilder, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Activity_GdPayment_Search.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(PathBuilder... params) {
            // The reply string goes to onPostExecute unchanged, whatever it holds.
            return network.sendRequest(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing, so the dialog closes on both the success branch and the
            // "No Record Found" branch.
            progressDialog.dismiss();
            try {
                // A reply that is not a JSON object with a "Table" array, including the result of
                // a failed request, throws here and ends in the catch as "No Record Found".
                JSONArray table = new JSONObject(result).getJSONArray("Table");
                // The detail screen reads all three extras as Strings.
                Intent intent = new Intent(Activity_GdPayment_Search.this, Activity_Gd_Payment_Detail.class);
                intent.putExtra("GdPaymentDetail", result);
                // Only the first row of Table supplies the ids; an empty Table makes
                // getJSONObject(0) throw, which also lands in the catch.
                intent.putExtra("TrackingId", table.getJSONObject(0).getString("Tracking_ID"));
                intent.putExtra("VersionId", table.getJSONObject(0).getString("Version_ID"));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(Activity_GdPayment_Search.this, "No Record Found", Toast.LENGTH_LONG).show();
            }
        }
    }
}

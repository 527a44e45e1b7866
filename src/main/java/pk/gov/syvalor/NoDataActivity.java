/*
 * A feedback screen. onCreate reads the saved user role id. On submit, if a network is reported
 * and the box is not empty, the text is cleaned and URL-encoded, then sent inside the path of a
 * GET request on CommentSubmitTask. A progress dialog covers the request, and a toast reports
 * thanks or a network error. The menu offers logout.
 */
package pk.gov.syvalor;

import app.customs.PathBuilder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

public class NoDataActivity extends AppCompatActivity {
    NetworkActivity network;
    /**
     * comment holds the last encoded text; userRoleId is read once in onCreate and is "0" when no
     * role was saved.
     */
    String comment = "",userRoleId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences userPreferences = getSharedPreferences("user_details",0);
        userRoleId = userPreferences.getString("UserRoleID","0");
        setContentView(R.layout.activity_no_data);
        network = new NetworkActivity();;

        final EditText commentField = (EditText) findViewById(R.id.editText3_comment);


        Button submitBtn = (Button) findViewById(R.id.button5_usercomment);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(network.isNetworkAvailable(NoDataActivity.this)) {
                    // Emptiness is checked before trimming, so text of only spaces passes and is
                    // sent as an empty comment.
                    if (!commentField.getText().toString().isEmpty()) {


                        String msdata2 = new String(commentField.getText().toString().trim());
                        // The regex removes each literal backslash, backslash, n sequence, e.g.
                        // a\\nb becomes ab; a single real newline is untouched here and handled by
                        // the next step.
                        comment = msdata2.replaceAll("\\\\\\\\n", "");

                        // Line separators become spaces and the text is URL-encoded, e.g. "good app"
                        // becomes "good%20app" and "/", "?", "#", "%" stay inside the comment.
                        comment = comment.replace(System.getProperty("line.separator"), " ");
                        comment = Uri.encode(comment);
                        // The box is cleared before the request starts, so the text is gone even
                        // if sending fails.
                        commentField.setText(null);
                        PathBuilder registerRequest = new PathBuilder();
                        // For example, "good app" with role 15 gives action_uri +
                        // "UserComments/good%20app~@$15/", to which sendRequest appends a slash
                        // and the encoded path.
                        registerRequest.setHost(getResources().getString(R.string.action_uri) + "UserComments/" + comment + "~@$" +userRoleId+"/");

                        registerRequest.setPath("GET");

                        CommentSubmitTask registerTask = new CommentSubmitTask();
                        registerTask.execute(new PathBuilder[]{registerRequest});
                    }
                    else
                    {
                        Toast.makeText(NoDataActivity.this, "Enter valid data", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(NoDataActivity.this, "Network Error", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_logout:
                Intent logout = new Intent(this, logoutActivity.class);
                startActivity(logout);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * onPreExecute shows the dialog on the main thread, doInBackground sends the request, and
     * onPostExecute hands the string to handleResponse, which dismisses the dialog and then
     * reports.
     */
    class CommentSubmitTask extends AsyncTask
    {
        ProgressDialog progressDialog;

        protected String sendInBackground(PathBuilder... request)
        {
            return network.sendRequest(request[0]);
        }

        protected void handleResponse(String response) {
            super.onPostExecute(response);
            // Dismissed before parsing, so the dialog also closes when the response is null or
            // invalid.
            progressDialog.dismiss();

            showThanks(response);
        }

        /**
         * Shows one toast per array element: an empty array shows nothing, and two elements queue
         * the thanks twice. Null or non-array data, including a failed request, lands in the catch
         * and shows "Network Error".
         */
        public void showThanks(String data) {
            try{
                JSONArray arr = new JSONArray(data);
                for(int i=0; i<arr.length(); i++) {
                    Toast.makeText(NoDataActivity.this, "Thank you for valuable suggestion", Toast.LENGTH_LONG).show();

                }
            }
            catch(Exception e) {
                Toast.makeText(NoDataActivity.this, "Network Error", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            return sendInBackground((PathBuilder[]) objects);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            handleResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task creates its own dialog, so submitting twice shows two dialogs, and each is
            // dismissed by its own task.
            progressDialog = new ProgressDialog(NoDataActivity.this);
            progressDialog.show();
        }
    }
}

/*
 * Sends a blocking HTTP request described by a PathBuilder and reports whether a network is up.
 * Although it extends Activity, MsgNotificationService and NoDataActivity create it with new and
 * call its methods directly, so onCreate never runs for those instances.
 */
package pk.gov.syvalor;

import app.customs.PathBuilder;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkActivity extends Activity
{
    /**
     * Blocks on network I/O, so it must run off the main thread; both callers run it in
     * AsyncTask.doInBackground. It returns the response body, or null on any IOException,
     * including a malformed URL or an error status whose input stream throws.
     */
    protected String sendRequest(PathBuilder pathBuilder)
    {
        String address = pathBuilder.getHost();
        if(pathBuilder.getPath().equals("GET")) {
            address = address + "/" + pathBuilder.buildEncodedPath();
        }

        String result;

        try {
            URL url = new URL(address);
            Log.i("url", url + "");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Any path value other than "POST" keeps HttpURLConnection's default GET method and
            // sends no body; for POST, buildRawPath is written as a JSON body.
            if(pathBuilder.getPath().equals("POST")) {
                conn.setDoOutput(true);
                conn.setRequestMethod(pathBuilder.getPath());
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");

                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(conn.getOutputStream());
                outputStreamWriter.write(pathBuilder.buildRawPath());
                outputStreamWriter.flush();
            }

            BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())));
            String input = null;
            StringBuilder sb = new StringBuilder();

            String newLineCharacter = System.getProperty("line.separator");

            while ((input = br.readLine()) != null) {
                // Every line gets a separator, so the result ends with one extra; "[]" comes back
                // as "[]\n" where the separator is "\n", and JSONArray parsing ignores it.
                sb.append(input + newLineCharacter);
            }

            br.close();

            result = sb.toString();

            return result;

        }
        catch (IOException e) {
           e.printStackTrace();
        }

        return null;
    }

    public boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A network that is still connecting counts as available; having no active network gives
        // false.
        if(activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }


}

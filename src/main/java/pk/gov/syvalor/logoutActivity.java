/*
 * Logs the user out by clearing both stored user preference files, cancelling the message alarm
 * and resetting the static session fields of ActivityAfterLogin and LoginActivity. If a network is
 * available, it also reports the logout state to the server in the background. It then starts
 * LoginActivity in a fresh task and finishes itself without waiting for that request.
 */
package pk.gov.syvalor;

import app.customs.PathBuilder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

public class logoutActivity extends Activity {
    NetworkActivity network;
    String userCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured before the session fields are reset to "0" further down, because the logout URL
        // needs the real id.
        userCode = ActivityAfterLogin.userRoleId;

        SharedPreferences user_details = getSharedPreferences("user_details", 0);
        SharedPreferences.Editor shEditor = user_details.edit();
        shEditor.clear();
        shEditor.commit();

        network = new NetworkActivity();

        SharedPreferences user_details_Log = getSharedPreferences("user_details_Log", 0);
        SharedPreferences.Editor shEditor_Log = user_details_Log.edit();
        shEditor_Log.clear();
        shEditor_Log.commit();

        Intent i1 = new Intent(this, MsgAlarmReceiver.class);
        // AlarmManager.cancel removes alarms whose PendingIntent matches this one, with the same
        // receiver intent and request code 0.
        PendingIntent pi1 = PendingIntent.getBroadcast(getApplicationContext(), 0, i1, 0);
        // Cancel the pending message alarm
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi1);

        ActivityAfterLogin.roleId = "0";
        ActivityAfterLogin.userRole = "0";
        ActivityAfterLogin.userRoleId = "0";
        ActivityAfterLogin.userFullName = "0";
        ActivityAfterLogin.userMasterId = "0";
        LoginActivity.userList = null;
        Intent i = new Intent(this, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Clearing the task and top means Back cannot return to screens from the logged-out
        // session.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (network.isNetworkAvailable(this)) {
            LoginActivity.getIpAddress();
            String deviceInfo = LoginActivity.getDeviceInfo();
            // Line separators and spaces become %20 so the device info fits in one URL path
            // segment; "Model X" becomes "Model%20X".
            deviceInfo = deviceInfo.replace(System.getProperty("line.separator"), "%20").replaceAll(" ", "%20");
            PathBuilder uri = new PathBuilder();
            // Builds action_uri + "AndroidState/<userCode>/0/<deviceInfo>".
            uri.setHost(getResources().getString(R.string.action_uri)+"AndroidState/" + userCode + "/0/" + deviceInfo);
            uri.setPath("GET");
            new LogoutTask().execute(uri);
        }

        startActivity(i);
        finish();
    }

    // Async Task to access the web
    class LogoutTask extends AsyncTask<PathBuilder, Void, String> {
        @Override
        protected String doInBackground(PathBuilder... params) {
            return network.sendRequest(params[0]);
        }
    }
}

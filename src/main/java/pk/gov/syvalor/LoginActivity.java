/*
 * Handles sign-in. The button handler checks the input and the connection, then runs LoginTask,
 * which sends the login id and password in one GET path segment. LoginTask turns each JSON row of
 * the reply into a ContainerRecord, one per role. When every row parses, that list replaces
 * userList and loggedIn runs. loggedIn stores the encoded password in preferences, schedules the
 * repeating message alarm, starts one MessageTask per role to fill the local message table, and
 * opens the role selection screen.
 */
package pk.gov.syvalor;

import app.customs.ContainerRecord;
import app.customs.CustomsDatabase;
import app.customs.LookupEntry;
import app.customs.PathBuilder;

import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Logs in with login id and password, keeps the user's role rows in userList, sets the message
 * alarm, fills the message table and opens RoleSelectionActivityList.
 */
public class LoginActivity extends AppCompatActivity {
    /** One record per role of the logged-in user; null when there is no fresh login. */
    static ArrayList<ContainerRecord> userList;
    /**
     * Shared by the click handler and both tasks; it is set in onCreate, before any click can
     * happen.
     */
    NetworkActivity network;
    /**
     * A field because loggedIn, which runs later from LoginTask.onPostExecute, stores it; it holds
     * the text that was in the password box at the last click.
     */
    String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        network = new NetworkActivity();

        final EditText loginIdField = (EditText) findViewById(R.id.editText_login_id);
        final EditText passwordField = (EditText) findViewById(R.id.editText_password);
        Button loginBtn = (Button) findViewById(R.id.button_login);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the login id is trimmed; the password is used exactly as typed, spaces
                // included.
                String loginId = loginIdField.getText().toString().trim();
                password = passwordField.getText().toString();
                if (loginId.isEmpty() || password.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Enter login id and password", Toast.LENGTH_LONG).show();
                } else if (!network.isNetworkAvailable(LoginActivity.this)) {
                    Toast.makeText(LoginActivity.this, "Network Error", Toast.LENGTH_LONG).show();
                } else {
                    PathBuilder loginRequest = new PathBuilder();
                    // Login id and password form one segment joined by "~@$", e.g. id "u1" with
                    // password "pw" gives .../AndroidLogin/u1~@$pw/.
                    loginRequest.setHost(getResources().getString(R.string.action_uri) + "AndroidLogin/" + loginId + "~@$" + password + "/");
                    loginRequest.setPath("GET");
                    new LoginTask().execute(new PathBuilder[]{loginRequest});
                }
            }
        });
    }

    /** This device's first non-loopback IPv4 address, or "" when there is none. */
    static String getIpAddress() {
        try {
            // Interfaces and their addresses are walked in enumeration order and the first
            // non-loopback IPv4 address wins; IPv6 addresses are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        // Also the result when listing the interfaces throws, because the catch above falls
        // through to here.
        return "";
    }

    /** Device model and Android version, one per line. */
    static String getDeviceInfo() {
        return "Model: " + Build.MODEL + System.getProperty("line.separator") + "Android: " + Build.VERSION.RELEASE;
    }

    static String decodeBase64(String text) {
        // Decodes with Base64.DEFAULT and builds the string with the platform default charset, the
        // same charset password.getBytes uses in loggedIn; malformed Base64 makes decode throw
        // IllegalArgumentException.
        return new String(Base64.decode(text, Base64.DEFAULT));
    }

    void loggedIn() {
        // commit writes synchronously, so "user_key" is stored before the alarm is set and the
        // message requests start.
        SharedPreferences.Editor logEditor = getSharedPreferences("user_details_Log", MODE_PRIVATE).edit();
        logEditor.putString("user_key", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        logEditor.commit();

        // The same alarm as MsgNotification sets at boot, so logoutActivity's cancel matches it.
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent(this, MsgAlarmReceiver.class);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any existing pending intent for the same
        // receiver and request code before this one is made.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar cal = Calendar.getInstance();
        // The first tick comes about 30 seconds from now, then every 3 * 60 * 1000 = 180000 ms;
        // the repeat is inexact, so the system may shift ticks, and RTC_WAKEUP wakes the device
        // for them.
        cal.add(Calendar.SECOND, 30);
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 3 * 60 * 1000, pi);

        // The message poll and "Load More" only continue from stored messages, so fill the table
        // once per role: role "2" puts its id in the first segment, any other role in the second.
        for (ContainerRecord role : userList) {
            // Example: a row with RoleId "2" and UserRoleId "21" requests Messages/21/0/0~1, and a
            // row with RoleId "1" and UserRoleId "11" requests Messages/0/11/0~1; the role check
            // ignores case.
            String first = "0", second = "0";
            if (role.getRoleId().equalsIgnoreCase("2"))
                first = role.getUserRoleId();
            else
                second = role.getUserRoleId();
            PathBuilder messageRequest = new PathBuilder();
            messageRequest.setHost(getResources().getString(R.string.action_uri) + "Messages/" + first + "/" + second + "/0~1");
            messageRequest.setPath("GET");
            // Each role gets its own task and the tasks run independently, so their messages may
            // be stored in any order.
            new MessageTask().execute(new PathBuilder[]{messageRequest});
        }

        // Opened right after the message tasks are queued, without waiting for their replies.
        startActivity(new Intent(this, RoleSelectionActivityList.class));
    }

    class LoginTask extends AsyncTask<PathBuilder, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(LoginActivity.this);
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
            try {
                // A reply that is not a JSON array, such as an error page or the result of a
                // failed request, throws and is reported as "Network Error"; userList then keeps
                // its earlier value.
                JSONArray arr = new JSONArray(result);
                // An empty array is how wrong credentials come back; userList is left unchanged
                // and loggedIn does not run.
                if (arr.length() == 0) {
                    Toast.makeText(LoginActivity.this, "Invalid login id or password", Toast.LENGTH_LONG).show();
                    return;
                }
                ArrayList<ContainerRecord> roles = new ArrayList<ContainerRecord>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    ContainerRecord role = new ContainerRecord();
                    // getString throws when a key is missing, so one incomplete row fails the
                    // whole login with "Network Error".
                    role.setUserRoleId(obj.getString("UserRoleID"));
                    role.setRoleId(obj.getString("RoleID"));
                    role.setUserRole(obj.getString("UserRole"));
                    // The fields after the three role fields go into the generic slots in this
                    // fixed order, from part04 as UserMasterId to part11 as Master_STRN.
                    role.setPart04(obj.getString("UserMasterId"));
                    role.setPart05(obj.getString("UserID"));
                    role.setPart06(obj.getString("LoginID"));
                    role.setPart07(obj.getString("UserFullName"));
                    role.setPart08(obj.getString("UserEmail"));
                    role.setPart09(obj.getString("UserTypeID"));
                    role.setPart10(obj.getString("Master_NTN"));
                    role.setPart11(obj.getString("Master_STRN"));
                    roles.add(role);
                }
                // Assigned only after every row has parsed, so a failure partway through never
                // leaves a partial list.
                userList = roles;
            } catch (Exception e) {
                Toast.makeText(LoginActivity.this, "Network Error", Toast.LENGTH_LONG).show();
                return;
            }
            // Outside the try, so an exception thrown from loggedIn is not reported as "Network
            // Error".
            loggedIn();
        }
    }

    /** Stores each message with a subject and details, fields as MsgNotificationService maps them. */
    class MessageTask extends AsyncTask<PathBuilder, Void, String> {
        @Override
        protected String doInBackground(PathBuilder... params) {
            return network.sendRequest(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                CustomsDatabase messageStore = new CustomsDatabase(getApplicationContext());
                // A reply that is not a JSON array is dropped without a message; if a later row
                // throws, the messages inserted before it stay stored.
                JSONArray arr = new JSONArray(result);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    // Rows whose subject or details are missing or JSON null are skipped; a null
                    // SenderName is stored as "System Generated Message".
                    if (!obj.isNull("Message_Subject") && !obj.isNull("Message_Details")) {
                        LookupEntry msg = new LookupEntry();
                        msg.setUserMessageId(obj.getString("User_Message_ID"));
                        msg.setSenderUserRoleId(obj.getString("Sender_User_Role_ID"));
                        msg.setReceiverUserRoleId(obj.getString("Receiver_User_Role_ID"));
                        msg.setSenderName(obj.isNull("SenderName") ? "System Generated Message" : obj.getString("SenderName"));
                        msg.setReceiverName(obj.getString("RecieverName"));
                        msg.setMessageSubject(obj.getString("Message_Subject"));
                        msg.setMessageDetails(obj.getString("Message_Details"));
                        msg.setIsRead(obj.getString("IsRead"));
                        msg.setEntryDate(obj.getString("Entry_Date"));
                        messageStore.insertMessage(msg);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}

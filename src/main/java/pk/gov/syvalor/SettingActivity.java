/*
 * Builds a settings screen with two panes: a password-change form and a notification preferences
 * page. onCreate copies the stored "user_key" value into a static field and keeps the activity
 * itself as a static context. The password fragment and its task read both of these, so the
 * activity must be created before the form is submitted. The submit handler validates the three
 * fields in order and compares the current password with the decoded key. It then builds a request
 * path holding the user id and both passwords, and ChangePasswordTask sends it off the main
 * thread. On a "1" reply the task opens the logout screen after a delay. The notification fragment
 * keeps a ringtone preference's summary in step with its stored value through one shared listener.
 */
package pk.gov.syvalor;

import app.customs.PathBuilder;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

/**
* Activity that present user with options to change his/her password and
* settings related to notification service
* */
public class SettingActivity extends AppCompatDelegateActivity {

    /**
     * Filled in onCreate from the "user_key" entry of the private "user_details_Log" preferences.
     * It is static so the nested fragment can read it, and it holds the value from the most
     * recently created instance.
     */
    static String userKey = "";
    /**
     * Static activity context
     * */
    static Context activeContext;

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener summaryListener = new
            Preference.OnPreferenceChangeListener() {
        // Always returns true, so every new value is accepted and stored. The listener only
        // changes the summary text shown under the preference.
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue returns -1 when the stored value is not among the list's entry
                // values. In that case the summary is cleared to null instead of indexing the
                // entries array out of range.
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);

            } else if (preference instanceof RingtonePreference) {
                // For ringtone preferences, look up the correct display value
                // using RingtoneManager.
                if (TextUtils.isEmpty(stringValue)) {
                    // Empty values correspond to 'silent' (no ringtone).
                    preference.setSummary(R.string.pref_ringtone_silent);

                } else {
                    // Uri.parse turns the stored string back into the ringtone URI that the picker
                    // saved, so its display title can be looked up.
                    Ringtone ringtone = RingtoneManager.getRingtone(
                            preference.getContext(), Uri.parse(stringValue));

                    if (ringtone == null) {
                        // Clear the summary if there was a lookup error.
                        preference.setSummary(null);
                    } else {
                        // Set the summary to reflect the new ringtone display
                        // name.
                        String name = ringtone.getTitle(preference.getContext());
                        preference.setSummary(name);
                    }
                }

            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }
            return true;
        }
    };

    /**
     * Masks screenLayout down to its size bits and compares them with the xlarge constant. The
     * size constants rise from small to xlarge, so only xlarge-class screens pass. onIsMultiPane
     * uses this to decide whether headers and content are shown side by side.
     */
    private static boolean isXLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * getSupportActionBar returns null when the theme supplies no action bar, so the Up button is
     * enabled only when a bar exists. Its click is turned into back navigation in
     * onOptionsItemSelected.
     */
    private void setupActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     *
     * @see #summaryListener
     */
    private static void bindSummaryToValue(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(summaryListener);

        // Trigger the listener immediately with the preference's
        // current value.
        summaryListener.onPreferenceChange(preference,
                PreferenceManager
                        .getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    /**
     * Acts as a whitelist of the fragment classes the header mechanism may create. A fragment
     * named in pref_headers but missing from this list is refused when it is launched.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName)
                || NotificationPreferenceFragment.class.getName().equals(fragmentName);
    }

    /**
     * The headers come from R.xml.pref_headers, and each one names one of the fragment classes
     * accepted by isValidFragment.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    /**
     * The static fields set here are read later by GeneralPreferenceFragment and its task.
     * activeContext is this activity, used as the context for the progress dialog and the logout
     * intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        // A missing "user_key" entry yields the empty default.
        userKey = getSharedPreferences
                ("user_details_Log", MODE_PRIVATE).getString
                ("user_key", "");

        // The field is static, so it keeps pointing at the latest instance even after that
        // instance is gone.
        activeContext = SettingActivity.this;



    }


    /**
     * menu_network is inflated, but onOptionsItemSelected handles only the home item; every other
     * item goes to the superclass.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_network, menu);
        return true;
    }

    /**
     * Two-pane mode is used only when isXLargeScreen reports an xlarge screen.
     */
    @Override
    public boolean onIsMultiPane() {
        return isXLargeScreen(SettingActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The Up arrow acts as the back key, returning to the previous screen instead of
            // starting a parent activity.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This fragment lets the user change his/her password.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {

        /**
         * Created directly with new rather than started as an activity. Here it is used only for
         * its isNetworkAvailable and sendRequest helpers.
         */
        NetworkActivity network=new NetworkActivity();
        /**
         * Replaces the normal preference list with a custom layout holding three password fields
         * and two buttons. The fields are final so the listeners created below can capture them.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup
                container, Bundle savedInstanceState) {

            // Inflated with no parent, so the container's layout parameters are not applied to the
            // root view.
            View view = inflater.inflate(R.layout.activity_reset_password,
                    null);

            final EditText	oldPass = (EditText)
            view.findViewById(R.id.editText_old_pass);

            final EditText	newPass = (EditText)
            view.findViewById(R.id.editText_new_pass);

            final EditText	confirmPass = (EditText)
            view.findViewById(R.id.editText_confirm_pass);

            // When the new-password field gains focus while the current-password field is empty, a
            // toast is shown and focus is pushed back. This makes the user fill the fields in
            // order.
            newPass.setOnFocusChangeListener(new View.OnFocusChangeListener
                    () {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {

                        if (oldPass.getText().toString().isEmpty()) {

                            Toast.makeText(getActivity().getBaseContext(),
                                    "Please enter your current password " +
                                            "first",
                                    Toast.LENGTH_SHORT)
                                    .show();

                            oldPass.requestFocus();

                        }

                    }
                }
            });

            // On entering the confirm field, the checks run in order and stop at the first one
            // that fails, moving focus to the field to fix. For example, old "Abc1" with new
            // "abc1" fails the ignore-case comparison, so focus goes back to the new field.
            confirmPass.setOnFocusChangeListener(new View
                    .OnFocusChangeListener
            () {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Focus is sent to the current field only when both fields are empty. If
                        // the current field alone is empty, the later checks still run against the
                        // new password.
                        if(newPass.getText().toString().isEmpty() && oldPass
                                .getText().toString().isEmpty()){

                            Toast.makeText(getActivity().getBaseContext(),
                                    "Please " +
                                            "enter your" +
                                            " current password first",Toast
                                    .LENGTH_SHORT).show();
                            oldPass.requestFocus();
                        }
                        else if(newPass.getText().toString().isEmpty()){

                            Toast.makeText(getActivity().getBaseContext(),
                                    "Please enter your new password",Toast
                                    .LENGTH_SHORT).show();
                            newPass.requestFocus();
                        }

                        else if (newPass.getText().toString()
                                .equalsIgnoreCase(oldPass.getText()
                                        .toString())) {

                            Toast.makeText(getActivity().getBaseContext(),
                                    "Password must be different from old " +
                                            "password",
                                    Toast.LENGTH_SHORT)
                                    .show();

                            newPass.requestFocus();

                        }

                        else if(newPass.getText().toString().matches(
                                "(?=.*[0-9])(?=.*[A-Z])[A-Za-z0-9]+")){
                            confirmPass.requestFocus();
                        }

                        else{
                            Toast.makeText(getActivity().getBaseContext(),
                                    "Password must contain at" +
                                            " least one " +
                                            "numeric and one capital letter",
                                    Toast.LENGTH_SHORT)
                                    .show();

                            newPass.requestFocus();
                        }
                    }
                }
            });


            Button buttonSubmit =
                    (Button) view.findViewById(R.id.button_change_submit);

            // Runs the checks in this order: current password filled, current password equal to
            // the decoded key, new password filled, new password different from current ignoring
            // case, confirm filled, confirm equal to new, then the strength rule and network
            // availability. Each failure shows a single toast and nothing is sent.
            buttonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decodes the stored userKey on every click, so the comparison uses the key
                    // read when the activity was created.
                    String decodedPass = LoginActivity.decodeBase64
                            (userKey);
                    // If any field is blank
                    if (oldPass.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity()
                                        .getBaseContext(),
                                "Please enter your current password",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                    // If old password is wrong
                    else if (!oldPass.getText().toString()
                            .equals(decodedPass)) {
                        Toast.makeText(getActivity()
                                        .getBaseContext(),
                                "Please enter correct current password",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                    // If New Password is empty
                    else if (newPass.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity()
                                        .getBaseContext(),
                                "Please enter your new password",
                                Toast.LENGTH_SHORT)
                                .show();
                    } else if (newPass.getText().toString()
                            .equalsIgnoreCase(oldPass.getText()
                                    .toString())) {

                        Toast.makeText(getActivity().getBaseContext(),
                                "Password must be different from old " +
                                        "password",
                                Toast.LENGTH_SHORT)
                                .show();

                        newPass.requestFocus();

                    }
                    // If Confirm Password is empty
                    else if (confirmPass.getText().toString().isEmpty()) {
                        Toast.makeText(getActivity()
                                        .getBaseContext(),
                                "You must enter the same password twice " +
                                        "in " +
                                        "order to confirm it",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                    else if (newPass.getText().toString()
                            .equals(confirmPass.getText()
                                    .toString())){

                        if (oldPass.getText().toString()
                                .equals(decodedPass)) {


                            // At this point the new and confirm values are equal, so both tests
                            // give the same result.
                            if (newPass.getText().toString()
                                    .matches("(?=.*[0-9])(?=.*[A-Z])[A-Za-z0-9]+") &&
                                    (confirmPass.getText().toString()
                                            .matches("(?=.*[0-9])(?=.*[A-Z])[A-Za-z0-9]+"))) {


                                // Without a connection, only a "Network Error" toast is shown and
                                // the fields keep their text.
                                if (network.isNetworkAvailable(getActivity()
                                        .getApplicationContext())) {


                                    PathBuilder passBuilder =
                                            new PathBuilder();


                                    // The host is the action_uri base, then "AndroidUsers/", then
                                    // the user master id, with the two passwords each joined by
                                    // "~@$". Both passwords go through Uri.encode, so characters
                                    // such as '/' cannot split the path. For example, id 42, old
                                    // "Abc1" and new "Xyz2" give base +
                                    // "AndroidUsers/42~@$Abc1~@$Xyz2".
                                    passBuilder.setHost(getResources
                                            ().getString(R.
                                            string.action_uri) +
                                            "AndroidUsers/" +
                                            ActivityAfterLogin
                                                    .userMasterId + "~@$" +
                                            Uri.encode(oldPass.getText().toString()) +
                                            "~@$" + Uri.encode(newPass.getText()
                                            .toString()));

                                    passBuilder.setPath("GET");

                                    // The builder is passed as the task's only parameter, and
                                    // sendRequest reads it back as params[0].
                                    new ChangePasswordTask()
                                            .execute(new PathBuilder[]{passBuilder});
                                    // The fields are cleared right after the task starts, before
                                    // any reply arrives, so the form is empty whatever the
                                    // outcome.
                                    oldPass.setText(null);
                                    newPass.setText(null);
                                    confirmPass.setText(null);

                                }
                                else
                                    Toast.makeText(getActivity()
                                                    .getBaseContext(),
                                            "Network Error",
                                            Toast.LENGTH_SHORT)
                                            .show();

                            }


                            else
                                Toast.makeText(getActivity()
                                                .getBaseContext(),
                                        "Password must contain at " +
                                                "least " +
                                                "one numeric and one " +
                                                "capital letter",
                                        Toast.LENGTH_SHORT)
                                        .show();

                        }

                        else {
                            Toast.makeText(getActivity()
                                            .getBaseContext(),
                                    "Please enter your current " +
                                            "password",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                    else
                        Toast.makeText(getActivity()
                                        .getBaseContext(),
                                "You must enter the same password twice " +
                                        "in " +
                                        "order to confirm it",
                                Toast.LENGTH_SHORT)
                                .show();

                }
            });

            Button buttonClear =
                    (Button) view.findViewById(R.id.button_change_clear);

            buttonClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empties all three fields without any validation or server call.
                    oldPass.setText(null);
                    newPass.setText(null);
                    confirmPass.setText(null);
                }
            });

            return view;
        }



        /**
         * A raw AsyncTask: onPreExecute shows a dialog, doInBackground sends the request, and
         * onPostExecute hands the reply to handleResponse. The cast to PathBuilder[] works because
         * execute receives the PathBuilder[] array itself as its varargs array. Passing a lone
         * builder would create an Object[] and make the cast throw.
         */
        class ChangePasswordTask extends AsyncTask{
            ProgressDialog progressDialog;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Uses the static activeContext, which is the activity, because a ProgressDialog
                // needs an activity window to attach to.
                progressDialog = new ProgressDialog(activeContext);
                progressDialog.setMessage("Loading....");
                progressDialog.show();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return sendRequest((PathBuilder[])params);
            }

            protected String sendRequest(PathBuilder[] params){
                return network.sendRequest(params[0]);
            }

            /**
             * Success means the trimmed reply equals "1" ignoring case; for example, " 1\n"
             * counts. A null reply or any other text only closes the dialog, with no message.
             */
            protected void handleResponse(String response){
                progressDialog.dismiss();
                if(response != null && response.trim().equalsIgnoreCase("1")) {
                    Toast.makeText(getActivity().getBaseContext(),
                            "Password changed successfully",
                            Toast.LENGTH_SHORT).show();
                    Toast.makeText(getActivity().getBaseContext(),
                            "Please re-login using new credentials  ",
                            Toast.LENGTH_SHORT).show();
                    // handleResponse runs from onPostExecute on the main thread, so this Handler
                    // posts to the main thread. The 3500 ms delay gives the two toasts time to
                    // show before logoutActivity starts.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent logout = new Intent(
                                    activeContext,
                                    logoutActivity.class);

                            activeContext.startActivity(logout);
                        }
                    }, 3500);

                }


                super.onPostExecute(response);
            }

            @Override
            protected void onPostExecute(Object response) {
                handleResponse((String)response);
            }
        }


    }




    /**
     * Loads pref_notification and binds only the ringtone preference's summary. That key must
     * exist in the XML, otherwise bindSummaryToValue receives null.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class NotificationPreferenceFragment extends
            PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_notification);
            // Needed so that this fragment's onOptionsItemSelected receives the Up click.
            setHasOptionsMenu(true);

            // Bind the summaries of EditText/List/Dialog/Ringtone preferences
            // to their values. When their values change, their summaries are
            // updated to reflect the new value, per the Android Design
            // guidelines.
            bindSummaryToValue(findPreference("notifications_new_message_ringtone"));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            // Up here starts a new SettingActivity instead of going back, which returns the user
            // to the header list.
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

    }

}

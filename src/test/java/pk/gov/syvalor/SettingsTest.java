/*
 * Robolectric tests of the settings screen's password change and notification ringtone flows, run
 * after a signed-in session is set up through the inherited dashboard(...) step. open builds
 * SettingActivity, or takes an existing controller, then clicks the header whose title matches and
 * idles. submit types the three password fields and presses submit. Each test therefore reads as
 * open, submit, then checks on toasts, started activities and the count of sent requests. The
 * ringtone test also registers a Robolectric media source and a "media" content provider, so the
 * picked sound has a playable URI and a title to show.
 */
package pk.gov.syvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class SettingsTest extends SessionSteps {

    /** Opens the settings screen and taps the header with this title. */
    static SettingActivity open(String header) {
        // setup() drives the new activity through create, start and resume, so its header list is
        // filled before open searches it.
        return open(Robolectric.buildActivity(SettingActivity.class).setup(), header);
    }

    /**
     * Taking the controller lets a caller keep it and drive the lifecycle later, as the
     * leaving-the-screen test does. A title that matches no header clicks nothing, and the
     * activity comes back still showing its header list.
     */
    static SettingActivity open(ActivityController<SettingActivity> screen, String header) {
        SettingActivity s = screen.get();
        ListView headers = s.getListView();
        for (int i = 0; i < headers.getCount(); i++) {
            if (header.equals(((PreferenceActivity.Header) headers.getItemAtPosition(i)).title)) {
                shadowOf(headers).performItemClick(i);
            }
        }
        idle();
        return s;
    }

    /**
     * All three fields are overwritten on every call, so repeated submits on one screen never
     * carry input over. An empty string leaves a field blank.
     */
    static void submit(SettingActivity s, String old, String password, String confirm) {
        ((EditText) s.findViewById(R.id.editText_old_pass)).setText(old);
        ((EditText) s.findViewById(R.id.editText_new_pass)).setText(password);
        ((EditText) s.findViewById(R.id.editText_confirm_pass)).setText(confirm);
        s.findViewById(R.id.button_change_submit).performClick();
        idle();
    }

    @Test
    public void changePasswordChangesItOnTheServerAndLogsOut() {
        dashboard("trader1", "Trader123", 0);
        SettingActivity s = open("Change Password");
        submit(s, "Trader123", "Trader789", "Trader789");
        assertTrue(ShadowToast.showedToast("Password changed successfully"));
        assertEquals("", ((EditText) s.findViewById(R.id.editText_new_pass)).getText().toString());
        // Right after success no activity has been started yet, so the logout is delayed; it only
        // comes once the main looper is advanced by 3500 ms below.
        assertNull(started(s));
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(logoutActivity.class.getName(), started(s));
        // The old password starts nothing while the new one reaches role selection, which shows
        // the change was made on the server side and not only on the device.
        assertNull(started(login("trader1", "Trader123")));
        assertEquals(RoleSelectionActivityList.class.getName(), started(login("trader1", "Trader789")));
    }

    @Test
    public void leavingTheScreenRightAfterAChangeStillLogsOut() {
        dashboard("trader1", "Trader123", 0);
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity s = open(screen, "Change Password");
        submit(s, "Trader123", "Trader789", "Trader789");
        // The screen is torn down before the 3500 ms pass, so the check below proves the delayed
        // logout does not depend on the activity still being alive.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(logoutActivity.class.getName(), started(s));
    }

    @Test
    public void changePasswordRefusesBadInputWithoutSending() {
        dashboard("trader1", "Trader123", 0);
        // Count of requests before the attempts. Since the final check finds it unchanged, every
        // case below is rejected on the device without a request, including the wrong current
        // password "Trader000".
        int sent = urls().size();
        SettingActivity s = open("Change Password");
        String twice = "You must enter the same password twice in order to confirm it";
        // Each row holds the current, new and confirm entries and the expected toast. Refusing
        // "trader123" as the current password shows that check is case-sensitive. "trader123" as
        // the new password against "Trader123" gives the must-differ message, so that comparison
        // ignores case and runs before the digit-and-capital rule, which "trader123" would also
        // fail. "Trader 789" has a digit and a capital yet is refused, so a space breaks the rule.
        String[][] cases = {{"", "Trader789", "Trader789", "Please enter your current password"},
                {"Trader000", "Trader789", "Trader789", "Please enter correct current password"},
                {"Trader123", "", "", "Please enter your new password"},
                {"Trader123", "trader123", "trader123", "Password must be different from old password"},
                {"Trader123", "Trader789", "", twice},
                {"Trader123", "Trader789", "Trader780", twice},
                {"trader123", "Trader789", "Trader789", "Please enter correct current password"},
                {"Trader123", "Trader789", "trader789", twice},
                {"Trader123", "newpassword", "newpassword", "Password must contain at least one numeric and one capital letter"},
                {"Trader123", "Trader 789", "Trader 789", "Password must contain at least one numeric and one capital letter"}};
        // One screen serves all cases, relying on submit replacing every field each time.
        for (String[] c : cases) {
            submit(s, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(sent, urls().size());
    }

    @Test
    public void notificationSettingsShowTheRingtoneAndDecideTheSound() {
        final Uri chime = Uri.parse("content://media/internal/audio/media/42");
        // Registering media info lets Robolectric's media player accept the chime URI when the app
        // loads it as a ringtone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx(), chime), new ShadowMediaPlayer.MediaInfo());
        // This provider for the "media" authority answers every query with a single row titled
        // "Chime", which is where the ringtone title shown as the summary comes from. Its write
        // methods do nothing.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
                MatrixCursor m = new MatrixCursor(new String[] {"_id", "title"});
                m.addRow(new Object[] {42, "Chime"});
                return m;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        SettingActivity s = open("Notifications");
        PreferenceFragment f = (PreferenceFragment) s.getFragmentManager().getFragments().get(0);
        ListView prefs = f.getView().findViewById(android.R.id.list);
        // null is picked first and the chime second, so the sound left chosen for the checks below
        // is the chime.
        for (Uri picked : new Uri[] {null, chime}) {
            // List position 1 is the ringtone preference. Tapping it starts the ringtone picker
            // for a result, which the next lines answer.
            shadowOf(prefs).performItemClick(1);
            Intent picker = shadowOf(s).getNextStartedActivityForResult().intent;
            assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
            shadowOf(s).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
            // A null pick shows "Silent", while the chime shows the title served by the provider
            // above.
            assertEquals(picked == null ? "Silent" : "Chime", f.findPreference("notifications_new_message_ringtone").getSummary());
        }

        dashboard("trader1", "Trader123", 0);
        // The forgetMessage and poll steps lead to a posted notification, whose sound must be the
        // chime picked above.
        forgetMessage("8");
        poll(null);
        assertEquals(chime, notifications().get(0).sound);
        ((NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Tapping position 0 changes the preference so that the repeated poll still posts a
        // notification, but with no sound.
        shadowOf(prefs).performItemClick(0);
        forgetMessage("8");
        poll(null);
        assertEquals(1, notifications().size());
        assertNull(notifications().get(0).sound);
    }
}

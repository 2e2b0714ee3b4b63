/*
 * Runs SecondLayoutIntro end to end under Robolectric, and SliderValidationTest reuses its static
 * helpers. The helpers build the activity from an intent, type into fields, click and then drain
 * the main looper, and read field errors and started intents. Stored preferences start empty in
 * each Robolectric test, so registeredUser seeds a PIN and recovery data when a login flow is
 * wanted. When a flow hands over to another screen, the test reads the intent the activity
 * started. Where that screen is another SecondLayoutIntro, the test launches that intent.
 */
package com.velneria.droidlock.havan.sliders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.support.design.widget.TextInputLayout;
import android.widget.Button;
import android.widget.EditText;

import com.velneria.droidlock.R;
import com.velneria.droidlock.TabAnimationActivity;
import com.velneria.droidlock.chirag.DevicePolicyAdmin;
import com.velneria.droidlock.chirag.prefs.AppFlags;
import com.velneria.droidlock.chirag.prefs.RecoveryPrefs;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;
import com.velneria.droidlock.havan.settings.PreferenceActivity;
import com.velneria.droidlock.havan.settings.SettingsFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The slider flows, driven through SecondLayoutIntro's own buttons and slides as the launcher,
 * the login slide's forgot button and the settings entries start it.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondLayoutIntroTest {

    /**
     * setup() takes the activity through create, start and resume, and the idle after it lets
     * posted work finish before a test reads the views. Tests pass null for a plain launch, as
     * from the launcher.
     */
    static SecondLayoutIntro launch(Intent intent) {
        SecondLayoutIntro intro = Robolectric.buildActivity(SecondLayoutIntro.class, intent).setup().get();
        idle();
        return intro;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so anything the click posted has run before the caller asserts on
     * pages, errors or started intents.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * TextInputLayout gives null when no error is shown, so comparing this with a message string
     * proves that exact message is on that field.
     */
    static CharSequence error(Activity activity, int layoutId) {
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * getNextStartedActivity takes the earliest recorded start off Robolectric's list. Each call
     * therefore checks a later start, and the call fails with a null pointer when none is left.
     */
    static void assertHomeStarted(Activity activity) {
        assertEquals(TabAnimationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Marks the user as not new and stores PIN 1357 with a question, answer and email. A launch
     * then shows the login slide, and the forgot flow has a pair to match.
     */
    static void registeredUser() {
        AppFlags.setNewUser(false);
        MasterPinStore.setMasterPin("1357");
        RecoveryPrefs.setSecretQuestion("First pet?");
        RecoveryPrefs.setSecretAnswer("Rex");
        RecoveryPrefs.setEmail("me@mail.com");
    }

    /** First launch: disclaimer, PIN, Q&A, device admin, phone and SMS permission, secure start-up, done. */
    @Test
    public void firstLaunchSetsUpAndOpensHome() {
        Context app = RuntimeEnvironment.getApplication();
        // Telephony is switched on so setup includes the phone and SMS permission slides;
        // setupDoneWaitsForDeviceAdmin runs without it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        SecondLayoutIntro intro = launch(null);
        ShadowActivity shadow = shadowOf(intro);
        // Leaves the disclaimer slide.
        click(intro, R.id.appintro_next);
        type(intro, R.id.input_pwd, "2468");
        type(intro, R.id.input_re_pwd, "2468");
        // Leaving the PIN slide with two matching entries stores the PIN at once, well before
        // setup is done.
        click(intro, R.id.appintro_next);
        assertEquals("2468", MasterPinStore.getDefaultMasterPin());
        type(intro, R.id.input_question, "First pet?");
        type(intro, R.id.input_answer, "Rex");
        type(intro, R.id.input_email, "me@mail.com");
        // The Q&A slide likewise stores question, answer and email as soon as it is left.
        click(intro, R.id.appintro_next);
        assertEquals("First pet?", RecoveryPrefs.getSecretQuestion());
        assertEquals("Rex", RecoveryPrefs.getSecretAnswer());
        assertEquals("me@mail.com", RecoveryPrefs.getEmail());

        click(intro, R.id.device_admin);
        // The device admin button only starts the system request. Robolectric shows no such
        // screen, so the test marks the admin active itself before moving on.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadow.getNextStartedActivity().getAction());
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, DevicePolicyAdmin.class));
        click(intro, R.id.appintro_next);

        // The first next on the phone slide asks for READ_PHONE_STATE instead of leaving the
        // slide; only after the grant does the following next move on.
        click(intro, R.id.appintro_next);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadow.getLastRequestedPermission().requestedPermissions);
        grant(intro, Manifest.permission.READ_PHONE_STATE);
        click(intro, R.id.appintro_next);

        // On the SMS slide the request comes from its own button rather than from next.
        click(intro, R.id.sButton);
        assertArrayEquals(new String[]{Manifest.permission.READ_SMS},
                shadow.getLastRequestedPermission().requestedPermissions);
        grant(intro, Manifest.permission.READ_SMS);
        click(intro, R.id.appintro_next);

        // The secure start-up button's text ends with the PIN chosen above followed by a full
        // stop, here 2468.
        assertTrue(((Button) intro.findViewById(R.id.buttonDisableSecureStartup)).getText().toString().endsWith("2468."));
        click(intro, R.id.done);
        assertHomeStarted(intro);
        assertFalse(AppFlags.isNewUser());
        assertTrue(RecoveryPrefs.isPhonePermissionDone() && RecoveryPrefs.isSmsPermissionDone());
    }

    /**
     * Robolectric records a permission request without answering it. The helper therefore grants
     * the permission, then calls onRequestPermissionsResult itself with request code 124 and a
     * granted result for that one permission.
     */
    private static void grant(SecondLayoutIntro intro, String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        intro.onRequestPermissionsResult(124, new String[]{permission},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** Later launches show the login slide; a wrong PIN is refused, the right one opens home. */
    @Test
    public void loginOpensHomeOnlyWithTheMasterPin() {
        registeredUser();
        SecondLayoutIntro intro = launch(null);
        // 1358 differs from the stored 1357 in one digit. Done then sets the mismatch error and
        // starts nothing, which is why the started-activity list is empty.
        type(intro, R.id.input_login, "1358");
        click(intro, R.id.done);
        assertEquals(string(R.string.error_login_mismatch), error(intro, R.id.input_layout_login));
        assertNull(shadowOf(intro).getNextStartedActivity());

        type(intro, R.id.input_login, "1357");
        click(intro, R.id.done);
        assertHomeStarted(intro);
        assertTrue(intro.isFinishing());
    }

    /** Forgot on the login slide asks the stored question; a wrong pair toasts, the right one shows the PIN. */
    @Test
    public void forgotPinShowsTheMasterPinForTheRightAnswerAndEmail() {
        registeredUser();
        SecondLayoutIntro login = launch(null);
        // Forgot finishes the login screen and starts another SecondLayoutIntro, which the test
        // launches from the recorded intent.
        click(login, R.id.button_forgot);
        assertTrue(login.isFinishing());
        SecondLayoutIntro forgot = launch(shadowOf(login).getNextStartedActivity());

        EditText question = (EditText) forgot.findViewById(R.id.input_question);
        // The recovery slide shows the stored question and disables it, so only answer and email
        // can be typed.
        assertEquals("First pet?", question.getText().toString());
        assertFalse(question.isEnabled());
        type(forgot, R.id.input_answer, "Rex");
        // The answer is right but the email is not, so done only toasts. The null latest dialog
        // shows no dialog was opened in this test.
        type(forgot, R.id.input_email, "you@mail.com");
        click(forgot, R.id.done);
        assertEquals(string(R.string.qa_forgot_error), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type(forgot, R.id.input_email, "me@mail.com");
        click(forgot, R.id.done);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.master_pin_dialog_message), shadowOf(dialog).getTitle().toString());
        assertEquals("1357", shadowOf(dialog).getMessage().toString());
    }

    /** The settings entries open login first, then the new PIN or Q&A, then home. */
    @Test
    public void settingsChangeMasterPinAndSecretQaAfterLogin() {
        registeredUser();
        // Login comes first: 1357 is typed on slide 0 and next moves to the new PIN slide. There
        // 97531, five digits, is an accepted length.
        SecondLayoutIntro intro = fromSettings("change_master_pin");
        type(intro, R.id.input_login, "1357");
        click(intro, R.id.appintro_next);
        type(intro, R.id.input_pwd, "97531");
        type(intro, R.id.input_re_pwd, "97531");
        click(intro, R.id.done);
        assertEquals("97531", MasterPinStore.getDefaultMasterPin());
        assertHomeStarted(intro);

        // The Q&A change logs in with 97531, which only succeeds because the PIN change above was
        // stored.
        intro = fromSettings("change_secret_q_a");
        type(intro, R.id.input_login, "97531");
        click(intro, R.id.appintro_next);
        type(intro, R.id.input_question, "Home town?");
        type(intro, R.id.input_answer, "Pune");
        type(intro, R.id.input_email, "new@mail.com");
        click(intro, R.id.done);
        assertEquals("Home town?", RecoveryPrefs.getSecretQuestion());
        assertEquals("Pune", RecoveryPrefs.getSecretAnswer());
        assertEquals("new@mail.com", RecoveryPrefs.getEmail());
        assertHomeStarted(intro);
    }

    /**
     * install gets an empty list because no buy is checked here. The entry's click listener is
     * called directly rather than by tapping a view. The intent it starts is then launched as a
     * fresh SecondLayoutIntro.
     */
    static SecondLayoutIntro fromSettings(String key) {
        SettingsFragmentTest.install(new ArrayList<String>());
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        idle();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);
        android.preference.Preference entry = fragment.findPreference(key);
        entry.getOnPreferenceClickListener().onPreferenceClick(entry);
        return launch(shadowOf(settings).getNextStartedActivity());
    }
}

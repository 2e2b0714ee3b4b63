/*
 * Checks the home activity end to end: the master switch first asks for device admin, then decides
 * which PIN the device gets and what the labels show, and each menu item starts its own screen.
 * Both tests open the home through HomeScreen, which binds a test billing service and sets admin.
 * They read the device PIN as it was last set on the device policy manager.
 */
package com.velneria.droidlock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.velneria.droidlock.chirag.DevicePolicyAdmin;
import com.velneria.droidlock.chirag.prefs.RecoveryPrefs;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;
import com.velneria.droidlock.chirag.prefs.MasterSwitch;
import com.velneria.droidlock.havan.settings.OurAppsActivity;
import com.velneria.droidlock.havan.settings.PreferenceActivity;
import com.velneria.droidlock.havan.sliders.DefaultIntro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static com.velneria.droidlock.HomeScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabAnimationActivityTest {

    /**
     * Joins the PIN line, the PIN mode and the add-on mode with "|", e.g. "Current PIN:
     * 5757|BATTERY|NONE".
     */
    private static String texts(Activity home) {
        return ((TextView) home.findViewById(R.id.textView)).getText() + "|"
                + ((TextView) home.findViewById(R.id.textView_type_currentPin)).getText() + "|"
                + ((TextView) home.findViewById(R.id.textView_add_on_currentPin)).getText();
    }

    @Test
    public void masterSwitchAsksForAdminThenRulesTheLockPinAndTexts() {
        // A master PIN and a recovery email are stored before the home opens, so the logs checked
        // below come from a home that knows both.
        MasterPinStore.setMasterPin("4321");
        RecoveryPrefs.setEmail("me@mail.example");
        TabAnimationActivity home = open(false).get();
        ShadowActivity shadow = shadowOf(home);
        // The analytics events the home sends name no recovery email.
        assertFalse(ShadowLog.getLogsForTag("AppEventsLogger").isEmpty());
        for (ShadowLog.LogItem event : ShadowLog.getLogsForTag("AppEventsLogger")) assertFalse(event.msg.contains("me@mail.example"));

        // Without admin, turning the switch on starts the add-admin request for DevicePolicyAdmin
        // and leaves the stored status off.
        master(home, true);
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.intent.getAction());
        assertEquals(new ComponentName(home, DevicePolicyAdmin.class),
                ask.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertFalse(MasterSwitch.getMasterSwitchStatus(home));

        // Granting admin and answering that request with RESULT_OK makes the master PIN 4321 the
        // lock PIN when the screen goes off.
        admin(true);
        shadow.receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals("4321", lockPin());
        // The switch is cycled after admin is granted; only then does the stored status read true.
        master(home, false);
        master(home, true);
        assertTrue(MasterSwitch.getMasterSwitchStatus(home));
        // Battery 57 of 100 with the battery row clicked gives 57 twice, 5757, both on the label
        // and as the lock PIN.
        battery(57, 100);
        click(home, 2, 0);
        assertEquals("Current PIN: 5757|BATTERY|NONE", texts(home));
        assertEquals("5757", lockPin());

        // Switching off falls back to the master PIN in the labels and in the lock PIN alike.
        master(home, false);
        assertFalse(MasterSwitch.getMasterSwitchStatus(home));
        assertEquals("Current PIN: 4321|MASTER PIN|NONE", texts(home));
        assertEquals("4321", lockPin());
    }

    @Test
    public void menuActionsOpenTheirScreens() {
        TabAnimationActivity home = open(true).get();
        ShadowActivity shadow = shadowOf(home);
        // A mail app is registered for the plain-text send intent and for the mailto intent, so
        // the share and feedback intents resolve to an app.
        for (String action : new String[]{Intent.ACTION_SEND, Intent.ACTION_SENDTO}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = "mail.app";
            info.activityInfo.name = "Mail";
            shadowOf(home.getPackageManager()).addResolveInfoForIntent(action.equals(Intent.ACTION_SEND)
                    ? new Intent(action).setType("text/plain")
                    : new Intent(action, android.net.Uri.fromParts("mailto", "feedback@mail.example", null)), info);
        }
        while (shadow.getNextStartedActivity() != null) ;

        shadow.clickMenuItem(R.id.action_settings);
        // Settings is started for a result; the other screens are started without one.
        assertEquals(PreferenceActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadow.clickMenuItem(R.id.go_premium);
        assertEquals(DefaultIntro.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.our_apps);
        assertEquals(OurAppsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.share_this_app);
        // Share and feedback start a chooser, and the intent it wraps is read from EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        shadow.clickMenuItem(R.id.help_and_feedback);
        Intent feedback = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // For a mailto URI the scheme-specific part is the address itself.
        assertEquals("feedback@mail.example", feedback.getData().getSchemeSpecificPart());

        // Lock now locks the device through the keyguard and finishes the home.
        shadow.clickMenuItem(R.id.lockNow);
        assertTrue(((KeyguardManager) home.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked());
        assertTrue(home.isFinishing());
    }
}

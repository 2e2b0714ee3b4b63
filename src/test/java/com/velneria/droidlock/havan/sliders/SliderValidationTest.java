/*
 * Checks how the setup, login and recovery slides refuse bad input, using SecondLayoutIntroTest's
 * helpers. Each case types values, then assertRefused clicks, compares the error on one field's
 * TextInputLayout and confirms the pager has not moved. The pager index is 0 for the login slide,
 * 1 for the PIN slide and 2 for the Q&A slide. The tests then check that nothing was stored or, on
 * the paths that succeed, what was stored.
 */
package com.velneria.droidlock.havan.sliders;

import static com.velneria.droidlock.havan.sliders.SecondLayoutIntroTest.assertHomeStarted;
import static com.velneria.droidlock.havan.sliders.SecondLayoutIntroTest.click;
import static com.velneria.droidlock.havan.sliders.SecondLayoutIntroTest.error;
import static com.velneria.droidlock.havan.sliders.SecondLayoutIntroTest.launch;
import static com.velneria.droidlock.havan.sliders.SecondLayoutIntroTest.string;
import static com.velneria.droidlock.havan.sliders.SecondLayoutIntroTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.DevicePolicyAdmin;
import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.RecoveryPrefs;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The input rules of the setup, login and recovery slides: each refused entry shows its error on
 * its own field, keeps the slide and stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SliderValidationTest {

    private static void assertRefused(SecondLayoutIntro intro, int button, int layout, int message, int slide) {
        // The click goes through SecondLayoutIntroTest.click, so the looper is drained before the
        // error and the page index are read.
        click(intro, button);
        assertEquals(string(message), error(intro, layout));
        assertEquals(slide, intro.getPager().getCurrentItem());
    }

    private static void pin(SecondLayoutIntro intro, String pin, String again) {
        type(intro, R.id.input_pwd, pin);
        type(intro, R.id.input_re_pwd, again);
    }

    @Test
    public void masterPinSlideRefusesEmptyShortLongAndMismatchedPins() {
        SecondLayoutIntro intro = launch(null);
        click(intro, R.id.appintro_next);
        int next = R.id.appintro_next, pwd = R.id.input_layout_pwd, re = R.id.input_layout_re_pwd;
        // Each case keeps the other field valid so only one rule can fire. A single space counts
        // as empty, 3 digits are too short and 11 too long, so the first field takes 4 to 10
        // characters.
        pin(intro, " ", "1234");
        assertRefused(intro, next, pwd, R.string.error_pwd_empty, 1);
        pin(intro, "123", "1234");
        assertRefused(intro, next, pwd, R.string.error_pwd_4, 1);
        pin(intro, "12345678901", "1234");
        assertRefused(intro, next, pwd, R.string.error_pwd_10, 1);
        // With the first field valid, the repeat field gets its own empty, short and long errors.
        // The mismatch is reported only once both lengths pass, as 1234 against 1235 shows.
        pin(intro, "1234", "");
        assertRefused(intro, next, re, R.string.error_re_pwd_empty, 1);
        pin(intro, "1234", "123");
        assertRefused(intro, next, re, R.string.error_re_pwd_4, 1);
        pin(intro, "1234", "12345678901");
        assertRefused(intro, next, re, R.string.error_re_pwd_10, 1);
        pin(intro, "1234", "1235");
        assertRefused(intro, next, re, R.string.error_mismatch, 1);
        // No refused click wrote the master PIN key into the app's preferences.
        assertFalse(AppController.getPreferences().contains(PinSwitchConfig.userMasterPin));
    }

    /** On a Xiaomi phone the PIN slide turns on the four-digit restriction and takes only 4 digits. */
    @Test
    public void masterPinSlideTakesOnlyFourDigitsOnXiaomi() {
        // With this manufacturer, 12345 is refused with the four-digit error even though it lies
        // within the usual 4 to 10; 1234 then passes and is stored.
        ShadowBuild.setManufacturer("Xiaomi");
        SecondLayoutIntro intro = launch(null);
        click(intro, R.id.appintro_next);
        pin(intro, "12345", "12345");
        assertRefused(intro, R.id.appintro_next, R.id.input_layout_pwd, R.string.max_four_digit_error, 1);
        pin(intro, "1234", "1234");
        click(intro, R.id.appintro_next);
        assertEquals("1234", MasterPinStore.getDefaultMasterPin());
    }

    @Test
    public void secretQaSlideRefusesEmptyQuestionOrAnswerAndBadEmail() {
        SecondLayoutIntro intro = launch(null);
        click(intro, R.id.appintro_next);
        pin(intro, "1234", "1234");
        click(intro, R.id.appintro_next);
        int next = R.id.appintro_next;
        // Answer and email are valid, so the empty question is the error reported. Each later step
        // fixes the previous field and breaks the next one.
        type(intro, R.id.input_answer, "Rex");
        type(intro, R.id.input_email, "me@mail.com");
        assertRefused(intro, next, R.id.input_layout_question, R.string.error_question_empty, 2);
        type(intro, R.id.input_question, "First pet?");
        // Two spaces count as an empty answer.
        type(intro, R.id.input_answer, "  ");
        assertRefused(intro, next, R.id.input_layout_answer, R.string.error_answer_empty, 2);
        type(intro, R.id.input_answer, "Rex");
        // Text with dots but no at sign is refused with the address error.
        type(intro, R.id.input_email, "me.mail.com");
        assertRefused(intro, next, R.id.input_layout_email, R.string.error_email_address, 2);
        // Null here means none of the refused clicks stored the question.
        assertNull(RecoveryPrefs.getSecretQuestion());
    }

    /** The change-PIN login slide moves on neither for a blank PIN nor for a wrong one. */
    @Test
    public void loginSlideRefusesBlankAndWrongPins() {
        SecondLayoutIntroTest.registeredUser();
        SecondLayoutIntro intro = SecondLayoutIntroTest.fromSettings("change_master_pin");
        // The login slide is index 0 and reuses the PIN slide's empty message for blank input;
        // 1358 against the stored 1357 gets the mismatch.
        type(intro, R.id.input_login, "  ");
        assertRefused(intro, R.id.appintro_next, R.id.input_layout_login, R.string.error_pwd_empty, 0);
        type(intro, R.id.input_login, "1358");
        assertRefused(intro, R.id.appintro_next, R.id.input_layout_login, R.string.error_login_mismatch, 0);
    }

    /** Without telephony, setup has four slides and done opens home only once device admin is active. */
    @Test
    public void setupDoneWaitsForDeviceAdmin() {
        // No telephony feature is set, so after three next clicks the device admin slide, index 3,
        // carries the done button.
        SecondLayoutIntro intro = launch(null);
        click(intro, R.id.appintro_next);
        pin(intro, "1234", "1234");
        click(intro, R.id.appintro_next);
        type(intro, R.id.input_question, "First pet?");
        type(intro, R.id.input_answer, "Rex");
        type(intro, R.id.input_email, "me@mail.com");
        click(intro, R.id.appintro_next);
        click(intro, R.id.done);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.device_admin_error).getVisibility());
        assertNull(shadowOf(intro).getNextStartedActivity());

        Context app = RuntimeEnvironment.getApplication();
        // Marking DevicePolicyAdmin active in Robolectric's device policy service is the only
        // change before the second done.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, DevicePolicyAdmin.class));
        click(intro, R.id.done);
        assertHomeStarted(intro);
    }
}

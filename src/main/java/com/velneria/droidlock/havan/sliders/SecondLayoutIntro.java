/*
 * Runs the app's intro slider in one of five modes: login, change master PIN, change secret
 * question and answer, forgotten PIN, or first-run setup. init reads the mode flags once and calls
 * one setup method, which adds slides and replaces the next and done button listeners so each step
 * checks its slide before the pager moves on. The listeners later read shared fields such as
 * pager, result, the mode booleans and the static slide flags, so init must finish before any
 * button is used. Permission results arrive in onRequestPermissionsResult and change
 * readPhoneStateAllowed and smsSlideReached, which steer the next button on the telephony path.
 */
package com.velneria.droidlock.havan.sliders;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroViewPager;
import com.velneria.droidlock.TabAnimationActivity;
import com.velneria.droidlock.chirag.DevicePolicyAdmin;
import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.notification.NotificationHandler;
import com.velneria.droidlock.chirag.prefs.AppFlags;
import com.velneria.droidlock.chirag.prefs.RecoveryPrefs;
import com.velneria.droidlock.chirag.prefs.MasterPinStore;
import com.velneria.droidlock.havan.dialogs.PermissionDeniedDialog;
import com.velneria.droidlock.havan.dialogs.PermissionDeniedListener;
import com.velneria.droidlock.havan.helpers.AnalyticsHelper;
import com.velneria.droidlock.havan.helpers.AppContextHolder;
import com.velneria.droidlock.havan.helpers.DebugLogger;
import com.velneria.droidlock.havan.helpers.PermissionHelper;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

/**
 * Setup, login and recovery intro screen. The flags read in init() pick which slides are added and
 * how the next and done buttons behave; the first flag that is set wins.
 */
public class SecondLayoutIntro extends AppIntro2 implements PermissionDeniedListener {

    /**
     * Each slide fragment is created once per activity instance and reused across modes, so
     * validateLogin, savePin and saveSecretQa act on whichever instance was added to the pager.
     */
    LoginFragment loginSlide = new LoginFragment();
    SecretQaFragment secretQaSlide = new SecretQaFragment();
    DisclaimerFragment disclaimerSlide = new DisclaimerFragment();
    SetupMasterPinFragment masterPinSlide = new SetupMasterPinFragment();
    /**
     * These two flags are static, so every instance of the class shares them and they keep their
     * values after the activity ends. setupWithTelephony sets both before its next listener can
     * read them; the other setup paths leave them unchanged.
     */
    static boolean showAdminSlide=true;
    static boolean showPhonePermissionSlide=true;
    DeviceAdminFragment adminSlide = new DeviceAdminFragment();
    PhonePermissionFragment phonePermissionSlide = new PhonePermissionFragment();
    SmsPermissionFragment smsPermissionSlide = new SmsPermissionFragment();
    DisableSecureStartupFragment finalSlide = new DisableSecureStartupFragment();

    AppIntroViewPager pager;
    /**
     * Assigned only in setupWithoutTelephony and setupWithTelephony, and read only by listeners
     * those two methods install.
     */
    DevicePolicyManager devicePolicyManager;
    ComponentName adminComponent;
    /**
     * Filled once in init and read by later listeners. setupMasterPin uses isChangeMasterPinMode
     * to pick between finishing and advancing.
     */
    private boolean isLoginMode = false, isChangeMasterPinMode = false, isChangeSecretQaMode = false;
    private boolean isForgotPinMode = false, isNewUserMode = false;
    String loginTag = "LOGIN", changeSecretQaTag = "CHANGE SECRET QA", firstInstanceTag = "FIRST_INSTANCE";
    private String logTag = "SecondLayoutInto", changeMasterPinTag = "CHANGE MASTER PIN", forgotTag = "FORGOT";
    private boolean initialized = true;
    /**
     * Holds the outcome of the latest check. Every listener overwrites it, so it is only
     * meaningful right after it is assigned.
     */
    boolean result;
    /**
     * Set to this only in the change master PIN and change secret QA branches of init; otherwise
     * it stays null. onStop compares it with AppContextHolder.context.
     */
    Context context;
    /**
     * readPhoneStateAllowed starts true, so the phone slide requests the permission on the first
     * next press. The permission callback sets it false, and from then on next moves past the
     * phone slide without asking. smsSlideReached turns on the SMS checks in the next listener and
     * the READ_SMS grant branch of the callback.
     */
    boolean readPhoneStateAllowed=true, smsSlideReached=false;

    private Activity activity = null;

    @Override
    public void init(Bundle savedInstanceState) {
        // Stores this activity in the private activity field. No other read of that field appears
        // in this class.
        setActivity(this);

        // Initialize Fabric with the Answers kit
        Fabric.with(this, new Answers());

        try {
            // The Facebook SDK starts only on API 15 or later, and onResume and onPause use the
            // same guard around AppEventsLogger.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
            isLoginMode = AppFlags.isLogin();
            isChangeMasterPinMode = AppFlags.isChangeUserMasterPin();
            isChangeSecretQaMode = AppFlags.isChangeSecretQA();
            // The value is inverted: forgot-PIN mode is on when MasterPinStore reports false.
            // openHome stores true before it opens the home screen, so the next init sees this
            // mode off. onBackPressed stores false, so the next init sees it on.
            isForgotPinMode = !MasterPinStore.isForgotMasterPin();
            isNewUserMode = AppFlags.isNewUser();

            if (isLoginMode) {
                // The login and fallback branches create the notification handler with false; the
                // three change and recovery branches and new-user setup pass true.
                final NotificationHandler notificationHandler =
                        new NotificationHandler(false);
                notificationHandler.showDefaultNotification(AppController.getAppContext());
                setupLogin();
                AnalyticsHelper.trackEvent("Login Slider", logTag, loginTag, "init", this);
            } else if (isChangeMasterPinMode) {
                final NotificationHandler notificationHandler =
                        new NotificationHandler(true);
                notificationHandler.showDefaultNotification(AppController.getAppContext());
                AnalyticsHelper.trackEvent("Change Master PIN Setup", logTag, changeMasterPinTag, "init", this);
                // Clears the flags that selected this branch before the slides are built; a later
                // init, such as the relaunch from onStop, reads these flags again.
                AppFlags.setLogin(false);
                AppFlags.setSuccessStatus(true);
                AppFlags.setChangeUserMasterPin(false);
                context = this;
                setupChangePinSlides();
            } else if (isChangeSecretQaMode) {
                final NotificationHandler notificationHandler =
                        new NotificationHandler(true);
                notificationHandler.showDefaultNotification(AppController.getAppContext());
                AnalyticsHelper.trackEvent("Change Secret QA Setup", logTag, changeSecretQaTag, "init", this);
                AppFlags.setSuccessStatus(true);
                AppFlags.setChangeSecretQA(false);
                context = this;
                setupSecretQASlides();
            } else if (isForgotPinMode) {
                final NotificationHandler notificationHandler =
                        new NotificationHandler(true);
                notificationHandler.showDefaultNotification(AppController.getAppContext());
                AnalyticsHelper.trackEvent("Forgot Pin", logTag, forgotTag, "init", this);
                setupForgotPin();
            } else if (isNewUserMode) {
                final NotificationHandler notificationHandler =
                        new NotificationHandler(true);
                notificationHandler.showDefaultNotification(AppController.getAppContext());
                AnalyticsHelper.trackEvent("New User Slider Setup", logTag, firstInstanceTag, "init", this);
                // The permission slides are used only when the device has telephony and runs API
                // 23 or later, where runtime permissions exist. Every other case gets the
                // four-slide path without permission steps.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        setupWithTelephony();
                    } else {
                        setupWithoutTelephony();
                    }
                } else {
                    setupWithoutTelephony();
                }
            } else {
                // Reached when none of the flags is set; it behaves like the login branch, with
                // the notification shown after the slide is added.
                setupLogin();
                AnalyticsHelper.trackEvent("Login Slider", logTag, loginTag, "init", this);
                final NotificationHandler notificationHandler =
                        new NotificationHandler(false);
                notificationHandler.showDefaultNotification(AppController.getAppContext());
            }
        } catch (final Exception e) {
            // A setup failure is reported to Crashlytics and not thrown again, and the stack trace
            // prints only when PinSwitchConfig.enabledFlag is set. The activity keeps any slides
            // and listeners added before the exception.
            Crashlytics.getInstance().core.logException(e);

            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }

        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds two slides: login at index 0 and the new PIN at index 1. The swipe lock means the
     * pager moves only through the button listeners, so each slide's check always runs.
     */
    private void setupChangePinSlides() {
        try {
            addSlide(loginSlide);
            addSlide(masterPinSlide);
            setSwipeLock(true);
            setProgressButtonEnabled(true);
            // pager is taken after the slides are added. The listeners below and the helper
            // methods they call all read it.
            pager = getPager();

            //For Next Button
            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // On the login slide, next runs the two-stage login check; on any later slide
                    // it moves forward by one.
                    if (pager.getCurrentItem() == 0) {
                        setupLoginForAll();
                    } else {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                }
            });

            //For Done Button
            doneButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Done on the PIN slide saves the PIN. In this mode setupMasterPin then calls
                    // onDonePressed, which leads to openHome.
                    setupMasterPin();
                }
            });
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);

            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by both change modes as the gate on slide 0. validateLogin runs first and
     * checkPassword runs only if it passes; the pager advances by one only when both return true.
     * A failed validateLogin is logged, and a failed checkPassword leaves the slide as it is
     * without logging.
     */
    final void setupLoginForAll() {
        try {
            result = loginSlide.validateLogin();
            if (result) {
                result = loginSlide.checkPassword();
                if (result) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            } else {
                DebugLogger.logInfo(changeMasterPinTag, "setupLoginForAll -- else");
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);

            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds two slides: login at index 0 and the secret question and answer at index 1, with
     * swiping locked as in the change-PIN path.
     */
    private void setupSecretQASlides() {
        try {
            addSlide(loginSlide);
            addSlide(secretQaSlide);
            setSwipeLock(true);
            setProgressButtonEnabled(true);
            pager = getPager();

            //For Next Button
            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (pager.getCurrentItem() == 0) {
                        setupLoginForAll();
                    } else if (pager.getCurrentItem() == 1) {
                        // At index 1, setupForgotPin adds another copy of secretQaSlide and
                        // rebinds done when isForgotPinMode is also true. In that case the pager
                        // does not advance. Otherwise it only logs.
                        setupForgotPin();
                    } else {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                }
            });

            //For Done Button
            doneButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a successful save continues to onDonePressed and then openHome; a
                    // failed save keeps the user on the slide.
                    boolean saved = secretQaSlide.saveSecretQa();
                    DebugLogger.logInfo(changeSecretQaTag, "my done button called");
                    if (saved) {
                        onDonePressed();
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);

            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single login slide, and the next button is not rebound. Done clears the login flag,
     * finishes and calls openHome only when validateLogin and checkPassword both pass. finish()
     * only marks the activity to close, so openHome still runs and can start the home activity.
     */
    private void setupLogin() {
        try {
            addSlide(loginSlide);

            //For Done Button
            doneButton.setOnClickListener(new OnClickListener() {
                @Override

                public void onClick(View v) {
                    result = loginSlide.validateLogin();
                    if (result) {
                        result = loginSlide.checkPassword();
                        if (result) {
                            AppFlags.setLogin(false);
                            finish();
                            openHome();
                        }
                    } else {
                        DebugLogger.logInfo(loginTag, "setupLogin -- else");
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);

            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has two outcomes. If the finish-on-open-home flag is set, it clears the flag and closes this
     * screen without starting anything. Otherwise it stores true in MasterPinStore, so the next
     * init computes isForgotPinMode as false, and starts TabAnimationActivity.
     */
    final void openHome() {
        try {
            if (AppFlags.shouldFinishOnOpenHome()) {
                AppFlags.setFinishOnOpenHome(false);
                finish();
            } else {
                MasterPinStore.setForgotMasterPin(true);
                startActivity(new Intent(this, TabAnimationActivity.class));
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);

            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDonePressed() {
        openHome();
    }

    /**
     * Left empty; navigation runs through the listeners set on nextButton and doneButton in each
     * setup method.
     */
    @Override
    public void onNextPressed() {
    }

    @Override
    public void onSlideChanged() {
    }

    /**
     * Takes a View, so it can act as a click handler, and goes straight to openHome.
     */
    public void getStarted(View v) {
        openHome();
    }

    /**
     * Slides are disclaimer at 0, PIN at 1, secret Q and A at 2 and admin at 3. Next saves the PIN
     * at index 1 and the secret Q and A at index 2, and on any other index it moves forward by
     * one.
     */
    private void setupWithoutTelephony() {
        try {
            addSlide(disclaimerSlide);
            addSlide(masterPinSlide);
            addSlide(secretQaSlide);
            addSlide(adminSlide);
            setSwipeLock(true);
            setProgressButtonEnabled(true);
            pager = getPager();
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLogger.logInfo(firstInstanceTag, "myNextButton clicked for pager : " + pager.getCurrentItem());
                    if (pager.getCurrentItem() == 1) {
                        // setupMasterPin advances after a successful save. In forgot-PIN mode it
                        // also appends another secret Q and A slide.
                        setupMasterPin();
                    } else if(pager.getCurrentItem() == 2){
                        DebugLogger.logInfo(firstInstanceTag, "Slider 2 opened");
                        result = secretQaSlide.saveSecretQa();
                        if (result) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                    } else {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                }
            });

            // Assigned after the next listener is installed but before any click can run, because
            // clicks arrive only after init returns.
            devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            adminComponent = new ComponentName(this, DevicePolicyAdmin.class);

            //For Done Button
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLogger.logInfo(firstInstanceTag, "myDoneButton called");
                    // Setup completes only when device admin is active for DevicePolicyAdmin. If
                    // it is not active, adminSlide shows its error and the user stays on the last
                    // slide.
                    result = devicePolicyManager.isAdminActive(adminComponent);
                    if (result) {
                        AppFlags.setNewUser(false);
                        AppFlags.setSuccessStatus(true);
                        finish();
                        openHome();
                    } else {
                        adminSlide.showError();
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);

            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The slide list depends on state. The admin slide is added only when admin is not yet active.
     * phonePermissionSlide is added only when the phone permission step is not done.
     * smsPermissionSlide and finalSlide are always added. The indexes in the next handler shift
     * with this; for example, with admin skipped, index 3 is phonePermissionSlide or
     * smsPermissionSlide.
     */
    private void setupWithTelephony() {
        // The policy manager is fetched first here because the admin check below decides whether
        // the admin slide is added at all.
        try {
            devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            adminComponent = new ComponentName(this, DevicePolicyAdmin.class);

            addSlide(disclaimerSlide);
            addSlide(masterPinSlide);
            addSlide(secretQaSlide);
            if(!devicePolicyManager.isAdminActive(adminComponent)){
                showAdminSlide=true;
                addSlide(adminSlide);
            } else {
                showAdminSlide=false;
            }

            // If the phone step is already recorded as done, the phone slide is skipped.
            // smsSlideReached is set at once so that the SMS branches match the SMS slide's
            // shifted index.
            if (!(RecoveryPrefs.isPhonePermissionDone())){
                showPhonePermissionSlide=true;
                addSlide(phonePermissionSlide);
            } else {
                smsSlideReached=true;
                showPhonePermissionSlide=false;
            }
            addSlide(smsPermissionSlide);
            addSlide(finalSlide);
            setSwipeLock(true);
            setProgressButtonEnabled(true);
            pager = getPager();
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLogger.logInfo(firstInstanceTag, "myNextButton clicked for pager : " + pager.getCurrentItem());
                    // With both the admin and phone slides added, the order is disclaimer 0, PIN
                    // 1, Q and A 2, admin 3, phone 4, SMS 5, final 6. The checks are tried top to
                    // bottom, so the first matching index-and-flag pair decides the action.
                    if (pager.getCurrentItem() == 1) {
                        setupMasterPin();
                    } else if(pager.getCurrentItem() == 2){
                        DebugLogger.logInfo(firstInstanceTag, "Slider 2 opened");
                        result = secretQaSlide.saveSecretQa();
                        if (result) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                    } else if (pager.getCurrentItem() == 3 && showAdminSlide==true) {
                        DebugLogger.logInfo(firstInstanceTag, "Slider 3 opened");
                        // Admin slide: next advances only when device admin is already active;
                        // otherwise the slide shows an error.
                        result = devicePolicyManager.isAdminActive(adminComponent);
                        if (result) {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        } else {
                            adminSlide.showError();
                        }
                    } else if (pager.getCurrentItem() == 3 && showPhonePermissionSlide==true) {
                        // Phone slide when the admin slide is skipped. If the permission is
                        // already held, next shows success and advances. If not, PermissionHelper
                        // requests it and the answer comes back through
                        // onRequestPermissionsResult. Example: the first press requests the
                        // permission, the user grants it, and the callback sets
                        // readPhoneStateAllowed false. The second press takes the else branch,
                        // sets smsSlideReached and moves to the SMS slide.
                        if (readPhoneStateAllowed==true){
                            if (hasReadPhoneStatePermission()){
                                phonePermissionSlide.showSuccess();
                                pager.setCurrentItem(pager.getCurrentItem() + 1);
                            } else {
                                PermissionHelper.requestPermissions(SecondLayoutIntro.this,0);
                            }
                        } else {
                            smsSlideReached=true;
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                    } else if (pager.getCurrentItem() == 4 && showPhonePermissionSlide==true && showAdminSlide==true) {
                        // The same phone-slide handling at index 4, when both the admin slide and
                        // the phone slide are present.
                        if (readPhoneStateAllowed==true){
                            if (hasReadPhoneStatePermission()){
                                phonePermissionSlide.showSuccess();
                                pager.setCurrentItem(pager.getCurrentItem() + 1);
                            } else {
                                PermissionHelper.requestPermissions(SecondLayoutIntro.this,0);
                            }
                        } else {
                            smsSlideReached=true;
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                    } else if (pager.getCurrentItem() == 3 && smsSlideReached==true) {
                            // SMS slide at index 3, with the admin and phone slides both skipped.
                            // It passes when prefs record the SMS step as done or READ_SMS is
                            // currently held; otherwise it shows an error and the pager stays. The
                            // callback stores true on a grant and false on a never-ask-again
                            // denial.
                            boolean smsPermissionDone = RecoveryPrefs.isSmsPermissionDone();
                            if (!smsPermissionDone && !hasReadSmsPermission()) {
                                smsPermissionSlide.showError();
                            } else {
                                smsPermissionSlide.showSuccess();
                                pager.setCurrentItem(pager.getCurrentItem() + 1);
                            }
                    } else if (pager.getCurrentItem() == 4 && smsSlideReached==true) {
                        // The index-4 phone branch above catches the case where both the admin and
                        // phone slides are added. Here, then, at most one of them is present, and
                        // index 4 is the SMS slide.
                        boolean smsPermissionDone = RecoveryPrefs.isSmsPermissionDone();
                        if (!smsPermissionDone && !hasReadSmsPermission()) {
                            smsPermissionSlide.showError();
                        } else {
                            smsPermissionSlide.showSuccess();
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                    } else if (pager.getCurrentItem() == 5 && smsSlideReached==true) {
                        // SMS slide at index 5, the position it takes when both the admin and
                        // phone slides are present.
                        boolean smsPermissionDone = RecoveryPrefs.isSmsPermissionDone();
                        if (!smsPermissionDone && !hasReadSmsPermission()) {
                            smsPermissionSlide.showError();
                        } else {
                            smsPermissionSlide.showSuccess();
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                    } else {
                        // Any other index, including the disclaimer at 0 or an index-5 slide
                        // reached while smsSlideReached is still false, moves forward by one
                        // without a check.
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
                }
            });

            //For Done Button
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLogger.logInfo(firstInstanceTag, "myDoneButton called");
                    // Done on this path runs no check. It clears the new-user flag, records
                    // success, finishes and opens home.
                    AppFlags.setNewUser(false);
                    AppFlags.setSuccessStatus(true);
                    finish();
                    openHome();
                }
            });
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);

            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If savePin fails, the method logs and the user stays on the PIN slide. In change-PIN mode a
     * saved PIN ends the flow through onDonePressed. In the new-user paths the pager advances
     * first, then setupForgotPin runs and may append a slide.
     */
    final void setupMasterPin() {
        try {
            result = masterPinSlide.savePin();
            if (result) {
                if (isChangeMasterPinMode) {
                    onDonePressed();
                } else {
                    DebugLogger.logInfo(firstInstanceTag, "setupMasterPin_firstInstance if ka else");
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                    setupForgotPin();
                }
            } else {
                DebugLogger.logInfo(firstInstanceTag, "setupMasterPin_firstInstance -- else");
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);

            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when isForgotPinMode is true. It adds secretQaSlide to the end of the pager and
     * binds done to checkAndShowPinDialog, replacing any done listener set earlier. It is also
     * called from setupMasterPin and from the Q and A change path, so the same fragment can be
     * added more than once.
     */
    final void setupForgotPin() {
        try {
            if (isForgotPinMode) {
                addSlide(secretQaSlide);
            }
            if (isForgotPinMode) {

                //For Done Button
                doneButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        secretQaSlide.checkAndShowPinDialog();
                    }
                });
            } else if (isChangeSecretQaMode) {
                DebugLogger.logInfo(changeSecretQaTag, "setupSecretQA_firstInstance -- else if");
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);

            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            DebugLogger.logInfo(logTag, "on back pressed called");
            // When the preference-call flag is set, back behaves as usual.
            if (AppFlags.isPreferenceCall()) {
                DebugLogger.logInfo(logTag, "if -- on back pressed");
                super.onBackPressed();
            } else if (isForgotPinMode && !AppFlags.isLogin()) {
                AppFlags.setLogin(false);
                super.onBackPressed();
                // Storing false here makes the next init compute isForgotPinMode as true, because
                // init negates this value.
                MasterPinStore.setForgotMasterPin(false);
            } else if (isForgotPinMode && !AppFlags.isLogin()) {
                AppFlags.setLogin(true);
                super.onBackPressed();
            } else {
                DebugLogger.logInfo(logTag, "else -- on back pressed");
                // In every remaining case the activity returns result code 14 to its caller and
                // closes instead of using the default back behavior.
                setResult(14);
                finish();
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);

            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.activateApp(this);
        }
        DebugLogger.logInfo(logTag, "onResume called");
        // Records this activity in the shared holder, which onStop compares against the context
        // field.
        AppContextHolder.context = SecondLayoutIntro.this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.deactivateApp(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // On a match, this instance finishes and the activity is started again in a new task with
        // the old task cleared, so init runs again and re-reads every flag. The context field is
        // non-null only in the two change modes. In the other modes the check passes only when the
        // holder is also null.
        if (AppContextHolder.context == context) {
            DebugLogger.logInfo(logTag, "HomeButton called");
            finish();
            Intent restartIntent = new Intent(getApplicationContext(), SecondLayoutIntro.class);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(restartIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 124 is handled here; every other code goes to the base class.
        switch (requestCode) {
            case 124: {
                // Both permissions default to granted, and then the entries actually returned
                // overwrite them. A permission missing from this callback therefore counts as
                // granted. Example: a callback carrying only a denied READ_SMS leaves
                // READ_PHONE_STATE reading granted, so if the phone step is not yet done, the
                // first branch runs. The loop assumes grantResults is at least as long as
                // permissions.
                final Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_SMS, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Only one grant is acted on per callback, and phone state is checked first. A
                // READ_SMS grant is handled only while smsSlideReached is true.
                if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && !(RecoveryPrefs.isPhonePermissionDone())) {
                    // With this false, the next press on the phone slide advances without
                    // requesting the permission again.
                    readPhoneStateAllowed=false;
                    // Phone Permission Granted
                    RecoveryPrefs.setPhonePermissionDone(true);
                    phonePermissionSlide.showSuccess();
                    AnalyticsHelper.trackEvent("Android M Permissions Granted", "Granted Successfully", "Permissions Granted", "Android M", this);
                } else if (perms.get(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED && smsSlideReached==true) {
                    // SMS Permission Granted
                    RecoveryPrefs.setSmsPermissionDone(true);
                    smsPermissionSlide.showSuccess();
                    AnalyticsHelper.trackEvent("Android M Permissions Granted", "Granted Successfully", "Permissions Granted", "Android M", this);
                } else {
                    // Handles each denied permission. Per Android's permission API, a false
                    // rationale after a denial means the user chose not to be asked again. For
                    // phone state, the step is then recorded as done, so later runs skip the
                    // slide. For SMS, it is recorded as not done and a dialog offers the settings
                    // page. After a plain denial, only phone state is acted on: it is recorded as
                    // not done and not asked again this session.
                    for (int i = 0, len = permissions.length; i < len; i++) {
                        String permission = permissions[i];
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            // user rejected the permission
                            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                            if (!showRationale) {
                                // user also CHECKED "never ask again"
                                if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                                    RecoveryPrefs.setPhonePermissionDone(true);
                                    readPhoneStateAllowed=false;
                                } else if (permission.equals(Manifest.permission.READ_SMS)) {
                                    RecoveryPrefs.setSmsPermissionDone(false);
                                    PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog();
                                    permissionDeniedDialog.show(getFragmentManager(), "tag");
                                }
                            } else if (!Manifest.permission.READ_SMS.equals(permission)) {
                                // user did NOT check "never ask again"
                                if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                                    RecoveryPrefs.setPhonePermissionDone(false);
                                    readPhoneStateAllowed=false;
                                }
                            }
                        }
                    }
                    AnalyticsHelper.trackEvent("Android M Permissions Denied", "Denied Successfully", "Permissions Denied", "Android M", this);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onNegativeAction() {
        // Opens the system details page for this package, where the user can grant the denied SMS
        // permission by hand; the positive action simply closes this activity.
        Intent settingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        settingsIntent.setData(uri);
        startActivity(settingsIntent);
    }

    @Override
    public void onPositiveAction() {
        finish();
    }

    /**
     * Check for READ_SMS permission
     * @return true if the permission is granted and false if the permission is not granted
     */
    protected boolean hasReadSmsPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check for READ_PHONE_STATE permission
     * @return true if the permission is granted and false if the permission is not granted
     */
    protected boolean hasReadPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}

/*
 * Builds the PIN text the lock screen shows or checks, the labels describing the active PIN
 * scheme, and a reset of all scheme settings. getDisplayPin picks a base PIN (secondary, master,
 * geek, time, date or battery), applies at most one scramble add-on and then the math offset, and
 * returns either the label or the real value. getPinDescription and getScrambleMode build the
 * matching labels from the same preference flags. Any call that reaches
 * MasterSwitch.getMasterSwitchStatus can write the master switch to false when device admin is
 * inactive.
 */
package com.velneria.droidlock.chirag.prefs;

import android.content.Context;
import android.util.Log;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.notification.NotificationHandler;
import com.velneria.droidlock.havan.helpers.DebugLogger;

public class PinUtils {

    /**
     * Clears every PIN option in a single edit and sets the master switch to the given value. It
     * then pushes the master PIN through DevicePolicyHelper, shows the default notification and
     * refreshes adapters. These steps run after apply, which updates the in-memory preferences at
     * once, so they already see the reset values.
     */
    public static Boolean resetAll(Context context, Boolean setMasterSwitch) {
        DebugLogger.logInfo("Utils-Others", "resetAll called");

        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.timePin, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.timePin12H, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.timePin24H, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.indianDatePin, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.usDatePin, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.datePinYyyy, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.datePinYy, false);
        SharedPrefsHolder.editor.putString(PinSwitchConfig.defaultMasterPin, "0000");
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.isCustomPin, false);
        // putString with null removes the key, so later reads get their own default.
        SharedPrefsHolder.editor.putString(PinSwitchConfig.customTextPin, null);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.reversePin, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mirrorPin, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.doublePin, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.pinType, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.datePin, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.swapTimeHhmm, false);
        SharedPrefsHolder.editor.putInt(PinSwitchConfig.attemptCounter, 0);
        // This flag is set to true, not false, and isDefaultFlagSet reads it, so that method
        // reports true right after a reset.
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.experimentalTurnOff, true);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.batteryPin, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.sumPin, false);

        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.addOffset, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.subtractOffset, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.offsetPinState, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.offsetValueModify, false);
        SharedPrefsHolder.editor.putString(PinSwitchConfig.offsetValue, "");

        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathOffsetPinState, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathAddOffset, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathSubtractOffset, false);
        SharedPrefsHolder.editor.putString(PinSwitchConfig.mathOffsetValue, "");
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.mathOffsetValueModify, false);

        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.geekPin, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.setGeekPin, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.geekPinConstant, false);
        SharedPrefsHolder.editor.putInt(PinSwitchConfig.geekPinConstantValue, 0);

        SharedPrefsHolder.editor.putString(PinSwitchConfig.oldPin, "0000");

        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.fakePin, false);

        SharedPrefsHolder.editor.putString(PinSwitchConfig.geekPinFormat, "");
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.addOn, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.fingerprintAndSmartlock, false);
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.utilitySupport, false);

        // Clearing the rescue flag makes getDisplayPin stop returning the secondary PIN.
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.rescuePinStatus, false);

        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.masterSwitch, setMasterSwitch);

        SharedPrefsHolder.editor.apply();

        DebugLogger.logInfo("TEMP", "Calling setMasterPin from Utils.ResetAll()");
        DevicePolicyHelper.setMasterPin(context, true, "Utils 1");
        new NotificationHandler(false).showDefaultNotification(context);
        PinSwitchConfig.notifyAdapters();
        // This log call can change state: when device admin is inactive, getMasterSwitchStatus
        // turns the master switch off and calls setMasterPin again, overriding setMasterSwitch.
        DebugLogger.logInfo("Utils", "Reset All called. MasterSwitch Status= " + MasterSwitch.getMasterSwitchStatus(context));
        return false;
    }


    /**
     * Reads the flag that resetAll sets to true; it defaults to false when the key was never
     * written.
     */
    public static Boolean isDefaultFlagSet(Context context) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.experimentalTurnOff, false);
    }


    /**
     * Only sets the fake-PIN flag. getDisplayPin uses it only when add-ons are on and none of
     * reverse, sum, mirror or double is set. The return value is always false.
     */
    public static Boolean setFakePinEnabled(Context context) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putBoolean(PinSwitchConfig.fakePin, true);
        SharedPrefsHolder.editor.apply();
        return false;
    }

    /**
     * Generic boolean read that returns false for missing keys.
     */
    public static Boolean getBooleanPreference(Context context, String preferenceKey) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        return SharedPrefsHolder.prefs.getBoolean(preferenceKey, false);
    }

    /**
     * Starts from MASTER PIN and keeps it when the master switch is off or no scheme flag is set.
     * The geek flag takes precedence over time, date and battery.
     */
    public static String getPinDescription(Context context) {
        SharedPrefsHolder.prefs = AppController.getPreferences();

        String pinDescription = "MASTER PIN";
        if (MasterSwitch.getMasterSwitchStatus(context)) {

            if (!SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.geekPin, false)) {
                if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.timePin, false)) {
                    // Any state without the 12H flag, including neither flag set, is labelled 24H.
                    if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.timePin12H, false)) {
                        pinDescription = "" +
                                "Time" + " 12H";
                    } else {
                        pinDescription = "" +
                                "Time" + " 24H";
                    }

                    // The offset is shown as a signed minute offset, matching formatTime:
                    // add offset adds it and subtract offset subtracts it, e.g. "Time 24H+5".
                    if (SettingsStore.isOffsetPinState(context)) {
                        int offset = SettingsStore.getOffsetValue(context);
                        if (offset != 0) {
                            if (SettingsStore.isAddOffset(context)) {
                                pinDescription = pinDescription +
                                        "+" + offset;
                            } else if (SettingsStore.isSubtractOffset(context)) {
                                pinDescription = pinDescription +
                                        "-" + offset;
                            }
                        }
                    }
                } else if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.datePin, false)) {
                    if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.usDatePin, false)) {
                        pinDescription = "" +
                                "Date" + " MM/DD";
                    } else {
                        pinDescription = "" +
                                "Date" + " DD/MM";
                    }

                    // The two year flags are checked independently, so with both set the label
                    // ends in /YY/YYYY.
                    if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.datePinYy, false)) {
                        pinDescription = pinDescription +
                                "/YY";
                    }

                    if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.datePinYyyy, false)) {
                        pinDescription = pinDescription +
                                "/YYYY";
                    }
                } else if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.batteryPin, false)) {
                    pinDescription = "BATTERY";
                }
            } else {
                // The format is fetched twice, and every percent sign is removed for display, so a
                // format a%b shows as GEEK(ab).
                if (PinStorage.getGeekPinFormat(context).equals("")) {
                    pinDescription = "GEEK PIN NOT SET";
                } else {
                    pinDescription = "GEEK(" + PinStorage.getGeekPinFormat(context).replace("%", "") + ")";
                }
            }
        }

        return pinDescription;
    }

    /**
     * Names the scramble add-on, checking double, mirror, sum and reverse in that order, then
     * appends the signed math offset. The offset is appended even with no scramble, giving +10 on
     * its own. Only an empty result becomes NONE, which is also what a switched-off master switch
     * yields.
     */
    public static String getScrambleMode(Context context) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        String scrambleType = "";
        if (MasterSwitch.getMasterSwitchStatus(context)) {

            if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.doublePin, false)) {
                scrambleType = "DOUBLE";
            } else if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.mirrorPin, false)) {
                scrambleType = "MIRROR";
            } else if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.sumPin, false)) {
                scrambleType = "SUM";
            } else if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.reversePin, false)) {
                scrambleType = "REVERSE";
            }
            if (MathOffsetPrefs.isOffsetPinState(context)) {
                int offset = MathOffsetPrefs.getOffsetValue(context);
                if (offset != 0) {
                    if (MathOffsetPrefs.isAddOffset(context)) {
                        scrambleType = scrambleType +
                                "+" + offset;
                    } else if (MathOffsetPrefs.isSubtractOffset(context)) {
                        scrambleType = scrambleType +
                                "-" + offset;
                    }
                }
            }
        }

        if (scrambleType.equalsIgnoreCase(""))
            scrambleType = "NONE";
        return scrambleType;
    }


    /**
     * showRealPin chooses between the label and the value to enter. isDebug forces the scheme and
     * add-on steps even when the master switch or add-on flag is off, and swaps the value for an
     * explanation text. isCheckPinOverride returns the base PIN before any add-on or offset.
     */
    public static String getDisplayPin(Context context, boolean showRealPin, Boolean isDebug, Boolean isCheckPinOverride) {

        String alternateDisplayPin = "";

        SharedPrefsHolder.prefs = AppController.getPreferences();
        String finalDisplayPin = MasterPinStore.getMasterPin(context, false);

        String addOptions = "";
        // The rescue flag wins over everything else, including the boot-login and auto-start
        // checks.
        if (PinFlags.isPinFlagSet(context)) {
            finalDisplayPin = PinFlags.getSecondaryPin(context);
        } else {

            DebugLogger.logInfo("Utils", "BootLoginComplete State: " + BootLoginState.isBootLoginComplete(context));

            // Scheme PINs are produced only once boot login has completed and auto-start is
            // enabled; otherwise the master PIN is read again and returned.
            if (BootLoginState.isBootLoginComplete(context) &&
                    AutoStartPrefs.isAutoStartEnabled(context)) {

                // The PIN that is actually valid; finalDisplayPin holds the label shown for it
                String pinValue;
                if (MasterSwitch.getMasterSwitchStatus(context) || isDebug) {

                    // Precedence is geek (only with a non-empty format), then time, date and
                    // battery. With none set, the base stays the master PIN and its label stays
                    // empty.
                    if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.geekPin, false) && !PinStorage.getGeekPinFormat(context).equals("")) {
                        // The geek path sets no label, so alternateDisplayPin stays empty for it.
                        finalDisplayPin = GeekPinResolver.expandDateTokens(context, PinStorage.getGeekPinFormat(context));
                        DebugLogger.logError("AA", "Returned Geek Pin");
                    } else if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.timePin, false)) {
                        // Each scheme is built twice, as the value (true) and as its label
                        // (false). For example, time 24H at 14:05 with add offset 5 gives 1410 and
                        // ADD_MINUTES(HHmm,5).
                        finalDisplayPin = ClockUtils.formatTime(context, SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.timePin24H, false), SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.swapTimeHhmm, false), true);
                        alternateDisplayPin = ClockUtils.formatTime(context, SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.timePin24H, false), SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.swapTimeHhmm, false), false);
                    } else if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.datePin, false)) {
                        finalDisplayPin = DateFormatSettings.getDateString(context, getBooleanPreference(context, PinSwitchConfig.usDatePin), getBooleanPreference(context, PinSwitchConfig.datePinYy), getBooleanPreference(context, PinSwitchConfig.datePinYyyy), true);
                        alternateDisplayPin = DateFormatSettings.getDateString(context, getBooleanPreference(context, PinSwitchConfig.usDatePin), getBooleanPreference(context, PinSwitchConfig.datePinYy), getBooleanPreference(context, PinSwitchConfig.datePinYyyy), false);
                    } else if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.batteryPin, false)) {
                        finalDisplayPin = BatteryInfo.getBatteryPinText(context, false, true);
                        alternateDisplayPin = BatteryInfo.getBatteryPinText(context, false, false);
                    }

                    addOptions = "Pin without any Addon= " + finalDisplayPin;
                    // Returns the value without scramble or offset; the label and showRealPin are
                    // ignored on this path.
                    if (isCheckPinOverride) {
                        return finalDisplayPin;
                    }
                    // From here on, pinValue holds what must be typed, and finalDisplayPin ends up
                    // holding a label such as REVERSE(HHmm).
                    if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.addOn, false) || isDebug) {

                        // Only the first set flag in reverse, sum, mirror, double, fake order is
                        // applied. With none set, the base value passes through unchanged and the
                        // label is the scheme label.
                        if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.reversePin, false)) {
                            pinValue = DeviceToggles.reverse(finalDisplayPin);
                            String scrambledLabel = "REVERSE(" + alternateDisplayPin + ")";
                            addOptions = "REVERSE(" + finalDisplayPin + ") " + pinValue;
                            finalDisplayPin = scrambledLabel;
                        } else if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.sumPin, false)) {
                            pinValue = DeviceToggles.sumDigits(finalDisplayPin, false);
                            String scrambledLabel = "SUM(" + alternateDisplayPin + ")";

                            int length = finalDisplayPin.length();
                            for (int i = 0; i < length; i++) {
                                if (i == 0)
                                    addOptions = "" + finalDisplayPin.charAt(0);
                                else
                                    addOptions = addOptions + " + " + finalDisplayPin.charAt(i);

                                if (i == length - 1) {
                                    String sumLine = addOptions + " = " + DeviceToggles.sumDigits(finalDisplayPin, true);

                                    addOptions = sumLine + "\n " + finalDisplayPin.length() + " DIGIT SUM PIN=" + pinValue;
                                }
                            }
                            finalDisplayPin = scrambledLabel;

                        } else if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.mirrorPin, false)) {

                            pinValue = DeviceToggles.appendReversed(finalDisplayPin);

                            String scrambledLabel = "MIRROR(" + alternateDisplayPin + ")";

                            addOptions = "MIRROR(" + finalDisplayPin + ") " +
                                    "\n \"" + finalDisplayPin + "\" + \"" + DeviceToggles.reverse(finalDisplayPin) + "\" = " + pinValue;
                            finalDisplayPin = scrambledLabel;

                        } else if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.doublePin, false)) {

                            pinValue = DeviceToggles.duplicate(finalDisplayPin);

                            String scrambledLabel = "DOUBLE(" + alternateDisplayPin + ")";

                            addOptions = "DOUBLE(" + finalDisplayPin + ") " +
                                    "\n\"" + finalDisplayPin + "\" + \"" + finalDisplayPin + "\" = " + pinValue;
                            finalDisplayPin = scrambledLabel;
                        } else if (SharedPrefsHolder.prefs.getBoolean(PinSwitchConfig.fakePin, false)) {
                            // The empty value also keeps the math offset below from running.
                            pinValue = "";
                            finalDisplayPin = "FAKE_PIN";
                        } else {
                            pinValue = finalDisplayPin;
                            finalDisplayPin = alternateDisplayPin;
                        }


                        // Applies the math offset to the scrambled numeric value, e.g. 1234+10
                        // gives 1244; the fake PIN's empty value takes none. Subtraction takes the
                        // absolute value, so 5-10 gives 5. The value is then passed through
                        // NumberFormatter.
                        if (MathOffsetPrefs.isOffsetPinState(context)) {
                            int offset = MathOffsetPrefs.getOffsetValue(context);
                            if (offset != 0 && !pinValue.isEmpty()) {
                                // pinValue must be all digits here, or Long.valueOf throws
                                // NumberFormatException. Leading zeros are dropped, so 0205 plus
                                // 10 becomes 215 before padNumber.
                                Long tempNum = Long.valueOf(pinValue);
                                Log.d("Utils", "tempNum computed");
                                if (MathOffsetPrefs.isAddOffset(context)) {
                                    tempNum = offset + tempNum;
                                    pinValue = tempNum.toString();

                                    DebugLogger.logError("Utils", "Adding Math Offset");
                                    finalDisplayPin = finalDisplayPin +
                                            "+" + offset;
                                } else if (MathOffsetPrefs.isSubtractOffset(context)) {
                                    tempNum = tempNum - offset;

                                    if (tempNum < 0)
                                        tempNum = tempNum * -1;

                                    pinValue = tempNum.toString();

                                    DebugLogger.logError("Utils", "Subtracting Math Offset");
                                    finalDisplayPin = finalDisplayPin +
                                            "-" + offset;
                                }

                                // This runs for add, for subtract, and also when neither is set;
                                // in that last case only the number conversion and padding apply.
                                pinValue = NumberFormatter.padNumber(context, Long.parseLong(pinValue));
                            }
                        }
                    } else {
                        // With add-ons off, the value is the plain scheme PIN and finalDisplayPin
                        // becomes its label.
                        pinValue = finalDisplayPin;
                        finalDisplayPin = alternateDisplayPin;
                    }
                } else {
                    // With the master switch off and no debug, the master PIN is the value and the
                    // label is empty.
                    pinValue = finalDisplayPin;
                    finalDisplayPin = alternateDisplayPin;
                }


                // With showRealPin false the caller gets the label built above. Debug mode returns
                // the addOptions explanation instead of the value.
                if (showRealPin) {
                    if (isDebug)
                        finalDisplayPin = addOptions;
                    else
                        finalDisplayPin = pinValue;
                }

            } else {
                DebugLogger.logInfo("Utils", "Return Master PIN BootLoginComplete State: " + BootLoginState.isBootLoginComplete(context) + " OR WidgetLockedStatus:" + AutoStartPrefs.isAutoStartEnabled(context));
                finalDisplayPin = MasterPinStore.getMasterPin(context, false);
            }
        }

        return finalDisplayPin;
    }

    /**
     * Returns the stored previous PIN, falling back to the same default that resetAll writes.
     */
    public static String getOldPin(Context context) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        String oldPin = SharedPrefsHolder.prefs.getString(PinSwitchConfig.oldPin, "0000");
        DebugLogger.logError("Utils", " getOldPin called");
        return oldPin;
    }

    /**
     * apply makes the new PIN visible to getOldPin at once and writes it to disk later.
     */
    public static void setOldPin(Context context, String pin) {
        SharedPrefsHolder.prefs = AppController.getPreferences();
        SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
        SharedPrefsHolder.editor.putString(PinSwitchConfig.oldPin, pin);
        DebugLogger.logError("Utils", "setOldPin called");
        SharedPrefsHolder.editor.apply();
    }

}

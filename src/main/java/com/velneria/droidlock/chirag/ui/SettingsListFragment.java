/*
 * Shows one page of settings switches as a list and turns each tap into a stored preference
 * change. onCreate restores pageType, and onCreateView picks the matching shared item list and
 * adapter from PinSwitchConfig. onListItemClick matches the tapped row's key against
 * PinSwitchConfig constants and writes the opposite of the row's current switch state through the
 * prefs helpers. It then flips the switch and refreshes adapters and tabs. Paid rows open a
 * purchase dialog instead when no qualifying SKU is owned. showExplanation builds a dialog that
 * previews the resulting pin, changing the selected option for the preview and restoring it
 * afterwards.
 */
package com.velneria.droidlock.chirag.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.droidlock.R;
import com.velneria.droidlock.TabAnimationActivity;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.geekpin.MainActivity;
import com.velneria.droidlock.chirag.prefs.BatteryInfo;
import com.velneria.droidlock.chirag.prefs.ClockUtils;
import com.velneria.droidlock.chirag.prefs.DateFormatSettings;
import com.velneria.droidlock.chirag.prefs.MathOffsetPrefs;
import com.velneria.droidlock.chirag.prefs.DeviceToggles;
import com.velneria.droidlock.chirag.prefs.ManufacturerUtils;
import com.velneria.droidlock.chirag.prefs.NumberFormatter;
import com.velneria.droidlock.chirag.prefs.PinStorage;
import com.velneria.droidlock.chirag.prefs.PinUtils;
import com.velneria.droidlock.chirag.prefs.PreferenceFlags;
import com.velneria.droidlock.chirag.prefs.MasterSwitch;
import com.velneria.droidlock.chirag.prefs.SecurityPrefs;
import com.velneria.droidlock.chirag.prefs.SettingsStore;
import com.velneria.droidlock.havan.dialogs.AddOnsSkuDialog;
import com.velneria.droidlock.havan.dialogs.ExtrasSkuDialog;
import com.velneria.droidlock.havan.dialogs.OffsetSkuDialog;
import com.velneria.droidlock.havan.helpers.DebugLogger;

import java.util.List;

/**
 * Facebook app events are set up in onCreate, activated in onResume and deactivated in onPause,
 * each only on API 15 and up.
 */
public class SettingsListFragment extends ListFragment {

    /**
     * Rows of the current page, taken from a static list in PinSwitchConfig by onCreateView;
     * onListItemClick indexes it by the clicked position, so it is null until onCreateView has
     * run.
     */
    List<ListItem> items;
    String logTag = "InAppBilling - LVFT";
    /**
     * Key of the last tapped row; it is set before the master-switch check, so it changes even
     * when the tap is then rejected.
     */
    String selectedKey;
    boolean initialized = false;

    /**
     * Selects the page: 0 time, 1 date, 2 battery, 3 geek pin, 4 add-ons, 5 utility; any other
     * value falls back to the time page.
     */
    int pageType;

    /**
     * Needed so the framework can recreate the fragment; pageType then comes back from the saved
     * state in onCreate.
     */
    public SettingsListFragment() {

    }

    /**
     * pageType is held in a field and kept in the saved state, so a recreated fragment shows its
     * own page.
     */
    @SuppressLint("ValidFragment")
    public SettingsListFragment(int pageType) {
        this.pageType = pageType;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the pin text refresh on every resume, the same call made after each handled tap.
        TabAnimationActivity.refreshPinTexts();
        DebugLogger.logInfo("ListViewFragment", "RESUMED");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.activateApp(getActivity());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Pairs with onCreate, which reads this key back; without it a fragment recreated through
        // the no-argument constructor would keep pageType 0 and show the time page.
        state.putInt("pageType", pageType);
    }

    /**
     * Handles one row tap in three gates: the master switch, then the row's enabled switch and
     * parent category preference, then a dispatch on the row key.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        try {
            DebugLogger.logError("ListViewFragment", "Clicked" + position);

            // The row layout must hold a SwitchCompat with id checkbox; its checked state is read
            // as the setting's current value.
            SwitchCompat myCheckBox = (SwitchCompat) v.findViewById(R.id.checkbox);
            // Fallback parent row, used only for the toast text, kept when no row's key equals the
            // clicked row's category.
            ListItem listItem = items.get(0);

            // find the item whose key is the clicked item's category
            for (int i = 0; i < items.size(); i++) {
                // Each match replaces listItem, so with several matches the last one wins; e.g.
                // clicking a row whose category equals row 0's key leaves listItem as row 0.
                listItem = (items.get(i).key.equalsIgnoreCase(items.get(position).category)) ? items.get(i) : listItem;
            }

            selectedKey = items.get(position).key;
            DebugLogger.logInfo(logTag, "tempAppConstant: " + selectedKey);
            // While the master switch is off nothing is written; only a toast is shown.
            if (!MasterSwitch.getMasterSwitchStatus(getActivity())) {
                Toast.makeText(getActivity(), R.string.toggle_master_switch_error, Toast.LENGTH_SHORT).show();
            } else {
                // status is the switch state before this tap; each branch stores its opposite, and
                // the view itself is flipped only after the branch chain.
                Boolean status = myCheckBox.isChecked();
                // A row acts only when its switch is enabled and the preference named by its
                // category is on; otherwise the else branch explains which condition failed.
                if (myCheckBox.isEnabled() && PinUtils.getBooleanPreference(getActivity(), items.get(position).category)) {

                    // Keys are compared case-insensitively and only the first matching branch
                    // runs; a key matching no branch still reaches the flip and refresh steps.
                    if (selectedKey.equalsIgnoreCase(PinSwitchConfig.geekPin)) {

                        if (status) {
                            PinStorage.setGeekPin(getActivity(), false);
                        } else {
                            PinStorage.setGeekPin(getActivity(), true);
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.setGeekPin)) {
                        // This row opens MainActivity of the geekpin package rather than toggling
                        // a value, whatever status is.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);

                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.timePin)) {
                        // Clock rows follow the same rule as the others: switch on before the tap
                        // stores false, switch off stores true.
                        if (status) {
                            ClockUtils.setClockMode(getActivity(), false);
                        } else {
                            ClockUtils.setClockMode(getActivity(), true);
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.timePin24H)) {
                        if (status) {
                            ClockUtils.set24HourFormat(getActivity(), false);
                        } else {
                            ClockUtils.set24HourFormat(getActivity(), true);
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.timePin12H)) {
                        if (status) {
                            ClockUtils.set12HourFormat(getActivity(), false);
                        } else {
                            ClockUtils.set12HourFormat(getActivity(), true);
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.offsetPinState)) {
                        // Any one of three SKUs unlocks the offset switch; without one, a purchase
                        // dialog is shown and nothing is stored.
                        boolean purchaseStatus = (PreferenceFlags.isOffsetEnablerSku() || PreferenceFlags.isPremiumSku() || PreferenceFlags.isPremiumSkuPlusDonation()) ? true : false;
                        if (purchaseStatus) {
                            if (status) {
                                // Turning offset off also clears both add and subtract, passing
                                // true as the third argument; turning it on enables add only, so
                                // add starts as the active direction.
                                SettingsStore.setOffsetPinState(getActivity(), false);
                                SettingsStore.setAddOffset(getActivity(), false, true);
                                SettingsStore.setSubtractOffset(getActivity(), false, true);
                            } else {
                                SettingsStore.setOffsetPinState(getActivity(), true);
                                SettingsStore.setAddOffset(getActivity(), true, false);
                            }
                        } else {
                            DebugLogger.logInfo(logTag, selectedKey + " purchase status is " + purchaseStatus);
                            OffsetSkuDialog dialog = new OffsetSkuDialog();
                            dialog.show(getActivity().getFragmentManager(), "tag");
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.addOffset)) {
                        // Add and subtract can change only while the offset switch is on;
                        // otherwise a toast is shown and nothing is stored.
                        if (SettingsStore.isOffsetPinState(getActivity())) {
                            if (status) {
                                SettingsStore.setAddOffset(getActivity(), false, false);
                            } else {
                                SettingsStore.setAddOffset(getActivity(), true, false);
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.enable_toggle_offset_error, Toast.LENGTH_SHORT).show();
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.subtractOffset)) {
                        if (SettingsStore.isOffsetPinState(getActivity())) {
                            if (status) {
                                SettingsStore.setSubtractOffset(getActivity(), false, false);
                            } else {
                                SettingsStore.setSubtractOffset(getActivity(), true, false);
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.enable_toggle_offset_error, Toast.LENGTH_SHORT).show();
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.offsetValueModify)) {
                        // The dialog accepts 1 to 2 numeric characters prefilled with the stored
                        // offset, so entered values run from 0 to 99.
                        if (SettingsStore.isOffsetPinState(getActivity())) {
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.input_offset_minute)
                                    .inputType(InputType.TYPE_CLASS_NUMBER)
                                    .positiveText("Set")
                                    .inputRange(1, 2)
                                    .input("", "" + SettingsStore.getOffsetValue(getActivity()), new MaterialDialog.InputCallback() {
                                        @Override
                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                            DebugLogger.logInfo("Lisss", "offset: " + input);
                                            try {
                                                // A zero is stored as 1: input 0 gives 1, input 15
                                                // gives 15; a parse failure is logged and nothing is
                                                // stored.
                                                int value = Integer.parseInt(input.toString());
                                                if (value == 0) {
                                                    SettingsStore.setOffsetValue(getActivity(), 1);
                                                } else {
                                                    SettingsStore.setOffsetValue(getActivity(), value);
                                                }
                                                // The refresh happens inside the callback because
                                                // show() returns before the user answers, so the
                                                // refresh after the branch chain still sees the old
                                                // value.
                                                TabAnimationActivity.refreshPinTexts();
                                            } catch (Exception e) {
                                                // Failures go to Crashlytics, and the stack trace
                                                // prints only when PinSwitchConfig.enabledFlag is
                                                // set; the same pattern is used in every catch here.
                                                Crashlytics.getInstance().core.logException(e);
                                                if (PinSwitchConfig.enabledFlag)
                                                    e.printStackTrace();
                                            }
                                        }
                                    }).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.enable_toggle_offset_error, Toast.LENGTH_SHORT).show();
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.datePin)) {
                        if (status) {
                            DateFormatSettings.setDatePin(getActivity(), false);
                        } else {
                            DateFormatSettings.setDatePin(getActivity(), true);
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.indianDatePin)) {
                        if (status) {
                            DateFormatSettings.setIndianDateFormat(getActivity(), false);
                        } else {
                            DateFormatSettings.setIndianDateFormat(getActivity(), true);
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.usDatePin)) {
                        if (status) {
                            DateFormatSettings.setUsDateFormat(getActivity(), false);
                        } else {
                            DateFormatSettings.setUsDateFormat(getActivity(), true);
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.datePinYy)) {
                        if (status) {
                            DateFormatSettings.setDatePinYy(getActivity(), false);
                        } else {
                            DateFormatSettings.setDatePinYy(getActivity(), true);
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.datePinYyyy)) {
                        if (status) {
                            DateFormatSettings.setDatePinYyyy(getActivity(), false);
                        } else {
                            DateFormatSettings.setDatePinYyyy(getActivity(), true);
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.batteryPin)) {
                        // Turning battery off calls PinUtils.resetAll with true; turning it on
                        // goes through BatteryInfo.
                        if (status) {
                            PinUtils.resetAll(getActivity(), true);
                        } else {
                            BatteryInfo.setBatteryPinEnabled(getActivity());
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.addOn)) {
                        // Same SKU gate as the offset row, with the add-on SKU and
                        // AddOnsSkuDialog.
                        boolean purchaseStatus = (PreferenceFlags.isAddOnsEnablerSku() || PreferenceFlags.isPremiumSku() || PreferenceFlags.isPremiumSkuPlusDonation()) ? true : false;
                        if (purchaseStatus) {
                            if (status) {
                                DeviceToggles.setAddOn(getActivity(), false);
                            } else {
                                DeviceToggles.setAddOn(getActivity(), true);
                            }
                            PreferenceFlags.setAddOnsEnablerSku(true);
                        } else {
                            DebugLogger.logInfo(logTag, selectedKey + " purchase status is " + purchaseStatus);
                            AddOnsSkuDialog dialog = new AddOnsSkuDialog();
                            dialog.show(getActivity().getFragmentManager(), "tag");
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.doublePin)) {
                        // These four pin variants test !status, so an off switch enables the
                        // variant and an on switch disables it, the same outcome as the other
                        // branches.
                        if (!status) {
                            DeviceToggles.enableDoublePin(getActivity());
                        } else {
                            DeviceToggles.disableDoublePin(getActivity());
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.mirrorPin)) {
                        if (!status) {
                            DeviceToggles.enableMirrorPin(getActivity());
                        } else {
                            DeviceToggles.disableMirrorPin(getActivity());
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.sumPin)) {
                        if (!status) {
                            DeviceToggles.enableSumPin(getActivity());
                        } else {
                            DeviceToggles.disableSumPin(getActivity());
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.reversePin)) {
                        if (!status) {
                            DeviceToggles.enableReversePin(getActivity());
                        } else {
                            DeviceToggles.disableReversePin(getActivity());
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.mathOffsetPinState)) {
                        // Math offset follows the plain offset: off clears add and subtract, on
                        // enables add; unlike the plain offset it has no purchase check.
                        if (status) {
                            MathOffsetPrefs.setOffsetPinState(getActivity(), false);
                            MathOffsetPrefs.setAddOffset(getActivity(), false, true);
                            MathOffsetPrefs.setSubtractOffset(getActivity(), false, true);
                        } else {
                            MathOffsetPrefs.setOffsetPinState(getActivity(), true);
                            MathOffsetPrefs.setAddOffset(getActivity(), true, false);
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.mathAddOffset)) {
                        if (MathOffsetPrefs.isOffsetPinState(getActivity())) {
                            if (status) {
                                MathOffsetPrefs.setAddOffset(getActivity(), false, false);
                            } else {
                                MathOffsetPrefs.setAddOffset(getActivity(), true, false);
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.enable_toggle_math_offset_error, Toast.LENGTH_SHORT).show();
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.mathSubtractOffset)) {
                        if (MathOffsetPrefs.isOffsetPinState(getActivity())) {
                            if (status) {
                                MathOffsetPrefs.setSubtractOffset(getActivity(), false, false);
                            } else {
                                MathOffsetPrefs.setSubtractOffset(getActivity(), true, false);
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.enable_toggle_math_offset_error, Toast.LENGTH_SHORT).show();
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.mathOffsetValueModify)) {

                        if (MathOffsetPrefs.isOffsetPinState(getActivity())) {
                            // Devices restricted to 4 digits accept exactly 4 characters; others
                            // accept 4 to 8.
                            int digit_count = ManufacturerUtils.getDeviceRestrictionStatus4Digit() ? 4 : 8;
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.input_offset_math)
                                    .inputType(InputType.TYPE_CLASS_NUMBER)
                                    .positiveText("Set")
                                    .inputRange(4, digit_count)
                                    .input("", "" + MathOffsetPrefs.getOffsetValue(getActivity()), new MaterialDialog.InputCallback() {
                                        @Override
                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                            try {
                                                // Parsed as a long and then cast to int; at most 8
                                                // digits gives 99,999,999, which fits an int, so the
                                                // cast keeps the value.
                                                long mathOffSet = Long.parseLong(input.toString());
                                                MathOffsetPrefs.setOffsetValue(getActivity(), (int) mathOffSet);
                                                TabAnimationActivity.refreshPinTexts();
                                            } catch (Exception e) {
                                                Crashlytics.getInstance().core.logException(e);
                                                if (PinSwitchConfig.enabledFlag)
                                                    e.printStackTrace();
                                            }
                                        }
                                    }).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.enable_toggle_math_offset_error, Toast.LENGTH_SHORT).show();
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.utilitySupport)) {
                        // Same SKU gate again, with the utility SKU and ExtrasSkuDialog.
                        boolean purchaseStatus = (PreferenceFlags.isUtilityEnablerSku() || PreferenceFlags.isPremiumSku() || PreferenceFlags.isPremiumSkuPlusDonation()) ? true : false;
                        if (purchaseStatus) {
                            if (status) {
                                SecurityPrefs.setProtectionEnabled(getActivity(), false);
                            } else {
                                SecurityPrefs.setProtectionEnabled(getActivity(), true);
                            }
                        } else {
                            DebugLogger.logInfo(logTag, selectedKey + " purchase status is " + purchaseStatus);
                            ExtrasSkuDialog dialog = new ExtrasSkuDialog();
                            dialog.show(getActivity().getFragmentManager(), "tag");
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.fingerprintAndSmartlock)) {
                        // The disclaimer shows when enabling, but show() does not wait, so the
                        // preference is stored at once whether or not OK is pressed.
                        if (!status) {
                            new MaterialDialog.Builder(getContext())
                                    .title("Disclaimer")
                                    .content(R.string.fingerprint_smartlock_disclaimer)
                                    .contentGravity(GravityEnum.START)
                                    .positiveText("OK")
                                    .show();
                            SecurityPrefs.setSecondaryProtection(getActivity(), true);
                        } else {
                            SecurityPrefs.setSecondaryProtection(getActivity(), false);
                        }
                    } else if (selectedKey.equalsIgnoreCase(PinSwitchConfig.modifySystemSettings)) {
                        // Opens the security settings on every tap, regardless of status.
                        SecurityPrefs.openSecuritySettings(getActivity());

                    }
                    // Only checkable rows flip the view; a null checkable throws on unboxing and
                    // ends in the outer catch before the refreshes.
                    if (items.get(position).checkable) {
                        myCheckBox.setChecked(!myCheckBox.isChecked());
                    }
                    // Adapters and tabs are refreshed after every tap that passed the gates,
                    // including ones that only opened a dialog.
                    PinSwitchConfig.notifyAdapters();
                    TabAnimationActivity.refreshPinTexts();
                    DebugLogger.logError("Lisss", "switchCompat.isChecked()" + myCheckBox.isChecked());
                    PinSwitchConfig.refreshTabs(getActivity());
                } else {
                    // Parent category off asks the user to toggle the parent row's switch. A
                    // disabled pin-key row on a 4-digit-restricted device gets the restriction
                    // message. Any other disabled switch gets the parent message again.
                    if (!PinUtils.getBooleanPreference(getActivity(), items.get(position).category)) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.please_toggle) + listItem.title + getActivity().getResources().getString(R.string.switch_string), Toast.LENGTH_SHORT).show();
                    } else if (!myCheckBox.isEnabled() && PinSwitchConfig.pinKeys.contains(items.get(position).key) && ManufacturerUtils.getDeviceRestrictionStatus4Digit()) {
                        Toast.makeText(getActivity(), R.string.option_restricted_4digit, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.please_toggle) + listItem.title + getActivity().getResources().getString(R.string.switch_string), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the tap path, such as a missing checkbox view or an out-of-range
            // position, is logged and swallowed, so the tap does nothing further.
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            DebugLogger.logInfo("ListViewFragment", "onActivityCreated");
            // The super call is wrapped so that a failure here is logged instead of crashing the
            // activity.
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            DebugLogger.logInfo("ListViewFragment", "onCreonCreateViewate");
            // onCreate has already restored pageType by now, so a recreated fragment picks its own
            // page.
            switch (pageType) {
                case 0:
                    // items and the adapter come from the same PinSwitchConfig page, because
                    // onListItemClick indexes items by the adapter's click position; keep each
                    // pair together.
                    items = PinSwitchConfig.timeSwitches;
                    setListAdapter(PinSwitchConfig.timeSwitchAdapter);
                    break;
                case 1:
                    items = PinSwitchConfig.dateSwitches;
                    setListAdapter(PinSwitchConfig.dateSwitchAdapter);
                    break;
                case 2:
                    items = PinSwitchConfig.batteryPinSwitches;
                    setListAdapter(PinSwitchConfig.batteryPinAdapter);
                    break;
                case 3:
                    items = PinSwitchConfig.geekPinSwitches;
                    setListAdapter(PinSwitchConfig.geekPinAdapter);
                    break;
                case 4:
                    items = PinSwitchConfig.addOnSwitches;
                    setListAdapter(PinSwitchConfig.addOnAdapter);
                    break;
                case 5:
                    items = PinSwitchConfig.utilitySwitches;
                    setListAdapter(PinSwitchConfig.utilityAdapter);
                    break;
                default:
                    items = PinSwitchConfig.timeSwitches;
                    setListAdapter(PinSwitchConfig.timeSwitchAdapter);
                    break;
            }

        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }


        // The view comes from ListFragment's default layout, even when choosing the page failed.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        DebugLogger.logInfo("ListViewFragment", "onPrepareOptionsMenu");
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        DebugLogger.logInfo("ListViewFragment", "onCreateOptionsMenu");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.logInfo("ListViewFragment", "onCreate");
        // Restores the page set through the int constructor; on a first creation the constructor's
        // value is kept.
        if (savedInstanceState != null)
            pageType = savedInstanceState.getInt("pageType");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // The Facebook SDK is initialised here, before onResume calls activateApp.
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.deactivateApp(getActivity());
        }
    }

    /**
     * Builds the explanation dialog for listItems[position]. Add-on rows show the pin they would
     * produce, and math-offset rows append a worked sum. The option read first is restored at the
     * end, so the enable calls here only affect the preview.
     */
    public void showExplanation(int position, List<ListItem> listItems, Context context) {
        ListItem listItem = listItems.get(position);
        String objectKey = listItem.key;
        String contentText = listItem.explanation;
        String headerText = listItem.title;
        // Read before any enable call so that the final setOption can undo them.
        int savedState = DeviceToggles.getSelectedOption(getActivity());
        Boolean isMathPin = false;

        if (listItem.category.equalsIgnoreCase(PinSwitchConfig.addOn)) {

            // The math-offset row keeps its explanation text; every other add-on row, whether or
            // not its key matches below, gets the display pin instead.
            if (objectKey.equalsIgnoreCase(PinSwitchConfig.mathOffsetPinState)) {
                isMathPin = true;
            } else if (objectKey.equalsIgnoreCase(PinSwitchConfig.reversePin)) {
                // Switching to the variant makes getDisplayPin below return that variant's pin;
                // the null set here is replaced right after.
                DeviceToggles.enableReversePin(getActivity());
                contentText = null;
            } else if (objectKey.equalsIgnoreCase(PinSwitchConfig.doublePin)) {
                DeviceToggles.enableDoublePin(getActivity());
                contentText = null;
            } else if (objectKey.equalsIgnoreCase(PinSwitchConfig.mirrorPin)) {
                DeviceToggles.enableMirrorPin(getActivity());
                contentText = null;
            } else if (objectKey.equalsIgnoreCase(PinSwitchConfig.sumPin)) {
                DeviceToggles.enableSumPin(getActivity());
                contentText = null;
            }

            if (!isMathPin) {
                contentText = PinUtils.getDisplayPin(getActivity(), true, true, false);
            }
        } else if (listItem.category.equalsIgnoreCase(PinSwitchConfig.mathOffsetPinState)) {
            // The displayed pin must be numeric; a parse failure is not caught here and leaves the
            // method before both the dialog and the restore.
            long actualPin = Long.parseLong(PinUtils.getDisplayPin(getActivity(), true, false, false));
            long offSet = MathOffsetPrefs.getOffsetValue(getActivity());

            if (objectKey.equalsIgnoreCase(PinSwitchConfig.mathAddOffset)) {

                // E.g. pin 1234 and offset 100 append "1234+100 = " followed by 1334 passed
                // through padNumber.
                contentText = contentText + "\n" + actualPin + "+" + offSet + " = " + NumberFormatter.padNumber(context, actualPin + offSet);

            } else if (objectKey.equalsIgnoreCase(PinSwitchConfig.mathSubtractOffset)) {
                long result = actualPin - offSet;
                // A negative difference is shown as its absolute value: pin 1234 with offset 2000
                // gives -766, printed as 766 through padNumber.
                contentText = contentText + "\n" + actualPin + "-" + offSet + " = " + NumberFormatter.padNumber(context, (result < 0) ? result * -1 : result);
            } else if (objectKey.equalsIgnoreCase(PinSwitchConfig.mathOffsetValueModify)) {
                // keep the explanation unchanged
            } else {
                // Other rows of the math category get null content.
                contentText = null;
            }
        }
        headerText = (objectKey.equalsIgnoreCase(PinSwitchConfig.offsetValueModify) || objectKey.equalsIgnoreCase(PinSwitchConfig.offsetValueModify)) ? "Explanation Of " + headerText : headerText;
        // show() returns at once, so the restore below runs while the dialog is still open; the
        // content was already computed with the preview option.
        new MaterialDialog.Builder(context)
                .title("Explanation Of " + headerText)
                .titleGravity(GravityEnum.CENTER)
                .content(contentText)
                .contentGravity(GravityEnum.START)
                .lineSpacing(1.0f)
                .positiveText("OK")
                .show();

        // Puts back the option read at the start, undoing any preview enable call made above.
        DeviceToggles.setOption(getActivity(), savedState, true);

    }

}

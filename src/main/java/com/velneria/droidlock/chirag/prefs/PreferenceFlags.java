package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.chirag.prefs.PrefStore.editor;
import static com.velneria.droidlock.chirag.prefs.PrefStore.preferences;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

/**
 * Stored purchase (SKU) flags and their prices
 */

public class PreferenceFlags {

    /**
     * Each SKU setter stores only the owned flag and always returns false. Every flag reads as
     * false until a value is stored.
     */
    public static boolean setOffsetEnablerSku(boolean status) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(PinSwitchConfig.offsetEnablerSku, status);
        editor.apply();
        return false;
    }

    public static boolean isOffsetEnablerSku() {
        preferences = AppController.getPreferences();
        return preferences.getBoolean(PinSwitchConfig.offsetEnablerSku, false);
    }

    public static boolean setGeekPinEnablerSku(boolean status) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(PinSwitchConfig.geekPinEnablerSku, status);
        editor.apply();
        return false;
    }

    public static boolean isGeekPinEnablerSku() {
        preferences = AppController.getPreferences();
        return preferences.getBoolean(PinSwitchConfig.geekPinEnablerSku, false);
    }

    public static boolean setAddOnsEnablerSku(boolean status) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(PinSwitchConfig.addOnsEnablerSku, status);
        editor.apply();
        return false;
    }

    public static boolean isAddOnsEnablerSku() {
        preferences = AppController.getPreferences();
        return preferences.getBoolean(PinSwitchConfig.addOnsEnablerSku, false);
    }

    public static boolean setPremiumSku(boolean status) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(PinSwitchConfig.premiumSku, status);
        editor.apply();
        return false;
    }

    public static boolean isPremiumSku() {
        preferences = AppController.getPreferences();
        return preferences.getBoolean(PinSwitchConfig.premiumSku, false);
    }

    public static boolean setPremiumSkuPlusDonation(boolean status) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(PinSwitchConfig.premiumSkuPlusDonation, status);
        editor.apply();
        return false;
    }

    /**
     * The config override wins, so with it set this returns true even when the stored flag is
     * false or missing.
     */
    public static boolean isPremiumSkuPlusDonation() {
        preferences = AppController.getPreferences();
        boolean status = preferences.getBoolean(PinSwitchConfig.premiumSkuPlusDonation, false);
        // The config override reports the purchase as owned regardless of the stored flag
        return (PinSwitchConfig.forcePremiumFeatures || status);
    }

    /**
     * Only a setter exists for this SKU in this class, so its flag is written here but never read
     * back.
     */
    public static boolean setTaskerSku(boolean status) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(PinSwitchConfig.taskerSku, status);
        editor.apply();
        return false;
    }


// Sku Price

    public static boolean setOffsetEnablerSkuPrice(String price) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putString(PinSwitchConfig.offsetEnablerSkuPrice, price);
        editor.apply();
        return false;
    }

    public static String getOffsetEnablerSkuPrice() {
        preferences = AppController.getPreferences();
        return preferences.getString(PinSwitchConfig.offsetEnablerSkuPrice, "");
    }

    public static boolean setGeekPinEnablerSkuPrice(String price) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putString(PinSwitchConfig.geekPinEnablerSkuPrice, price);
        editor.apply();
        return false;
    }

    public static String getGeekPinEnablerSkuPrice() {
        preferences = AppController.getPreferences();
        return preferences.getString(PinSwitchConfig.geekPinEnablerSkuPrice, "");
    }

    public static boolean setAddOnsEnablerSkuPrice(String price) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putString(PinSwitchConfig.addOnsEnablerSkuPrice, price);
        editor.apply();
        return false;
    }

    public static String getAddOnsEnablerSkuPrice() {
        preferences = AppController.getPreferences();
        return preferences.getString(PinSwitchConfig.addOnsEnablerSkuPrice, "");
    }

    public static boolean setPremiumSkuPrice(String price) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putString(PinSwitchConfig.premiumSkuPrice, price);
        editor.apply();
        return false;
    }

    public static String getPremiumSkuPrice() {
        preferences = AppController.getPreferences();
        return preferences.getString(PinSwitchConfig.premiumSkuPrice, "");
    }

    public static boolean setPremiumSkuPlusDonationPrice(String price) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putString(PinSwitchConfig.premiumSkuPlusDonationPrice, price);
        editor.apply();
        return false;
    }

    public static String getPremiumSkuPlusDonationPrice() {
        preferences = AppController.getPreferences();
        return preferences.getString(PinSwitchConfig.premiumSkuPlusDonationPrice, "");
    }

    /**
     * As with the flag, this price has only a setter in this class.
     */
    public static boolean setTaskerSkuPrice(String price) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putString(PinSwitchConfig.taskerSkuPrice, price);
        editor.apply();
        return false;
    }




    public static boolean setUtilityEnablerSku(boolean status) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putBoolean(PinSwitchConfig.utilityEnablerSku, status);
        editor.apply();
        return false;
    }

    public static boolean isUtilityEnablerSku() {
        preferences = AppController.getPreferences();
        return preferences.getBoolean(PinSwitchConfig.utilityEnablerSku, false);
    }

    public static boolean setUtilityEnablerSkuPrice(String price) {
        preferences = AppController.getPreferences();
        editor = preferences.edit();
        editor.putString(PinSwitchConfig.utilityEnablerSkuPrice, price);
        editor.apply();
        return false;
    }

    public static String getUtilityEnablerSkuPrice() {
        preferences = AppController.getPreferences();
        return preferences.getString(PinSwitchConfig.utilityEnablerSkuPrice, "");
    }
}

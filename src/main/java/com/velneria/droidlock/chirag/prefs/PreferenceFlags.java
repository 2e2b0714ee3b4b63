/*
 * Caches which in-app purchases the user owns, and their displayed prices, in the shared
 * preferences. Each product has a boolean flag whose getter defaults to false and a price string
 * whose getter defaults to an empty string. Every setter applies its change asynchronously and
 * returns false regardless of the outcome. The premium-plus-donation getter also answers true
 * whenever the forcePremiumFeatures config switch is on, whatever the stored flag holds.
 */
package com.velneria.droidlock.chirag.prefs;

import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.editor;
import static com.velneria.droidlock.chirag.prefs.SharedPrefsHolder.prefs;

import com.velneria.droidlock.chirag.app.AppController;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

/**
 * Stored purchase (SKU) flags and their prices
 */

public class PreferenceFlags {

    /**
     * The stored value is exactly what isOffsetEnablerSku later returns; this class does no other
     * check on ownership.
     */
    public static boolean setOffsetEnablerSku(boolean status) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(PinSwitchConfig.offsetEnablerSku, status);
        editor.apply();
        return false;
    }

    public static boolean isOffsetEnablerSku() {
        prefs = AppController.getPreferences();
        // A product that was never stored reads as not owned.
        return prefs.getBoolean(PinSwitchConfig.offsetEnablerSku, false);
    }

    public static boolean setGeekPinEnablerSku(boolean status) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(PinSwitchConfig.geekPinEnablerSku, status);
        editor.apply();
        return false;
    }

    public static boolean isGeekPinEnablerSku() {
        prefs = AppController.getPreferences();
        return prefs.getBoolean(PinSwitchConfig.geekPinEnablerSku, false);
    }

    public static boolean setAddOnsEnablerSku(boolean status) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(PinSwitchConfig.addOnsEnablerSku, status);
        editor.apply();
        return false;
    }

    public static boolean isAddOnsEnablerSku() {
        prefs = AppController.getPreferences();
        return prefs.getBoolean(PinSwitchConfig.addOnsEnablerSku, false);
    }

    public static boolean setPremiumSku(boolean status) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(PinSwitchConfig.premiumSku, status);
        editor.apply();
        return false;
    }

    public static boolean isPremiumSku() {
        prefs = AppController.getPreferences();
        return prefs.getBoolean(PinSwitchConfig.premiumSku, false);
    }

    public static boolean setPremiumSkuPlusDonation(boolean status) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(PinSwitchConfig.premiumSkuPlusDonation, status);
        editor.apply();
        return false;
    }

    public static boolean isPremiumSkuPlusDonation() {
        prefs = AppController.getPreferences();
        // The stored flag is read first and then combined with the config switch on the next line.
        boolean status = prefs.getBoolean(PinSwitchConfig.premiumSkuPlusDonation, false);
        // The config override reports the purchase as owned regardless of the stored flag
        return (PinSwitchConfig.forcePremiumFeatures || status);
    }

    /**
     * Stored like the other flags; the returned false says nothing about whether the write
     * succeeded.
     */
    public static boolean setTaskerSku(boolean status) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(PinSwitchConfig.taskerSku, status);
        editor.apply();
        return false;
    }


// Sku Price

    public static boolean setOffsetEnablerSkuPrice(String price) {
        // The price is kept as the exact text given, with no parsing, so any currency symbol or
        // formatting stays as the caller passed it.
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putString(PinSwitchConfig.offsetEnablerSkuPrice, price);
        editor.apply();
        return false;
    }

    public static String getOffsetEnablerSkuPrice() {
        prefs = AppController.getPreferences();
        // An empty result means no price has been saved yet; the same holds for every price getter
        // below.
        return prefs.getString(PinSwitchConfig.offsetEnablerSkuPrice, "");
    }

    public static boolean setGeekPinEnablerSkuPrice(String price) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putString(PinSwitchConfig.geekPinEnablerSkuPrice, price);
        editor.apply();
        return false;
    }

    public static String getGeekPinEnablerSkuPrice() {
        prefs = AppController.getPreferences();
        return prefs.getString(PinSwitchConfig.geekPinEnablerSkuPrice, "");
    }

    public static boolean setAddOnsEnablerSkuPrice(String price) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putString(PinSwitchConfig.addOnsEnablerSkuPrice, price);
        editor.apply();
        return false;
    }

    public static String getAddOnsEnablerSkuPrice() {
        prefs = AppController.getPreferences();
        return prefs.getString(PinSwitchConfig.addOnsEnablerSkuPrice, "");
    }

    public static boolean setPremiumSkuPrice(String price) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putString(PinSwitchConfig.premiumSkuPrice, price);
        editor.apply();
        return false;
    }

    public static String getPremiumSkuPrice() {
        prefs = AppController.getPreferences();
        return prefs.getString(PinSwitchConfig.premiumSkuPrice, "");
    }

    public static boolean setPremiumSkuPlusDonationPrice(String price) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putString(PinSwitchConfig.premiumSkuPlusDonationPrice, price);
        editor.apply();
        return false;
    }

    public static String getPremiumSkuPlusDonationPrice() {
        prefs = AppController.getPreferences();
        return prefs.getString(PinSwitchConfig.premiumSkuPlusDonationPrice, "");
    }

    public static boolean setTaskerSkuPrice(String price) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putString(PinSwitchConfig.taskerSkuPrice, price);
        editor.apply();
        return false;
    }




    /**
     * The utility product follows the same flag-and-price pattern as the others, with false and an
     * empty string as defaults.
     */
    public static boolean setUtilityEnablerSku(boolean status) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putBoolean(PinSwitchConfig.utilityEnablerSku, status);
        editor.apply();
        return false;
    }

    public static boolean isUtilityEnablerSku() {
        prefs = AppController.getPreferences();
        return prefs.getBoolean(PinSwitchConfig.utilityEnablerSku, false);
    }

    public static boolean setUtilityEnablerSkuPrice(String price) {
        prefs = AppController.getPreferences();
        editor = prefs.edit();
        editor.putString(PinSwitchConfig.utilityEnablerSkuPrice, price);
        editor.apply();
        return false;
    }

    public static String getUtilityEnablerSkuPrice() {
        prefs = AppController.getPreferences();
        return prefs.getString(PinSwitchConfig.utilityEnablerSkuPrice, "");
    }
}

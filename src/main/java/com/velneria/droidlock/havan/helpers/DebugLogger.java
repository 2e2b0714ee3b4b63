/*
 * Both methods have empty bodies, so calling them logs nothing.
 */
package com.velneria.droidlock.havan.helpers;

public class DebugLogger {

    public static void logInfo(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }

}

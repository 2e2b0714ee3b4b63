/*
 * Builds two outgoing intents from an activity: a plain-text share of the app's title and
 * description, and a feedback email whose subject identifies the app build. Each method opens a
 * chooser only when some installed app can handle the intent. Any exception is logged to
 * Crashlytics, and the trace is printed only when PinSwitchConfig.enabledFlag is set.
 */
package com.velneria.droidlock.havan.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

public class ShareHelper {

    public static void shareApp(Activity activity) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    activity.getResources().getString(R.string.share_app_title));
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    activity.getResources().getString(R.string.share_app_desc));
            // When no app can handle the intent, nothing happens and the user sees no message.
            if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(Intent.createChooser(shareIntent, "Share Via"));
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (PinSwitchConfig.enabledFlag) {
                e.printStackTrace();
            }
        }
    }

    public static void sendFeedback(Activity activity, String type) {
        try {
            StringBuilder feedbackMessage;
            // ACTION_SENDTO with a mailto URI limits the possible handlers to email apps.
            Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "feedback@mail.example", null));

            feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            feedbackMessage = new StringBuilder();

            // The subject holds the app name, version name, version code and package. For example,
            // name "Lock", version "2.1", code 21 and package "a.b" give "Lock v2.1 (21) | (a.b)".
            // If getPackageInfo throws NameNotFoundException, the catch below handles it like any
            // other failure.
            feedbackMessage.append(activity.getResources().getString(R.string.app_name))
                    .append(" ")
                    .append("v")
                    .append(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName)
                    .append(" ")
                    .append("(")
                    .append(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode)
                    .append(")")
                    .append(" ")
                    .append("|")
                    .append(" ")
                    .append("(")
                    .append(activity.getPackageName())
                    .append(")");

            feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, feedbackMessage.toString());
            feedbackIntent.putExtra(Intent.EXTRA_TEXT, "[DO NOT MODIFY THE SUBJECT. WRITE YOUR PROBLEM/FEEDBACK HERE]");
            if (feedbackIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(Intent.createChooser(feedbackIntent, "Send Via"));
            }
        } catch (Exception ex) {
            Crashlytics.getInstance().core.logException(ex);
            if (PinSwitchConfig.enabledFlag) {
                ex.printStackTrace();
            }
        }
    }

}

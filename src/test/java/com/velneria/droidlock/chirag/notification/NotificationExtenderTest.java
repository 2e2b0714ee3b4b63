/*
 * Feeds push payloads to NotificationExtender as a service start and compares the notification
 * count before and after, so each case checks only whether that one push was shown. The cases
 * cover the isTest flag and its letter case, empty or missing target and exception fields, and a
 * push with no data at all.
 */
package com.velneria.droidlock.chirag.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.onesignal.NotificationExtenderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push filter: a push is shown only when it is no test and is meant for this version (10),
 * i.e. it targets no version or 10 and excepts no version or another.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationExtenderTest {

    /**
     * One manager for the whole test, so shown notifications add up across calls to shown.
     */
    final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    /** Hands a push to the extender as OneSignal does; returns whether it was shown. */
    boolean shown(String data) {
        // Counted first so pushes shown earlier in the same test do not count as this one.
        int before = shadowOf(notifications).size();
        Intent push = new Intent("com.onesignal.NotificationExtender")
                .putExtra(NotificationExtenderService.EXTRA_TITLE, "News")
                .putExtra(NotificationExtenderService.EXTRA_MESSAGE, "Version 10 is out")
                .putExtra(NotificationExtenderService.EXTRA_DATA, data);
        // create then startCommand hand the intent to the service as the system would; the start
        // id only needs to differ between calls.
        Robolectric.buildService(NotificationExtender.class, push).create().startCommand(0, before + 1);
        return shadowOf(notifications).size() > before;
    }

    /**
     * Always sends all three keys as strings, so an empty argument still sends its key with the
     * value "".
     */
    static String data(String isTest, String target, String exception) {
        return "{\"isTest\":\"" + isTest + "\",\"versionCodeTarget\":\"" + target + "\",\"versionCodeException\":\"" + exception + "\"}";
    }

    @Test
    public void onlyPushesMeantForThisVersionAreShown() {
        assertEquals(true, shown(data("false", "", "")));
        // The first shown push keeps the title it was sent with.
        assertEquals("News", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // "FALSE" passes, so isTest is read without regard to case; target 10 with exception 11
        // passes.
        assertEquals(true, shown(data("FALSE", "10", "11")));
        // A missing exception key acts like an empty one.
        assertEquals(true, shown("{\"isTest\":\"false\",\"versionCodeTarget\":\"10\"}"));

        assertEquals(false, shown(data("true", "", "")));
        assertEquals(false, shown(data("false", "11", "")));
        assertEquals(false, shown(data("false", "", "10")));
        // A missing isTest blocks the push, and so does a push with no data.
        assertEquals(false, shown("{\"versionCodeTarget\":\"10\"}"));
        assertEquals(false, shown(null));
    }
}

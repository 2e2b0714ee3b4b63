/*
 * Tests the home screen widget through Robolectric's app widget manager: widgets are created, sent
 * the system's update broadcast and tapped through their rendered views. A tap on a locked widget
 * starts a login activity, and typing the right PIN there finishes it and switches both the icon
 * and the displayed PIN. A tap on an unlocked widget locks it again and brings back the date PIN.
 * The second test places two widgets and checks that an update only sets icons, that it draws the
 * open icon once auto start is off, and that each tap starts at most one activity.
 */
package com.velneria.droidlock.chirag.widget;

import static com.velneria.droidlock.chirag.DevicePolicyAdminTest.lockWithDatePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.velneria.droidlock.R;
import com.velneria.droidlock.chirag.prefs.AutoStartPrefs;
import com.velneria.droidlock.chirag.prefs.PinUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen widget: a tap while locked asks for the master PIN, which unlocks it (only the
 * master PIN then opens the device); a tap while unlocked locks it again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWidgetProviderTest {

    final Application context = RuntimeEnvironment.getApplication();
    /**
     * The shadow keeps the views each widget was last given, and icon and tap read them back.
     */
    final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    int icon(int widgetId) {
        // The drawable's source resource id shows which lock icon is displayed, so assertions
        // compare it with R.drawable ids.
        ImageView image = (ImageView) widgets.getViewFor(widgetId).findViewById(R.id.image_view_widget);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    void tap(int widgetId) {
        // Clicks the image inside the widget's rendered layout, firing the intent set on it, then
        // idles so the provider's work finishes.
        widgets.getViewFor(widgetId).findViewById(R.id.image_view_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapWhileLockedAsksTheMasterPinThenUnlocksAndATapLocksAgain() {
        String datePin = lockWithDatePin(context);
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        // The system's update when the widget is placed gives it its tap action and its icon.
        context.sendBroadcast(new Intent(context, MyWidgetProvider.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        shadowOf(Looper.getMainLooper()).idle();
        // Clears any activity starts from placing the widget, so the next started activity is the
        // one from the tap.
        shadowOf(context).clearNextStartedActivities();

        tap(id);
        Intent login = shadowOf(context).getNextStartedActivity();
        assertEquals(WidgetLoginActivity.class.getName(), login.getComponent().getClassName());
        WidgetLoginActivity activity = Robolectric.buildActivity(WidgetLoginActivity.class, login).setup().get();
        EditText pin = (EditText) activity.findViewById(R.id.input_login);
        // A wrong PIN leaves the login open; since no button is pressed, the login reacts to the
        // text itself.
        pin.setText("1234");
        assertFalse(activity.isFinishing());
        pin.setText("2468");
        shadowOf(Looper.getMainLooper()).idle();
        // The right PIN closes the login, switches to the open icon and makes 2468 the displayed
        // PIN.
        assertTrue(activity.isFinishing());
        assertEquals(R.drawable.ic_lock_open_white_48dp, icon(id));
        assertEquals("2468", PinUtils.getDisplayPin(context, true, false, false));

        // A tap while unlocked starts no login; it locks again, and the date PIN returns.
        tap(id);
        assertEquals(R.drawable.ic_lock_outline_white_48dp, icon(id));
        assertEquals(datePin, PinUtils.getDisplayPin(context, true, false, false));
    }

    @Test
    public void withTwoWidgetsTheSystemsUpdateOnlySetsIconsAndATapActsOnce() {
        lockWithDatePin(context);
        int first = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        int second = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        Intent update = new Intent(context, MyWidgetProvider.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{first, second});
        context.sendBroadcast(update);
        shadowOf(Looper.getMainLooper()).idle();
        // The update starts no login even with two widgets, and both widgets show the locked icon.
        assertNull(shadowOf(context).getNextStartedActivity());
        assertEquals(R.drawable.ic_lock_outline_white_48dp, icon(first));
        assertEquals(R.drawable.ic_lock_outline_white_48dp, icon(second));

        // With auto start off, the next update draws the open icon and leaves the setting off.
        AutoStartPrefs.setAutoStartEnabled(context, false);
        context.sendBroadcast(update);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_lock_open_white_48dp, icon(second));
        assertFalse(AutoStartPrefs.isAutoStartEnabled(context));

        // The tap on the first widget starts nothing and locks, so both icons go back to locked.
        tap(first);
        assertNull(shadowOf(context).getNextStartedActivity());
        assertEquals(R.drawable.ic_lock_outline_white_48dp, icon(first));
        assertEquals(R.drawable.ic_lock_outline_white_48dp, icon(second));

        tap(second);
        assertEquals(WidgetLoginActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        // The tap on the second widget starts exactly one login, and the queue is empty after it.
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}

package com.velneria.droidlock;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.velneria.droidlock.chirag.DevicePolicyAdmin;
import com.velneria.droidlock.chirag.prefs.DevicePolicyHelper;
import com.velneria.droidlock.chirag.recievers.ScreenOnOffReceiver;
import com.velneria.droidlock.chirag.ui.SettingsListFragment;
import com.velneria.droidlock.havan.settings.SettingsFragmentTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the home-screen tests share: the device as the app finds it (billing service, device
 * admin, battery, clock), the home tabs opened as the app opens them and their rows clicked.
 */
public class HomeScreen {

    /**
     * Every helper below works on the one Robolectric application.
     */
    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Device admin granted (or not) on the policy managers the app reads, once, whatever came before. */
    public static void admin(boolean active) {
        // The same admin component is set on both managers, so the app sees one state whichever it
        // reads.
        ComponentName admin = new ComponentName(app(), DevicePolicyAdmin.class);
        for (DevicePolicyManager dpm : new DevicePolicyManager[]{DevicePolicyHelper.devicePolicyManager,
                (DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE)}) {
            // Granting only when absent avoids adding the admin twice; removal repeats until the
            // manager reports it gone.
            if (active && !dpm.isAdminActive(admin)) shadowOf(dpm).setActiveAdmin(admin);
            while (!active && dpm.isAdminActive(admin)) dpm.removeActiveAdmin(admin);
        }
    }

    /** The home tabs with the billing stand-in bound; with admin, the master switch turned on. */
    public static ActivityController<TabAnimationActivity> open(boolean masterOn) {
        // An empty list takes the buy requests, which these callers do not check.
        SettingsFragmentTest.install(new ArrayList<String>());
        admin(masterOn);
        ActivityController<TabAnimationActivity> home = Robolectric.buildActivity(TabAnimationActivity.class).setup();
        // Runs what setup queued on the main looper, such as the billing connection, before the
        // switch is touched.
        ShadowLooper.idleMainLooper();
        // Without admin the switch would only start the admin request, so it is left off.
        if (masterOn) master(home.get(), true);
        return home;
    }

    public static void master(TabAnimationActivity home, boolean on) {
        home.mainSwitch.setChecked(on);
        ShadowLooper.idleMainLooper();
    }

    /** Clicks one row of one tab's list (0 time, 1 date, 2 battery, 3 geek, 4 add-ons, 5 utility). */
    public static void click(TabAnimationActivity home, int tab, int row) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.tabanim_viewpager);
        // No smooth scroll, so after the idle the page and its fragment exist.
        pager.setCurrentItem(tab, false);
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which is
        // how the tab's fragment is found.
        ListView list = ((SettingsListFragment) home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab)).getListView();
        // Position and id are both the row index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ShadowLooper.idleMainLooper();
    }

    /** The screen goes off and the app sets the lock PIN; returns the PIN the device now has. */
    public static String lockPin() {
        // The PIN is set on screen off, so the broadcast is sent straight to the receiver here.
        new ScreenOnOffReceiver().onReceive(app(), new Intent(Intent.ACTION_SCREEN_OFF));
        return shadowOf(DevicePolicyHelper.devicePolicyManager).getLastSetPassword();
    }

    /**
     * The sticky broadcast is what later readers of the battery state get; level 57 with scale 100
     * is 57 percent.
     */
    public static void battery(int level, int scale) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    /** Moves the default time zone so that the local clock reads hour:minute:00 now. */
    public static void at(int hour, int minute) {
        long day = 86400000L, now = System.currentTimeMillis();
        // Shifts the local time of day to the target. With now at 10:00 UTC and a target of 23:50
        // the difference is +13:50; Java's % keeps its sign, so an earlier target stays negative.
        long offset = ((hour * 60 + minute) * 60000L - now % day) % day;
        // Keeps the offset within half a day either way: +13:50 becomes -10:10, which reads 23:50
        // on the day before.
        if (offset > day / 2) offset -= day;
        if (offset <= -day / 2) offset += day;
        // The default zone changes for the whole process, so callers restore it afterwards.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "T"));
    }
}

package com.velneria.droidlock.chirag.recievers;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velneria.droidlock.chirag.DevicePolicyAdmin;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;
import com.velneria.droidlock.chirag.prefs.BootLoginState;
import com.velneria.droidlock.chirag.prefs.DevicePolicyHelper;
import com.velneria.droidlock.chirag.prefs.UnsupportedCheck;
import com.velneria.droidlock.havan.helpers.DebugLogger;

/**
 * On any broadcast it receives, this marks boot login as not complete. For the standard shutdown
 * action, or the QUICKBOOT_POWEROFF action string, it also runs UnsupportedCheck with the shutdown
 * key and applies the master PIN.
 */
public class ShutdownReceiver extends BroadcastReceiver {
    DevicePolicyManager devicePolicyManager;
    ComponentName adminComponent;

    @Override
    public void onReceive(Context context, Intent intent) {
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, DevicePolicyAdmin.class);
        // This flag is cleared before the action is checked, so it happens for every intent
        // delivered here.
        BootLoginState.setBootLoginComplete(context, false);
        if(intent.getAction().equals(Intent.ACTION_SHUTDOWN) || intent.getAction().equals("android.intent.action.QUICKBOOT_POWEROFF") ){
            Log.i("ShutDownReceiver","Shutting Down");
            UnsupportedCheck.isUnsupported(context,PinSwitchConfig.shutdownStats);
            DebugLogger.logInfo("TEMP","Calling setMasterPin from ShutdownReceiver");
            // The master PIN is applied last, after the unsupported check has run.
            DevicePolicyHelper.setMasterPin(context, false,"ShutdownReceiver");
        }
    }
}

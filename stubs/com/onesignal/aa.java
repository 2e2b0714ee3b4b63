// Stand-in for OneSignal's received-push object (com.onesignal.aa, the name the app's code uses):
// d holds the push's additional data.
package com.onesignal;

import org.json.JSONObject;

public class aa {

    public JSONObject d;
}

/*
 * Stand-in for the MDM client app, another app on the phone that performs the logout and can't be
 * had here. It holds whether a user session is open; a logout REQUEST closes it and is answered
 * {"status":"ok"}, or, with none open, {"status":"error","errorMessage":...}. The reply goes by an
 * explicit broadcast to the component it was given, with extras "response" and "request".
 */
package mdmclient;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class MdmClientStandIn extends BroadcastReceiver {
    public static final String REQUEST = "com.norvivel.android.mdm.integration.logout.REQUEST";
    private static final String TAG = "7Pl-STUB";

    private final ComponentName replyTo;
    private boolean sessionOpen;

    public MdmClientStandIn(ComponentName replyTo, boolean sessionOpen) {
        this.replyTo = replyTo;
        this.sessionOpen = sessionOpen;
    }

    public boolean isSessionOpen() {
        return sessionOpen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String request = intent.getStringExtra("request");
        Log.i(TAG, "request=" + request);
        JSONObject reply = new JSONObject(sessionOpen
                ? Map.of("status", "ok")
                : Map.of("status", "error", "errorMessage", "No user session is open"));
        sessionOpen = false;
        context.sendBroadcast(new Intent().setComponent(replyTo)
                .putExtra("response", reply.toString())
                .putExtra("request", request));
    }
}

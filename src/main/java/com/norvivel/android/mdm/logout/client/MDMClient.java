/*
 * Sends a JSON request by broadcast to a chosen management app and reports the outcome to a
 * TT_Callback: null on success, otherwise a text to show. UI_request registers a receiver for the
 * RESPONSE action first. Then, in the task handed to THR.TT, it broadcasts the request and polls
 * every 250 ms until a reply, the deadline or the poll limit. Receiver passes the reply along by
 * rebroadcasting it under RESPONSE.
 */
package com.norvivel.android.mdm.logout.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.norvivel.android.mdm.logout.JS;
import com.norvivel.android.mdm.logout.THR;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

//todo: Copy to your client code
public class MDMClient {

    public static synchronized void UI_request(final Activity activity, final JSONObject req, long timeout,String managementApp,
                                               final TT_Callback callback) {
        // An AtomicReference lets the receiver and the polling task share the reply; only the
        // first reply is kept.
        final AtomicReference<String> response = new AtomicReference<>();
        final BroadcastReceiver br = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String resp = intent.getStringExtra(Helper.RESPONSE);
                        Log.i(TAG, "response=" + resp);
                        response.compareAndSet(null, resp);
                    }
                };
        IntentFilter filter = new IntentFilter(RESPONSE);
        // The export flag exists from API 33. Not exported limits delivery to broadcasts from this
        // app itself, which is how Receiver forwards the reply.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(br, filter);
        }
        THR.TT(activity, () -> {
            try {
                Log.w(TAG, "sending command:" + REQUEST);
                Intent intent = new Intent();
                intent.setAction(REQUEST);
                // Setting the package means only managementApp receives the request.
                intent.setPackage(managementApp);
                intent.putExtra("request", req.toString());
                activity.sendBroadcast(intent);

                // The deadline is checked only after each 250 ms sleep. With a timeout of 1000,
                // TIMEOUT comes roughly 1000 to 1250 ms after sending.
                long max = timeout + System.currentTimeMillis();

                // This count caps the wait at 240 × 250 ms = 60 s. A longer timeout still ends in
                // TIMEOUT after the last poll.
                for (int i = 0; i < 240; i++) {
                    Thread.sleep(250);
                    if (System.currentTimeMillis() > max) {
                        activity.unregisterReceiver(br);
                        callback.onResult("TIMEOUT");
                        return;
                    } else if (response.get() != null) {
                        JSONObject resp = new JSONObject(response.get());
                        activity.unregisterReceiver(br);
                        // A status of error, in any letter case, yields the errorMessage to show.
                        // Any other status counts as success and is signalled by null.
                        if (JS.s(resp, "status").equalsIgnoreCase("error")) {
                            callback.onResult(JS.s(resp, "errorMessage"));
                        } else {
                            callback.onResult(null);
                        }
                        return;
                    }
                }

                activity.unregisterReceiver(br);
                callback.onResult("TIMEOUT");
            } catch (Throwable t) {
                activity.unregisterReceiver(br);
                callback.onResult("ERR_GENERIC " + t.getMessage());
            }

        });


    }

    private static final String REQUEST="com.norvivel.android.mdm.integration.logout.REQUEST";
    /**
     * Action shared by Receiver's rebroadcast and the filter registered in UI_request.
     */
    public static final String RESPONSE="com.norvivel.android.mdm.integration.logout.RESPONSE";
    public static final String TAG="7Pl-MDM";


}

/*
 * Relays a response from the management app back into this app. It copies the response and request
 * extras onto a MDMClient.RESPONSE broadcast limited to its own package, where the receiver
 * registered by UI_request picks it up.
 */
package com.norvivel.android.mdm.logout.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Objects;

//todo: Copy to your client code
public class Receiver extends BroadcastReceiver {
    private static final String TAG = "7Pl-MDM-RX";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.i(TAG,"on receive");
            // An intent without extras throws here; the catch logs it and nothing is forwarded.
            String response = Objects.requireNonNull(intent.getExtras()).getString(Helper.RESPONSE);
            String request = intent.getExtras().getString("request");

            context.sendBroadcast(new Intent(MDMClient.RESPONSE)
                .setPackage(context.getPackageName())
                .putExtra(Helper.RESPONSE,response)
                    .putExtra("request",request));

        } catch (Throwable t) {
            Log.e(TAG, t.getMessage(),t);
        }

    }

}

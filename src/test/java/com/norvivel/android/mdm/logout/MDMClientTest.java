/*
 * Exercises MDMClient's request and reply path under Robolectric. The request helper sends an
 * empty JSON request to the MDM package with a deadline, runs a reply step, then idles the main
 * looper until the callback has replaced the UNSET marker. The tests check three outcomes: silence
 * yields "TIMEOUT", a non-JSON "response" delivered to Receiver yields text starting "ERR_GENERIC
 * ", and Receiver sends no broadcast for an intent without extras.
 */
package com.norvivel.android.mdm.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.norvivel.android.mdm.logout.client.MDMClient;
import com.norvivel.android.mdm.logout.client.Receiver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MDMClientTest {
    /**
     * The callback's answer must differ from this marker before idleUntil stops; if no callback
     * comes within 10 s, the helper returns "unset" and the assertion shows it.
     */
    private static final String UNSET = "unset";

    /** Sends a request with the given deadline, lets reply run, and returns what the callback got. */
    private static String request(long timeout, Runnable reply) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, so the lambda can store the result in a variable that stays
        // effectively final.
        String[] result = {UNSET};
        MDMClient.UI_request(activity, new JSONObject(), timeout, Start.MDM, message -> result[0] = message);
        // Runs after UI_request, so a reply broadcast arrives while MDMClient is waiting for it.
        reply.run();
        Start.idleUntil(() -> !UNSET.equals(result[0]));
        return result[0];
    }

    @Test
    public void noReplyByTheDeadlineGivesTimeout() throws Exception {
        // The 300 ms deadline runs out well inside idleUntil's 10 s of polling.
        assertEquals("TIMEOUT", request(300L, () -> { }));
    }

    @Test
    public void replyThatIsNotJsonGivesErrGeneric() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String result = request(3000L, () -> app.sendBroadcast(new Intent()
                .setComponent(new ComponentName(app, Receiver.class)).putExtra("response", "not json")));
        // The actual text is the assertion message, so a failure shows what came back.
        assertTrue(result, result.startsWith("ERR_GENERIC "));
    }

    @Test
    public void receiverRelaysNothingWithoutExtras() {
        Application app = RuntimeEnvironment.getApplication();
        new Receiver().onReceive(app, new Intent());
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
    }
}

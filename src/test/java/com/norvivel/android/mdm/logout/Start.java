package com.norvivel.android.mdm.logout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.norvivel.android.mdm.logout.client.Receiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import mdmclient.MdmClientStandIn;

/**
 * Starts the app under Robolectric as the phone would, with the MDM client stand-in installed:
 * mvn -q test -Dtest=Start -Danswer=yes|no [-Dsession=none]. Surefire's default names skip it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static final String MDM = "com.norvivel.mdm.android.client";

    static void install(String pkg, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The long version code is what findPackage compares against its minimum.
        info.setLongVersionCode(versionCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Installs the stand-in as the MDM client app and registers it for REQUEST. */
    static MdmClientStandIn installMdm(boolean sessionOpen) {
        Context app = RuntimeEnvironment.getApplication();
        // 50801 is the lowest version findPackage accepts, as MainActivityTest shows.
        install(MDM, 50801);
        // Replies go to this app's Receiver, the component that MDMClient gets its answers
        // through.
        MdmClientStandIn mdm = new MdmClientStandIn(new ComponentName(app, Receiver.class), sessionOpen);
        // Registered as exported, since the real receiver sits in another app.
        app.registerReceiver(mdm, new IntentFilter(MdmClientStandIn.REQUEST), Context.RECEIVER_EXPORTED);
        return mdm;
    }

    /** Starts the activity that the package manager resolves for MAIN/LAUNCHER, as a launcher does. */
    static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The class name comes from the manifest, so the tests follow any change of launcher
        // activity.
        String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        // The MAIN intent is passed on, so the activity sees the same intent a launcher would
        // send.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
    }

    /** MDMClient and THR work on their own threads: idle the main looper until done, 10 s at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms is about 10 s; on timeout the method returns quietly and the
        // caller's assertions report the failure.
        for (int i = 0; i < 200; i++) {
            // Runs the tasks that background threads posted to the main thread, such as callbacks,
            // toasts and finish.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    @Test
    public void run() throws Exception {
        // Only session=none starts with the session closed; a missing or any other value leaves it
        // open.
        MdmClientStandIn mdm = installMdm(!"none".equals(System.getProperty("session")));
        Activity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()
                + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                + "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        String answer = System.getProperty("answer", "yes");
        // Any answer other than "no" presses Yes.
        dialog.getButton("no".equals(answer) ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE)
                .performClick();
        idleUntil(activity::isFinishing);
        System.out.println("Pressed " + answer + "; activity finished: " + activity.isFinishing());
        System.out.println("Toast: " + (ShadowToast.shownToastCount() == 0 ? "none" : ShadowToast.getTextOfLatestToast()));
        System.out.println("MDM session open: " + mdm.isSessionOpen());
    }
}

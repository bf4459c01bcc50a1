/*
 * Drives MainActivity the way a launcher starts it, with MdmClientStandIn registered through
 * Start.installMdm as the MDM app. requestsSent picks the logout REQUEST broadcasts out of
 * everything Robolectric recorded. press launches the app, clicks one dialog button and waits
 * until the activity finishes. The tests cover the dialog's texts, No, Yes with and without an
 * open session, and how findPackage chooses among installed packages by version.
 */
package com.norvivel.android.mdm.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import mdmclient.MdmClientStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static List<Intent> requestsSent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> MdmClientStandIn.REQUEST.equals(i.getAction())).collect(Collectors.toList());
    }

    private static Activity press(int button) throws Exception {
        Activity activity = Start.launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Finishing follows background work, so the looper must be idled until it happens.
        Start.idleUntil(activity::isFinishing);
        return activity;
    }

    @Test
    public void startShowsTheConfirmDialogAndNoFinishesWithoutSending() throws Exception {
        MdmClientStandIn mdm = Start.installMdm(true);
        Activity activity = Start.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Confirm logout", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.are_you_sure_you_want_to_close_the_session),
                shadowOf(dialog).getMessage().toString());
        assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Start.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
        assertTrue(requestsSent().isEmpty());
        assertTrue(mdm.isSessionOpen());
    }

    @Test
    public void yesLogsOutThroughTheSelectedMdmApp() throws Exception {
        MdmClientStandIn mdm = Start.installMdm(true);
        Activity activity = press(AlertDialog.BUTTON_POSITIVE);
        // The request is addressed by package to the app that findPackage selected.
        assertEquals(Start.MDM, requestsSent().get(0).getPackage());
        assertTrue(activity.isFinishing());
        assertFalse(mdm.isSessionOpen());
        // A successful logout shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void yesShowsTheMdmAppsError() throws Exception {
        Start.installMdm(false);
        Activity activity = press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals("No user session is open", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findPackageTakesTheFirstListedAtVersion50801OrMore() {
        Context context = RuntimeEnvironment.getApplication();
        // With no candidate package installed, the result is null.
        assertNull(MainActivity.findPackage(context));
        // Version 50800 is one below the threshold, so this package is skipped and htcclient at
        // 50801 is chosen.
        Start.install("com.ikarus.mdm.android.client", 50800);
        Start.install("com.norvivel.android.mdm.htcclient", 50801);
        assertEquals("com.norvivel.android.mdm.htcclient", MainActivity.findPackage(context));
        // Telenor wins although it was installed later, so the choice follows findPackage's own
        // list order, not install order.
        Start.install("com.telenor.mdm.android.client", 60000);
        assertEquals("com.telenor.mdm.android.client", MainActivity.findPackage(context));
    }
}

package com.eltera.sip;

import android.app.Activity;
import com.eltera.utility.ApkVersionCheck;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugIssue4Test extends DashboardSupport {
    @Test
    public void debug() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new ApkVersionCheck.CheckForUpdate(screen).execute();
        for (int i = 0; i < 40; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("dialogs " + ShadowDialog.getShownDialogs() + " latest " + ShadowAlertDialog.getLatestAlertDialog() + " ver " + ApkVersionCheck.serverVersionName);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 40; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " next " + shadowOf(screen).getNextStartedActivity() + " app " + shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof android.app.AlertDialog) System.out.println(" msg " + shadowOf((android.app.AlertDialog) d).getMessage());
    }
}

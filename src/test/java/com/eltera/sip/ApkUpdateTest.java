/*
 * Checks the update path of ApkVersionCheck.CheckForUpdate, run from a plain activity. It finds a
 * newer version and asks in a dialog. Once the positive button is pressed, it downloads the APK
 * and starts an ACTION_VIEW intent typed as a package archive. The test then opens the downloaded
 * file as a zip and reads AndroidManifest.xml as text to confirm it carries versionName 5.9.
 */
package com.eltera.sip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.eltera.utility.ApkVersionCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateTest extends DashboardSupport {

    @Test
    public void updateCheckDownloadsTheNewerApkAndHandsItToTheInstaller() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new ApkVersionCheck.CheckForUpdate(screen).execute();
        // The dialog appears only after the background check ends, so its message is polled.
        // String.valueOf turns a null message into "null", which keeps the check false instead of
        // throwing.
        await(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("There is an update"));

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the polling lambda keep the intent it found, because a lambda
        // can only capture effectively final locals.
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(screen).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's data URI path is the downloaded file on local storage.
        File apk = new File(install[0].getData().getPath());
        try (ZipFile zip = new ZipFile(apk)) {
            // The text match only works if the manifest entry is stored as plain XML text.
            String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(manifest, manifest.contains("versionName=\"5.9\""));
        }
    }
}

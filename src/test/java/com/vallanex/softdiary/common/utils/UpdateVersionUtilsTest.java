package com.vallanex.softdiary.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** WelcomeAct's update check after the privacy consent. */
public class UpdateVersionUtilsTest extends ApiTest {

    private Activity welcome() {
        SPUtils.putData("one_opne_app", "1");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AlertDialog offered() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @After
    public void noUpdate() {
        System.clearProperty("standin.update.version");
        System.clearProperty("standin.update.forced");
    }

    @Test
    public void offersANewerVersionOnly() {
        Activity act = welcome();
        UpdateVersionUtils.update(act);
        post("sys/isopenvip"); // a later round trip: the update reply has been handled by now
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        System.setProperty("standin.update.version", "3.6");
        UpdateVersionUtils.update(act);
        AlertDialog dialog = offered();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("3.6"));
        assertTrue(shadowOf(dialog).isCancelable());
    }

    @Test
    public void forcedUpdateDownloadsTheApkAndInstallsIt() throws Exception {
        System.setProperty("standin.update.version", "3.6");
        System.setProperty("standin.update.forced", "3.4,3.5");
        Activity act = welcome();
        UpdateVersionUtils.update(act);
        AlertDialog dialog = offered();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent install = shadowOf(act).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        assertArrayEquals(new byte[]{'P', 'K'}, Arrays.copyOf(apk, 2));
    }
}

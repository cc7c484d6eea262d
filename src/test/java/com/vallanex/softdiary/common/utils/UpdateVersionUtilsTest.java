/*
 * Drives the update check through two entry points: WelcomeAct's start-up check, whose message
 * opens with the latest version line, and UpdateVersionUtils.isUpdateVersion, whose message names
 * the new version. The offered version and the list of forced local versions come from the
 * standin.update.version and standin.update.forced system properties. These properties are set
 * before each test or within it, and cleared after each test. Accepting an offer is expected to
 * download an apk and open the installer on a content URI, while a forced offer cannot be
 * cancelled. Result events posted on EventBus are recorded in posted.
 */
package com.vallanex.softdiary.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.vallanex.softdiary.AppTest;
import com.vallanex.softdiary.ApplicationData;
import com.vallanex.softdiary.common.model.Result;
import com.vallanex.softdiary.view.dialog.CirclePressDialog;
import com.vallanex.softdiary.view.ui.welcome.WelcomeAct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

/** The update check: at start (update-app stand-in) and the manual path, with download and install prompt. */
public class UpdateVersionUtilsTest extends AppTest {

    /**
     * Codes of the Result events received through onEvent while this instance is registered.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Before
    public void consented() {
        SPUtils.putData("one_opne_app", "1");
        System.setProperty("standin.update.version", "3.6");
        // Registering this instance lets onEvent fill posted.
        EventBus.getDefault().register(this);
    }

    @After
    public void noUpdate() {
        // Both are cleared so a forced list set in one test does not reach the next.
        System.clearProperty("standin.update.version");
        System.clearProperty("standin.update.forced");
    }

    @Subscribe
    public void onEvent(Result result) {
        posted.add(result.getCode());
    }

    /**
     * Waits until the latest alert dialog is no longer before, so passing the previous offer waits
     * for a new one and null waits for the first.
     */
    private static AlertDialog offered(Dialog before) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the click posted before the test checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the installer to be opened on the downloaded apk (a content URI) and checks the file. */
    private static Intent installer(Activity activity) throws Exception {
        // The installer start may come after the click returns, so it is polled for.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        InputStream apk = activity.getContentResolver().openInputStream(install.getData());
        // The content URI must open as a zip, checked through the name of its first entry.
        assertEquals("stand-in.txt", new ZipInputStream(apk).getNextEntry().getName());
        return install;
    }

    @Test
    public void theStartCheckOffersANewerVersionDownloadsItAndOpensTheInstaller() throws Exception {
        WelcomeAct welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        AlertDialog offer = offered(null);
        // The start-up message begins with the latest version, 3.6 from the property set in
        // consented.
        assertTrue(message(offer).startsWith("最新版本：3.6"));
        // Without a forced list, the cancel button is shown.
        assertTrue(offer.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        click(offer, AlertDialog.BUTTON_POSITIVE);
        installer(welcome);
        // The start-up path shows a ProgressDialog while downloading, where the manual path shows
        // a CirclePressDialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
    }

    @Test
    public void theStartCheckForcesTheUpdateWhenTheLocalVersionIsListed() {
        // The local version is expected to be in this list, which makes the offer forced: not
        // cancelable and without a cancel button.
        System.setProperty("standin.update.forced", "3.4,3.5");
        Robolectric.buildActivity(WelcomeAct.class).setup();
        AlertDialog offer = offered(null);
        assertFalse(shadowOf(offer).isCancelable());
        assertFalse(offer.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void theManualCheckOffersANewerVersionAndForcesItWhenTheLocalVersionIsListed() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateVersionUtils.isUpdateVersion(activity);
        AlertDialog offer = offered(null);
        assertEquals("新版本 3.6", message(offer));
        // Without a forced version, cancel closes the offer.
        click(offer, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(offer.isShowing());

        System.setProperty("standin.update.forced", "3.5");
        UpdateVersionUtils.isUpdateVersion(activity);
        // Passing the first offer makes offered wait for a newer dialog.
        AlertDialog forced = offered(offer);
        click(forced, AlertDialog.BUTTON_NEGATIVE);
        // A forced offer stays open on cancel and shows a toast instead.
        assertTrue(forced.isShowing());
        assertEquals("您的版本过低，请您更新APP", ShadowToast.getTextOfLatestToast());
        click(forced, AlertDialog.BUTTON_POSITIVE);
        installer(activity);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CirclePressDialog));
        // Over the whole manual flow, exactly one Result event is expected, with code 300.
        assertEquals(List.of(300), posted);
    }

    @Test
    public void versionsAreComparedPartByPart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Compared part by part, the minor part 10 beats a single digit, whereas read as a decimal
        // 3.10 would equal 3.1.
        System.setProperty("standin.update.version", "3.10");
        UpdateVersionUtils.isUpdateVersion(activity);
        AlertDialog offer = offered(null);
        assertEquals("新版本 3.10", message(offer));

        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "3.5.1";
        // getLocalVersionName gives 0 for a three-part name, yet both checks below must still
        // offer 3.5.2 over 3.5.1.
        assertEquals(0d, SPUtils.getLocalVersionName(activity), 0);
        System.setProperty("standin.update.version", "3.5.2");
        UpdateVersionUtils.isUpdateVersion(activity);
        AlertDialog manual = offered(offer);
        assertEquals("新版本 3.5.2", message(manual));
        Robolectric.buildActivity(WelcomeAct.class).setup();
        // The start-up check through WelcomeAct reaches the same offer.
        assertTrue(message(offered(manual)).startsWith("最新版本：3.5.2"));
    }

    @Test
    public void aFailedInstallOnTheDownloadThreadIsToldOnTheScreen() throws Exception {
        String told = "文件安装失败，需要您手动安装，文件保存位置：" + UpdateVersionUtils.apkFilePath;
        // installApk runs off the main thread, as on the download thread, with a path that cannot
        // be installed.
        Thread download = new Thread(() -> UpdateVersionUtils.installApk(ApplicationData.appContext, "/proc/none.apk"));
        download.start();
        download.join();
        // The toast is posted to the main looper and appears only once the looper is idled after
        // the thread ends.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(told, ShadowToast.getTextOfLatestToast());
    }
}

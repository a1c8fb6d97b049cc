/*
 * Tests the update check that MainActivity and NavigationActivity run on start. The version file
 * the server returns decides whether an update dialog appears. Accepting the dialog shows a
 * progress dialog, downloads the named apk into the app's download folder and starts an install
 * intent. serveUpdate swaps in a server rooted in a temporary folder holding version.xml and,
 * optionally, the apk. offeredUpdate waits for and checks the dialog, and updateNow accepts it and
 * returns the install intent or null. Other cases cover declining, a missing apk, a version not
 * above the installed one, and no server or no network.
 */
package com.sytebex.www.yangguangxinfang_ganzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import com.sytebex.www.yangguangxinfang_ganzhou.constant.MyConstants;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateCheckTest extends AppTest {
    /**
     * Prefix of the apk url written into version.xml; the apk file name is appended to it.
     */
    static final String UPDATE_URL = "http://203.0.113.10:8088/PhonePort/UpdateFile/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stops the current server before writing the files. version.xml has an XML comment and
     * whitespace around the version and name, so reading it must skip the comment and trim the
     * values. With apkText null no apk is written, so the download fails.
     */
    private void serveUpdate(String version, String name, String apk, String apkText) throws Exception {
        server.stop();
        Files.writeString(folder.getRoot().toPath().resolve("version.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<update>\n  <!-- release -->\n  <version>\n    " + version + "\n  </version>\n  <name> " + name
                + " </name>\n  <url>" + UPDATE_URL + apk + "</url>\n</update>\n");
        if (apkText != null) Files.writeString(folder.getRoot().toPath().resolve(apk), apkText);
        server = startServer(folder.getRoot());
    }

    /**
     * Waits for the first alert dialog, checks its title and message, and returns it for the
     * caller to press a button.
     */
    private static AlertDialog offeredUpdate() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
        assertEquals("检测到新版本，是否立即更新？", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static Intent updateNow(Activity activity, AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive click, so the progress dialog exists on the
        // next line.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在更新", shadowOf(progress).getTitle().toString());
        // The download is done when either an install intent starts or a toast reports failure. In
        // both cases the progress dialog must already be closed.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        assertFalse(progress.isShowing());
        // Null when the download failed and nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndInstalled() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The default server already offers a newer version along with yangguangxinfang.apk.
        Intent install = updateNow(activity, offeredUpdate());

        File apk = new File(MyConstants.FILE_PATH + MyConstants.DOWNLOAD_DIR_NAME, "yangguangxinfang.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The progress bar must end at 100 after a complete download.
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        // The saved file must match the served one, compared as text.
        assertEquals(Files.readString(Path.of("stubs/server/UpdateFile/yangguangxinfang.apk")), Files.readString(apk.toPath()));
    }

    @Test
    public void navigationActivityReadsTheVersionFileAndInstallsTheApkItNames() throws Exception {
        // Offers version 3, named ganzhou, at ganzhou-3.apk. The saved file takes the name element
        // plus .apk, not the file name from the url.
        serveUpdate("3", "ganzhou", "ganzhou-3.apk", "new build");
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Intent install = updateNow(activity, offeredUpdate());

        File apk = new File(MyConstants.FILE_PATH + MyConstants.DOWNLOAD_DIR_NAME, "ganzhou.apk");
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("new build", Files.readString(apk.toPath()));
    }

    @Test
    public void laterOrAFailedDownloadInstallsNothing() throws Exception {
        // Version 2 is offered but has no apk behind it, so declining installs nothing and
        // accepting fails.
        serveUpdate("2", "gone", "gone.apk", null);
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog offer = offeredUpdate();
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
        // Declining opens no progress dialog, so the latest dialog is still the offer.
        assertEquals(offer, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(later).getNextStartedActivity());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second activity runs its own check, and waiting for a dialog other than the declined
        // one avoids pressing a stale offer.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        assertNull(updateNow(activity, offeredUpdate()));
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionNotAboveTheInstalledOneOffersNothing() throws Exception {
        // Version 1 is expected to be not above the installed version, so neither screen may offer
        // an update.
        serveUpdate("1", "yangguangxinfang", "yangguangxinfang.apk", null);
        for (Class<? extends Activity> screen : List.of(MainActivity.class, NavigationActivity.class)) {
            Robolectric.buildActivity(screen).setup();
            // No dialog can be awaited here, so every XMLInfoThread of either screen is joined to
            // be sure the check has finished before asserting.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t instanceof MainActivity.XMLInfoThread || t instanceof NavigationActivity.XMLInfoThread) t.join();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The parsed version is kept on the application, which proves the file was read even
            // though nothing was offered.
            assertEquals("1", MyApplication.getInstance().getNewVersionCode());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutNetworkOrServerTheUserIsToldWhy() {
        // With no server, each screen must report a server error toast after its request fails.
        server.stop();
        for (Class<? extends Activity> screen : List.of(MainActivity.class, NavigationActivity.class)) {
            ShadowToast.reset();
            Robolectric.buildActivity(screen).setup();
            waitUntil(() -> ShadowToast.shownToastCount() > 0);
            assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        }
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the connectivity check fail before any request is
        // sent. The toast is therefore read right after setup without waiting.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : List.of(MainActivity.class, NavigationActivity.class)) {
            Robolectric.buildActivity(screen).setup();
            assertEquals("请检查当前网络是否已正确连接", ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

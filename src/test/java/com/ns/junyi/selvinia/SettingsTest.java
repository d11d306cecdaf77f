/*
 * Checks the settings screen and the pages and dialogs around it, driving each activity under
 * Robolectric and asserting on stored preferences, started intents, toasts and dialogs. The
 * helpers build a settings activity and find its fragment, and awaitCheck waits for an update
 * check to finish. The update tests run UpdateCheckTask against a local HTTP server, while the
 * version-row click in the first test goes to an address that cannot be reached. Some tests start
 * the main activity through Phone and check what it reads back on resume.
 */
package com.ns.junyi.selvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

import app.ui.KeyboardFragment;
import app.ui.SettingsFragment;

import com.ns.junyi.selvinia.ui.activity.AgreementActivity;
import com.ns.junyi.selvinia.ui.activity.BaseActivity;
import com.ns.junyi.selvinia.ui.activity.HelpActivity;
import com.ns.junyi.selvinia.ui.activity.PrivacyPolicyActivity;
import com.ns.junyi.selvinia.ui.activity.SettingsActivity;
import com.sun.net.httpserver.HttpServer;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import update.UpdateCheckTask;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Builds the activity through create, start and resume, then idles the main looper so posted
     * work such as the fragment commit has run before the caller looks for the fragment.
     */
    private static SettingsActivity openSettings() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SettingsFragment fragment(SettingsActivity activity) {
        // The preference fragment lives in the fl_preference container; the cast would fail if
        // another fragment sat there.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_preference);
    }

    /** Lets the update check run until it clears the activity's pending flag. */
    private static void awaitCheck(SettingsActivity activity) throws InterruptedException {
        // Polls for at most 1000 rounds of 10 ms, about ten seconds, idling the main looper each
        // round so the check's result posted to the main thread can run and clear pending.
        for (int i = 0; i < 1000 && activity.pending; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.pending);
    }

    @Test
    public void settingsAreStoredAndReachThePadAndTheKeyPanel() throws InterruptedException {
        Phone phone = new Phone();
        MainActivity main = phone.start();
        // Robolectric records the started intent but launches nothing, so the test then builds a
        // settings activity of its own.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SettingsActivity activity = openSettings();
        SettingsFragment settings = fragment(activity);
        assertEquals("设置", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        ((SeekBarPreference) settings.findPreference("pre_cursor_speed")).setValue(100);
        ((SeekBarPreference) settings.findPreference("pre_auto_send_delay")).setValue(300);
        // Turning the touchpad switch on must turn the air switch off, which the next assertion
        // reads from the default preferences.
        settings.findPreference("pre_mouse_mode_touchpad").performClick();
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertFalse(stored.getBoolean("pre_mouse_mode_air", true));
        assertEquals(100, stored.getInt("pre_cursor_speed", 0));

        // The pad and the key panel read them on their next resume.
        phone.controller.pause().resume();
        // Mode 0 is what the pad is expected to hold once touchpad mode is chosen; a cursor speed
        // of 100 is expected to give a pointer scale of 2.0.
        assertEquals(0, main.mouseMode);
        assertEquals(2.0, main.mouseInputListener.pointerScale, 0);
        main.findViewById(R.id.btn_keyboard).performClick();
        // The idle commits the keyboard fragment so it can be found in keyboard_container.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, ((KeyboardFragment) main.getSupportFragmentManager().findFragmentById(R.id.keyboard_container)).autoSendDelay);

        // The version row shows the installed version; a click checks the code's address, which
        // cannot be reached here.
        assertEquals("1.0", settings.findPreference("pre_version").getSummary().toString());
        settings.findPreference("pre_version").performClick();
        // The click marks the check as running before it finishes, so awaitCheck has a flag to
        // wait on.
        assertTrue(activity.pending);
        awaitCheck(activity);
        assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());

        // Feedback, share, agreement and privacy policy.
        settings.findPreference("pre_feedback").performClick();
        // Feedback is wrapped in a chooser; the mail intent itself is the chooser's EXTRA_INTENT.
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        assertEquals("mailto", ((Intent) feedback.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());
        settings.findPreference("pre_share").performClick();
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        settings.findPreference("pre_agreement").performClick();
        assertEquals(AgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settings.findPreference("pre_privacy_policy").performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mouseModeSwitchesStayExclusive() {
        SettingsFragment settings = fragment(openSettings());
        // The two switches act as one choice: air starts on, and each click on either one flips
        // both, so exactly one stays checked after every step.
        SwitchPreferenceCompat air = settings.findPreference("pre_mouse_mode_air");
        SwitchPreferenceCompat touchpad = settings.findPreference("pre_mouse_mode_touchpad");
        assertTrue(air.isChecked());
        assertFalse(touchpad.isChecked());
        air.performClick();
        assertFalse(air.isChecked());
        assertTrue(touchpad.isChecked());
        air.performClick();
        assertTrue(air.isChecked());
        assertFalse(touchpad.isChecked());
        touchpad.performClick();
        assertTrue(touchpad.isChecked());
        assertFalse(air.isChecked());
    }

    /** Runs the update check against a local server answering with the given body. */
    private static SettingsActivity check(int status, String body) throws Exception {
        // Binds to loopback on port 0 so the system picks a free port, which is then read back to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/version.json", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The status and body come from the caller, so one helper covers a newer version, the
            // same version, a body that is not JSON and an error status.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            SettingsActivity activity = openSettings();
            // The task is started directly rather than through the version row, so the flag that
            // awaitCheck polls is set by hand.
            activity.pending = true;
            new UpdateCheckTask(activity).execute("http://" + InetAddress.getLoopbackAddress().getHostAddress()
                    + ":" + server.getAddress().getPort() + "/version.json");
            awaitCheck(activity);
            return activity;
        } finally {
            // Stopping in finally frees the port even when the check or awaitCheck throws.
            server.stop(0);
        }
    }

    @Test
    public void updateCheckOffersNewerVersionsOnly() throws Exception {
        // versionCode 2 is expected to count as newer than the installed build, so an offer dialog
        // appears and its positive button opens the given URL.
        SettingsActivity activity = check(200, "{\"versionCode\": 2, \"versionName\": \"1.1\", \"url\": \"https://example.org/download\"}");
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.org/download", shadowOf(activity).getNextStartedActivity().getDataString());

        // versionCode 1 is not treated as newer, so a toast replaces the dialog; the two later
        // calls expect the failure toast for an HTML body and for a 404.
        check(200, "{\"versionCode\": 1, \"versionName\": \"1.0\", \"url\": \"https://example.org/download\"}");
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        check(200, "<html>not found</html>");
        assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
        check(404, "{}");
        assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesShowTheirBundledPageAndCloseWithTheBackArrow() {
        Phone phone = new Phone();
        MainActivity main = phone.start();
        shadowOf(main).clickMenuItem(R.id.action_help);
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The three lists match by index: each page class goes with its toolbar title and its
        // asset file.
        List<Class<? extends BaseActivity>> pages = List.of(HelpActivity.class, AgreementActivity.class, PrivacyPolicyActivity.class);
        String[] titles = {"帮助", "用户协议", "隐私政策"};
        String[] files = {"help.html", "agreement.html", "privacy_policy.html"};
        for (int i = 0; i < pages.size(); i++) {
            ActivityController<?> page = Robolectric.buildActivity(pages.get(i)).setup();
            Toolbar toolbar = page.get().findViewById(R.id.toolbar);
            assertEquals(titles[i], toolbar.getTitle().toString());
            WebView web = page.get().findViewById(R.id.webview);
            assertEquals("file:///android_asset/" + files[i], shadowOf(web).getLastLoadedUrl());
            assertNotNull(toolbar.getNavigationIcon());
            // The navigation icon is drawn by an ImageButton child of the toolbar; clicking it
            // must finish the page.
            for (int child = 0; child < toolbar.getChildCount(); child++) {
                if (toolbar.getChildAt(child) instanceof ImageButton) {
                    toolbar.getChildAt(child).performClick();
                }
            }
            assertTrue(page.get().isFinishing());
        }
    }

    @Test
    public void privacyConsentComesBeforeAnalytics() {
        // Consent is stored in its own preferences file in private mode (0), apart from the
        // default settings file.
        SharedPreferences privacy = RuntimeEnvironment.getApplication().getSharedPreferences("pre_privacy_policy", 0);
        // commit writes at once, so the next start reads false and shows the consent dialog.
        privacy.edit().putBoolean("privacy_policy_accepted", false).commit();
        // The analytics flag is static and keeps any value set earlier in the same JVM, so it is
        // cleared first.
        UMConfigure.initialized = false;
        new Phone().start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户隐私协议", shadowOf(dialog).getTitle().toString());
        // Declining must leave analytics uninitialized and the stored acceptance false.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UMConfigure.initialized);
        assertFalse(privacy.getBoolean("privacy_policy_accepted", true));

        // With consent still not given, a second start shows the dialog again; accepting stores
        // true, starts analytics and reports the grant.
        new Phone().start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(privacy.getBoolean("privacy_policy_accepted", false));
        assertTrue(UMConfigure.initialized);
        assertEquals(Boolean.TRUE, UMConfigure.policyGranted);
    }

    @Test
    public void aDeniedPermissionLeadsToTheAppSettings() {
        Phone phone = new Phone();
        MainActivity main = phone.start();
        // Request code 1 with grant result -1, the platform's PERMISSION_DENIED, stands for a
        // refused Bluetooth scan permission.
        main.onRequestPermissionsResult(1, new String[] {"android.permission.BLUETOOTH_SCAN"}, new int[] {-1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限被拒绝", shadowOf(dialog).getTitle().toString());
        // Clears intents started earlier so the next one read is the one from the dialog's button.
        shadowOf(main).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own details page through a package URI.
        assertEquals("package:com.ns.junyi.selvinia", settings.getDataString());

        // The service was never bound: closing the app unbinds nothing.
        ActivityController<MainActivity> denied = Robolectric.buildActivity(MainActivity.class).setup();
        denied.get().onRequestPermissionsResult(1, new String[] {"android.permission.BLUETOOTH_SCAN"}, new int[] {-1});
        // With this set, any unbind throws IllegalArgumentException, so destroy completing shows
        // that the denied activity unbinds nothing.
        shadowOf(phone.application).setUnbindServiceShouldThrowIllegalArgument(true);
        denied.destroy();
    }
}

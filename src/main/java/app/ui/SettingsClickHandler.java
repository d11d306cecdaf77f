/*
 * Handles clicks on settings entries, choosing by the action number given at construction. 0 opens
 * a mail chooser for feedback, 1 starts an update check, 2 shares a recommendation text, 3 opens
 * the agreement screen, and any other value opens the privacy policy screen. Every branch returns
 * true, so the click counts as handled.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import com.ns.junyi.selvinia.ui.activity.AgreementActivity;
import com.ns.junyi.selvinia.ui.activity.PrivacyPolicyActivity;
import com.ns.junyi.selvinia.ui.activity.SettingsActivity;

import update.UpdateCheckTask;

public final class SettingsClickHandler implements Preference.OnPreferenceClickListener {
    public final int action;
    public final SettingsFragment fragment;

    public SettingsClickHandler(SettingsFragment settingsFragment, int action) {
        this.action = action;
        this.fragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.action) {
            case 0:
                // Any exception from building or starting the chooser is printed and ignored, so a
                // device without a mail app does not crash the settings screen.
                try {
                    fragment.startActivity(Intent.createChooser(new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "feedback@support.example", null)), "选择邮件客户端:"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case 1:
                // The update check runs only when the host is SettingsActivity, and pending is set
                // before the task starts. In any other host the click does nothing but still
                // returns true.
                if (fragment.requireActivity() instanceof SettingsActivity) {
                    SettingsActivity settingsActivity = (SettingsActivity) fragment.requireActivity();
                    settingsActivity.pending = true;
                    String gitEeJsonUrl =
                            "https://updates.example/app-release/releases/download/release/version.json";
                    new UpdateCheckTask(settingsActivity).execute(gitEeJsonUrl);
                }
                return true;
            case 2:
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                // Each chooser lets the user pick the target app; the text and subject are passed
                // as standard extras for plain text.
                shareIntent.putExtra("android.intent.extra.TEXT", "🌟 推荐一个超棒的手机鼠标App！\n📥 下载地址：https://updates.example/app-release\n📋 功能简介：手机当蓝牙鼠标使用，非常适用于PPT演示、出差、智能电视等场景");
                shareIntent.putExtra("android.intent.extra.SUBJECT", "推荐一款好用的 手机鼠标 App");
                fragment.startActivity(Intent.createChooser(shareIntent, "分享到"));
                return true;
            case 3:
                fragment.startActivity(new Intent(fragment.requireActivity(), AgreementActivity.class));
                return true;
            default:
                fragment.startActivity(new Intent(fragment.requireActivity(), PrivacyPolicyActivity.class));
                return true;
        }
    }
}

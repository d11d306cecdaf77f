package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import f1.p_2;
import f1.w_2;

import app.selvinia.handlers.StringRes;
import app.selvinia.handlers.XmlRes;

/**
 * Settings screen that wires click and change handlers to preferences found by key. Any preference
 * that is missing is skipped.
 */
public class SettingsFragment extends p_2 {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        SwitchPreferenceCompat mouseModeAirSwitch = (SwitchPreferenceCompat) this.U(getString(StringRes.pre_mouse_mode_air));
        SwitchPreferenceCompat mouseModeTouchpadSwitch = (SwitchPreferenceCompat) this.U(getString(StringRes.pre_mouse_mode_touchpad));
        // The listeners are attached only when both switches exist, because each needs the other
        // as its target.
        if (mouseModeAirSwitch != null && mouseModeTouchpadSwitch != null) {
            // 两个鼠标模式开关互相关联
            mouseModeAirSwitch.e = new MouseModeListener(0, mouseModeTouchpadSwitch);
            mouseModeTouchpadSwitch.e = new MouseModeListener(1, mouseModeAirSwitch);
        }

        Preference feedbackPref = this.U(this.getString(StringRes.pre_feedback));
        if (feedbackPref != null) {
            feedbackPref.f = new SettingsClickHandler(this, 0);
        }

        Preference versionPref = this.U(this.getString(StringRes.pre_version));
        if (versionPref != null) {
            try {
                PackageInfo packageInfo = L().getPackageManager().getPackageInfo(L().getPackageName(), 0);
                // If the package lookup fails, the version summary stays unset, but the click
                // handler is still attached.
                versionPref.v(packageInfo.versionName);

            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionPref.f = new SettingsClickHandler(this, 1);
        }

        Preference sharePref = this.U(this.getString(StringRes.pre_share));
        if (sharePref != null) {
            sharePref.f = new SettingsClickHandler(this, 2);
        }

        Preference agreementPref = this.U(this.getString(StringRes.pre_agreement));
        if (agreementPref != null) {
            agreementPref.f = new SettingsClickHandler(this, 3);
        }

        Preference policyPref = this.U(this.getString(StringRes.pre_privacy_policy));
        if (policyPref != null) {
            policyPref.f = new SettingsClickHandler(this, 4);
        }
    }

    /**
     * Inflates the preferences XML and shows either the root screen or the nested screen named by
     * key.
     */
    @Override
    public void V(String key) {
        int resId = XmlRes.preferences;
        w_2 manager = W;
        if (manager == null) {
            // The preference manager only exists after super.onCreate, so calling this earlier
            // throws.
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = this.N();
        // The flag is held true only while inflation and attaching take place, and is cleared once
        // the editor has been applied.
        manager.e = true;
        f1.s_2 inflater = new f1.s_2(context, manager);
        XmlResourceParser parser = context.getResources().getXml(resId);
        PreferenceGroup rootPref;
        try {
            rootPref = inflater.c(parser);
        }
        finally {
            // The parser is closed even if inflation throws.
            parser.close();
        }

        PreferenceScreen rootScreen = (PreferenceScreen) rootPref;
        Preference screen = rootScreen;
        screen.k(manager);

        SharedPreferences.Editor editor = manager.d;
        if (editor != null) {
            editor.apply();
        }

        manager.e = false;

        if (key != null) {
            screen = rootScreen.y(key);
            if (!(screen instanceof PreferenceScreen)) {
                // A key that names a missing preference or one that is not a screen throws an
                // exception instead of being shown.
                throw new IllegalArgumentException("Preference object with key " + key + " is not a PreferenceScreen");
            }
        }

        PreferenceScreen preferenceScreen = (PreferenceScreen) screen;
        w_2 manager1 = W;
        boolean changed = true;
        PreferenceGroup g = manager1.g;
        // When the same screen is set again, nothing is rebound or posted.
        if (preferenceScreen != g) {
            if (g != null) {
                g.n();
            }
            manager1.g = preferenceScreen;
        } else {
            changed = false;
        }
        if (!changed || preferenceScreen == null) {
            return;
        }
        Y = true;
        // Only the flag is set until the later condition holds. After that, one message posts the
        // rebinding.
        if (!Z) {
            return;
        }
        Handler handler = b0;
        // Checking for a pending message first avoids queuing duplicates when screens are set
        // several times in a row.
        if (!handler.hasMessages(1)) {
            handler.obtainMessage(1).sendToTarget();
        }
    }
}

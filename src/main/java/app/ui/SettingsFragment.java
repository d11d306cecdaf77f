/*
 * Shows the settings screen from an XML preference resource and wires its entries once the view
 * exists. The two mouse mode switches get paired MouseModeListener instances that update each
 * other. The feedback, version, share, agreement and privacy entries each get a
 * SettingsClickHandler with the action number that its switch handles. The version entry also
 * shows the installed version name as its summary.
 */
package app.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.selvinia.handlers.StringRes;
import app.selvinia.handlers.XmlRes;

public class SettingsFragment extends PreferenceFragmentCompat {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Runs after onCreatePreferences has inflated the hierarchy, so findPreference can find
     * entries here. Each lookup is checked for null, so a key missing from the XML leaves that
     * entry without a listener instead of failing.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        SwitchPreferenceCompat mouseModeAirSwitch = (SwitchPreferenceCompat) this.findPreference(getString(StringRes.pre_mouse_mode_air));
        SwitchPreferenceCompat mouseModeTouchpadSwitch = (SwitchPreferenceCompat) this.findPreference(getString(StringRes.pre_mouse_mode_touchpad));
        // Both switches must be present, because each listener changes the other switch.
        if (mouseModeAirSwitch != null && mouseModeTouchpadSwitch != null) {
            // 两个鼠标模式开关互相关联
            mouseModeAirSwitch.setOnPreferenceClickListener(new MouseModeListener(0, mouseModeTouchpadSwitch));
            mouseModeTouchpadSwitch.setOnPreferenceClickListener(new MouseModeListener(1, mouseModeAirSwitch));
        }

        Preference feedbackPref = this.findPreference(this.getString(StringRes.pre_feedback));
        if (feedbackPref != null) {
            feedbackPref.setOnPreferenceClickListener(new SettingsClickHandler(this, 0));
        }

        Preference versionPref = this.findPreference(this.getString(StringRes.pre_version));
        if (versionPref != null) {
            // If the package lookup fails, the summary stays as defined in the XML, and the click
            // handler is still attached below.
            try {
                PackageInfo packageInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
                versionPref.setSummary(packageInfo.versionName);

            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionPref.setOnPreferenceClickListener(new SettingsClickHandler(this, 1));
        }

        Preference sharePref = this.findPreference(this.getString(StringRes.pre_share));
        if (sharePref != null) {
            sharePref.setOnPreferenceClickListener(new SettingsClickHandler(this, 2));
        }

        Preference agreementPref = this.findPreference(this.getString(StringRes.pre_agreement));
        if (agreementPref != null) {
            agreementPref.setOnPreferenceClickListener(new SettingsClickHandler(this, 3));
        }

        Preference policyPref = this.findPreference(this.getString(StringRes.pre_privacy_policy));
        if (policyPref != null) {
            policyPref.setOnPreferenceClickListener(new SettingsClickHandler(this, 4));
        }
    }

    /**
     * key is the root preference key passed in by the framework; when it is null the whole
     * resource is inflated.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String key) {
        setPreferencesFromResource(XmlRes.preferences, key);
    }
}

/*
 * Dialog button listener whose action is fixed by its type. Type 0 opens the system settings page
 * for this app. Any other type records that the privacy policy was accepted and starts the UMeng
 * SDK. The dialog and button passed to onClick are not used.
 */
package app.selvinia.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.ns.junyi.selvinia.MainActivity;
import com.ns.junyi.selvinia.app.MyApplication;
import com.umeng.commonsdk.UMConfigure;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final int type;
    public final MainActivity activity;

    public DialogClickHandler(final MainActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package scheme with the app's own package name makes the settings screen
                // open on this app's details.
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                intent.setData(uri);
                activity.startActivity(intent);
                return;
            default:
                SharedPreferences sharedPreferences =
                        this.activity.getSharedPreferences("pre_privacy_policy",
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // apply() writes in the background. Code that reads this flag must use the same
                // file name, pre_privacy_policy, and the same key, privacy_policy_accepted.
                editor.putBoolean("privacy_policy_accepted", true);
                editor.apply();
                // Initialize the UMeng SDK once the privacy policy is accepted
                MyApplication application = (MyApplication) this.activity.getApplication();
                Log.d("MyApplication", "initUMengSDK: enter");
                // The grant result is submitted before init, so the SDK learns of the consent
                // before it starts.
                UMConfigure.submitPolicyGrantResult(application, true);
                UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "official", 1, null);
                return;
        }
    }
}

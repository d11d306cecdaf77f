/*
 * Runs the version check in two halves. doInBackground fetches the body off the main thread.
 * onPostExecute then parses it on the main thread, compares versionCode with the installed long
 * version code, and shows either a dialog or a toast. The task is also the dialog's click
 * listener, so the download button opens downloadUrl, which is set just before the dialog is
 * shown. Network and parse failures end in the same failure toast.
 */
package update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ns.junyi.selvinia.ui.activity.SettingsActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads version.json ({"versionCode": n, "versionName": "x", "url": "..."}) from the given address
 * and compares it with the installed version: a newer one is offered in a dialog whose button
 * opens its download page. The activity's pending flag is cleared when the check ends.
 */
public final class UpdateCheckTask extends AsyncTask<String, Void, String> implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public String downloadUrl;

    public UpdateCheckTask(SettingsActivity activity) {
        this.activity = activity;
    }

    /** Returns the body of version.json, or null when it cannot be read. */
    @Override
    protected String doInBackground(String... urls) {
        // Declared outside the try so that the finally can disconnect it on every return path.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any status other than 200, such as 404, yields null, and the finally still
            // disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies the body in 4 KB chunks until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("UpdateCheckTask", "version check failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String body) {
        // Cleared first, so the flag is released on success and on every failure path alike.
        activity.pending = false;
        try {
            // A failed fetch is turned into a JSONException so it reaches the same catch and toast
            // as bad JSON.
            if (body == null) {
                throw new JSONException("no version information");
            }
            JSONObject version = new JSONObject(body);
            long latest = version.getLong("versionCode");
            long installed = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
            // Example: a versionCode of 12 against an installed 11 offers the dialog; 11 or lower
            // gives the up-to-date toast.
            if (latest > installed) {
                // url is read only for a newer version. If it is missing, getString throws and the
                // failure toast shows; a missing versionName only leaves the title without it.
                downloadUrl = version.getString("url");
                new AlertDialog.Builder(activity)
                        .setTitle("发现新版本 " + version.optString("versionName"))
                        .setMessage("是否前往下载页面？")
                        .setPositiveButton("下载", this)
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            Log.e("UpdateCheckTask", "version check failed", e);
            Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** The dialog's download button: opens the download page. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
    }
}

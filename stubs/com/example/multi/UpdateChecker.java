// Stand-in for the update library (no registry serves it): reads the update config from
// updateUrl + configFile, compares the version it names with the installed versionCode, and
// downloads updateUrl + apkName into the app's download folder when that version is newer.
package com.example.multi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateChecker {
    public String configFile;
    public String apkName;
    public String packageName;
    public String updateUrl;
    private final Context context;
    private String config;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public boolean isConfigPresent() {
        return getUpdateConfig() != null;
    }

    public String getUpdateConfig() {
        if (config == null) {
            byte[] data = fetch(updateUrl + configFile);
            config = data == null ? null : new String(data, StandardCharsets.UTF_8);
        }
        return config;
    }

    public boolean isUpToDate() {
        return !isNewer(getUpdateConfig());
    }

    public void downloadUpdate() {
        handleUpdate(getUpdateConfig(), true);
    }

    /** Downloads the apk when config names a newer version and download is set. */
    public void handleUpdate(String config, boolean download) {
        if (!isNewer(config)) {
            Log.i("UpdateChecker", "no newer version");
            return;
        }
        byte[] apk = download ? fetch(updateUrl + apkName) : null;
        if (apk == null) {
            return;
        }
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk);
        } catch (IOException e) {
            Log.w("UpdateChecker", "cannot save " + file, e);
        }
    }

    private boolean isNewer(String config) {
        Matcher version = config == null ? null : Pattern.compile("<version>\\s*(\\d+)\\s*</version>").matcher(config);
        if (version == null || !version.find()) {
            return false;
        }
        try {
            return Long.parseLong(version.group(1))
                    > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Runs on a worker thread, as Android refuses network use on the main thread; null on failure.
    private byte[] fetch(final String url) {
        final byte[][] result = new byte[1][];
        Thread worker = new Thread() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            result[0] = in.readAllBytes();
                        }
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    Log.w("UpdateChecker", "cannot fetch " + url, e);
                }
            }
        };
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }
}

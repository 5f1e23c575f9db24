/*
 * Reads this app's version from the package manager, opens the system installer for a downloaded
 * apk, and deletes an apk from the download directory.
 */
package com.dravitec.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 应用更新：版本号、安装下载好的 apk
 */
public class AppDownloader {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 打开系统安装界面安装 apk。Android 7.0 起经本应用的 FileProvider（authority 为包名 + ".provider"）给出 content Uri
     */
    public static void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7.0, a file Uri passed to another app is refused, so a content Uri with a
        // read grant is used. Older versions take the plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // the apk's folder.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * 删除下载目录里的旧 apk
     */
    public static void deleteCachedApk(String fileName) {
        // The result of delete is ignored, so a missing file is skipped without error.
        new File(StoragePaths.downloadDir, fileName).delete();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 request no extra data; versionCode and versionName are always filled.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 本应用的包总是存在
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Static helpers for the Android side of an app store. They look up installed packages and APK
 * files, launch, install, uninstall and share through intents, control the soft keyboard, and
 * supply a few sizes and formats. The installed-package lookups go through getPackageInfo, which
 * turns a missing package into null; the version and install checks then turn that null into -1,
 * null or false. The intent helpers catch the activity-not-found case and do nothing when no app
 * can handle the request.
 */
package com.drarino.appstore.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drarino.appstore.R;
import com.drarino.appstore.TrackedFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidUtils {

    /**
     * Resolves through the application context rather than a caller's context, so it works without
     * an Activity at hand.
     */
    public static int getDimenPixelSize(int id) {
        return AppContext.getAppContext().getResources().getDimensionPixelSize(id);
    }

    /**
     * Returns null when the package is not installed or a null pointer is thrown, so callers test
     * for null instead of catching.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NullPointerException e) {
        }
        return packageInfo;
    }

    /**
     * Cached typeface, loaded from assets on the first getAllerTypeface call and reused afterward.
     */
    private static Typeface typeface = null;

    public static Typeface getAllerTypeface() {
        if (null == typeface) {
            typeface = Typeface.createFromAsset(
                    AppContext.getAppContext().getResources().getAssets(), "Aller_Lt.ttf");
        }
        return typeface;
    }

    /**
     * Walks from the view up through its parents and puts each TrackedFragment's current path in
     * front of what it has so far, so outer paths come first. For example, an inner "/detail"
     * under an outer "/home" gives "/home/detail". The walk stops after the first TrackedFragment
     * whose isBackHandled is true, and any exception returns the path built so far.
     */
    public static String getPagePath(View v) {
        String path = "";
        try {
            while (v != null && v instanceof View) {
                if (v instanceof TrackedFragment) {
                    TrackedFragment f = (TrackedFragment) v;
                    if (f.getCurrentPath() != "") {
                        path = f.getCurrentPath() + path;
                    }
                    if (f.isBackHandled()) {
                        break;
                    }
                }
                v = (View)v.getParent();
            }
        } catch (Exception e) {
        }
        return path;
    }

    /**
     * Builds a new formatter on each call and gives 24-hour text in the pattern's field order,
     * using the default locale.
     */
    public static String formatDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Uses the window token of the decor view; if the window has no decor view yet, peekDecorView
     * returns null and nothing is hidden.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMangaer = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMangaer.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        InputMethodManager inputMangaer = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMangaer.showSoftInput(view, 0);
    }

    /**
     * Opens a chooser of apps that accept a plain-text send intent, prefilled with the feedback
     * recipient, a subject from your_word and a body from app_name.
     */
    public static void sendFeedbackMail(Context context) {
        Intent emailMsg = new Intent(Intent.ACTION_SEND);

        emailMsg.putExtra(Intent.EXTRA_EMAIL, new String[] { "shop-app@appstore.example" });
        // 邮件标题
        emailMsg.putExtra(Intent.EXTRA_SUBJECT,
                context.getResources().getString(R.string.your_word));
        // 邮件内容
        emailMsg.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.app_name));
        // 设置邮件格式
        emailMsg.setType("text/plain");
        // 调用系统的邮件系统
        context.startActivity(Intent.createChooser(emailMsg,
                context.getResources().getString(R.string.send_mail)));
    }

    /**
     * The shared text is the titleRes string followed directly by content with no separator, so a
     * title "Try " and content "X" give "Try X".
     */
    public static void shareText(Context context, int titleRes, String content) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT,
                context.getResources().getString(R.string.share));
        share.putExtra(Intent.EXTRA_TITLE,
                context.getResources().getString(R.string.share_subject));

        share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(titleRes) + content);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
    }

    /**
     * Hands the APK file to the system installer through a file Uri and the package-archive MIME
     * type; if no activity handles it, the call does nothing.
     */
    public static void installApk(Context context, File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * True only when the package is installed and its versionCode equals ver exactly; an older or
     * newer install gives false.
     */
    public static boolean isPackageVersion(Context context, String packageName, int ver) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info != null && ver == info.versionCode;
    }

    /**
     * An archive counts as valid when the package manager can parse package info from the file at
     * that path.
     */
    public static boolean isValidApkFile(File apkFile) {
        SystemClock.elapsedRealtime();
        PackageManager pm = AppContext.getAppContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                PackageManager.GET_ACTIVITIES);
        SystemClock.elapsedRealtime();
        return info != null;
    }

    /**
     * matches() requires the whole string to fit: word characters, dots or hyphens, then @, then
     * the same set, then a dot and word characters. For example, "a.b@c-d.com" passes, while "a@b"
     * fails for lack of a dot after the @.
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;
        String expression = "[\\w[.-]]+@[\\w[.-]]+\\.[\\w]+";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Scales a fixed size by density and truncates it: at density 2.0, 28 / 3.0 * 2.0 is about
     * 18.67, which gives 18 pixels.
     */
    public static int getRatingBarHeight() {
        return (int) (28 / 3.0f * DeviceInfo.getDensity());
    }

    /**
     * Null stands for a package that is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
         PackageInfo info = getPackageInfo(context, packageName);
         if (info != null) {
             return info.versionName;
         }
         return null;
    }

    /**
     * The cast truncates, so at density 2.0 the product of about 93.33 gives 93 pixels.
     */
    public static int getRatingBarWidth() {
        return (int) (46.666664F * DeviceInfo.getDensity());
    }

    /**
     * -1 stands for a package that is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        if (info != null) {
            return info.versionCode;
        }
        return -1;
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        return getPackageInfo(context, pkgName) != null;
    }

    /**
     * Reads the package name from an APK file without installing it; null when the file cannot be
     * parsed.
     */
    public static String getArchivePackageName(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, 0);
        if (info != null) {
            return info.packageName;
        } else {
            return null;
        }
    }

    /**
     * Returns -1 when the file cannot be parsed, matching what getVersionCode returns for a
     * missing package.
     */
    public static int getArchiveVersionCode(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, 0);
        if (info != null) {
            return info.versionCode;
        } else {
            return -1;
        }
    }

    /**
     * Starts the system uninstall screen for the package through a package: Uri, where the user
     * confirms; any exception is swallowed.
     */
    public static void uninstallPackage(final Context context, final String packageName) {
        try {
            Uri packageURI = Uri.parse("package:" + packageName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            context.startActivity(uninstallIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Queries the package's launcher activities and starts the first one as a new task with an
     * explicit component. A package with no launcher activity starts nothing, and a package that
     * is not installed throws NameNotFoundException, which is caught.
     */
    public static void launchApp(final Context context, final String packageName) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo pkgInfo = manager.getPackageInfo(packageName, 0);
            Intent intentToResolve = new Intent(Intent.ACTION_MAIN, null);
            intentToResolve.addCategory(Intent.CATEGORY_LAUNCHER);
            intentToResolve.setPackage(pkgInfo.packageName);

            List<ResolveInfo> apps = manager.queryIntentActivities(intentToResolve, 0);

            ResolveInfo ri = apps.isEmpty() ? null : apps.get(0);

            if (ri != null) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                intent.setComponent(cn);
                context.startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Null or empty URLs are ignored, and a URL that no app can view is dropped silently.
     */
    public static void openUrl(final Context context, final String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

}

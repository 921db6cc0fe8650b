/*
 * Shows user-installed apps, except this app itself, as a list whose rows offer uninstall. The
 * constructor wires up the shared apps list, the adapter and the package listener, then starts a
 * LoadAppsTask. reloadApps builds a fresh sorted list off the UI thread, and LoadAppsTask swaps it
 * into apps. While attached to a window, the view listens on EventBus for package changes, each of
 * which can start another reload.
 */
package com.drarino.appstore.uninstall;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.AttributeSet;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.main.ui.OKListView;
import com.drarino.appstore.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UninstalledAppList extends OKListView {

    public UninstalledAppList(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // apps must exist before setAdapter, because the adapter reads list.apps for its count as
        // soon as it is attached.
        apps = new ArrayList<>();
        adapter = new AppListAdapter(this, context);
        packageListener = new PackageChangeListener(this);

        setAdapter(adapter);
        setDividerHeight(0);
        new LoadAppsTask(this).execute();
        removeFooter(footView);
    }

    /**
     * Synchronized because the constructor and package-change events can each start a LoadAppsTask
     * that calls this concurrently. Builds a new list off the UI thread; LoadAppsTask puts it in
     * apps on the UI thread, where the adapter reads it.
     */
    public synchronized List reloadApps() {
        List loaded = new ArrayList<AppInfo>();
        List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(0);
        if (pkgs != null) {
            for (PackageInfo pi : pkgs) {
                ApplicationInfo ai = pi.applicationInfo;
                // Skips any package whose flags include FLAG_SYSTEM.
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setIcon(ai.loadIcon(context.getPackageManager()));
                    appInfo.setVersion(pi.versionName);
                    appInfo.setName(ai.loadLabel(context.getPackageManager()).toString());
                    // The size is that of the file at the package's publicSourceDir, as read by
                    // FileUtils.
                    appInfo.setSize(FileUtils.getFileSize(ai.publicSourceDir));
                    appInfo.setPackageName(pi.packageName);
                    // Leaves this app's own package out, so it is never offered for uninstall.
                    if (!getContext().getPackageName().equals(pi.packageName)) {
                        loaded.add(appInfo);
                    }
                    // Sorts again after each non-system package, so the list is in name order
                    // whenever the loop ends.
                    Collections.sort(loaded);
                }
            }
        }
        return loaded;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Package-change events reach this list only while it is attached. The unregister in
        // onDetachedFromWindow pairs with this call.
        EventBus.register(packageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.unregister(packageListener);
    }

    final List apps;
    final AppListAdapter adapter;
    private final Context context;
    private final PackageChangeListener packageListener;
}

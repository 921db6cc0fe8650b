/*
 * Keeps the process-wide list of pending updates and syncs it with the update store, the installed
 * packages and the server. load starts the store and sets a callback; a list load replaces
 * updateList, prunes entries whose installed version has caught up, then reports installed apps.
 * The server reply, handled by UpdateResponseListener, refreshes or adds entries. Changes made
 * here post an UpdateChangedEvent, and the requesting flag allows only one check request at a
 * time.
 */
package com.drarino.appstore.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.MainActivity;
import com.drarino.appstore.model.AppDetail;
import com.drarino.appstore.api.params.PackageVersionsParams;
import com.drarino.appstore.downloads.DownloadRequester;
import com.drarino.appstore.main.ui.AppEntity;
import com.drarino.appstore.net2.StoreApi;
import com.drarino.appstore.updatedb.UpdateStore;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.ConfigPrefs;
import com.drarino.appstore.utils.StorageState;
import com.drarino.appstore.utils.StorageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateManager {

    /**
     * Eagerly created singleton that holds all state.
     */
    private static UpdateManager instance = new UpdateManager();
    /**
     * Raw list of UpdateInfo, null-checked on each pass. getUpdates returns this same list, so
     * callers see the live contents.
     */
    final List updateList = new ArrayList();
    /**
     * True from sending a check until UpdateResponseListener sees NET_REQUEST_FINISHED; while it
     * is set, further checks are dropped.
     */
    boolean requesting;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return instance;
    }

    /**
     * Copies only the size, download key, icon URL and name; the row later looks up the task by
     * that same download key.
     */
    public static AppEntity toAppEntity(UpdateInfo info) {
        AppEntity appEntity = new AppEntity();
        appEntity.setFileSize(info.getSize());
        appEntity.setDownloadUrl(info.getDownloadKey());
        appEntity.setIconUrl(info.getIconUrl());
        appEntity.setName(info.getAppName());
        return appEntity;
    }

    /**
     * Returns the first entry with an equal package name, or null. packageName must not be null,
     * since equals is called on it.
     */
    UpdateInfo findByPackage(String packageName) {
        Iterator iterator = this.updateList.iterator();
        UpdateInfo info;
        while (iterator.hasNext()) {
            info = (UpdateInfo) iterator.next();
            if (info != null && packageName.equals(info.getPackageName())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Overwrites the offered version, size, icon, download key and product id, and clears ignored,
     * so an update ignored earlier shows again after a refresh. The installed version fields are
     * kept.
     */
    final void refreshUpdateInfo(UpdateInfo info, AppDetail appDetail) {
        info.setNewVersionDesc(appDetail.getDescription());
        info.setNewVersionCode(appDetail.getVersionCode());
        info.setNewVersionName(appDetail.getVersionName());
        info.setSize(appDetail.getSize());
        info.setIconUrl(appDetail.getIconUrl());
        info.setDownloadKey(appDetail.getDownloadUrl());
        info.setProductId(appDetail.getProductId());
        info.setIgnored(false);
        UpdateStore.getInstance().changeUpdate(info, false);
        notifyChanged();
    }

    /**
     * Adds an entry only for an installed package. Installed version code and name come from the
     * package manager; offered ones come from the server.
     */
    void addUpdateInfo(AppDetail appDetail) {
        MainActivity activity = AppContext.getMainActivity();
        UpdateInfo updateInfo = new UpdateInfo();
        PackageInfo info = AndroidUtils.getPackageInfo(activity, appDetail.getPackageName());
        if (info == null) {
            return;
        }
        updateInfo.setNewVersionDesc(appDetail.getDescription());
        updateInfo.setIconUrl(appDetail.getIconUrl());
        updateInfo.setNewVersionCode(appDetail.getVersionCode());
        updateInfo.setNewVersionName(appDetail.getVersionName());
        updateInfo.setPackageName(appDetail.getPackageName());
        updateInfo.setProductId(appDetail.getProductId());
        updateInfo.setSize(appDetail.getSize());
        updateInfo.setAppName(appDetail.getName());
        updateInfo.setDownloadKey(appDetail.getDownloadUrl());
        updateInfo.setVersionCode(info.versionCode);
        updateInfo.setInstalledVersionName(info.versionName);
        updateInfo.setIgnored(false);
        // Saved to the store and added without checking for an existing entry, so callers first
        // look up by package, as UpdateResponseListener does.
        UpdateStore.getInstance().saveUpdate(updateInfo, false);
        this.updateList.add(updateInfo);
        notifyChanged();
    }

    /**
     * Drops the call if a check is already running; the flag is set before the request is sent.
     */
    private void sendUpdateRequest(List list) {
        if (!this.requesting) {
            this.requesting = true;
            UpdateResponseListener callback = new UpdateResponseListener(this);
            PackageVersionsParams params = new PackageVersionsParams();
            params.setItems(list);
            StoreApi.checkUpdate(params, callback);
        }
    }

    /**
     * Collects entries whose package is missing or whose installed code is at least the offered
     * code. They are removed in a second pass so the list is not changed while iterated. Example:
     * installed 12 with offered 12 is removed, while installed 11 with offered 12 stays.
     */
    final void removeUpToDate() {
        Context context;
        context = AppContext.getAppContext();
        List list = new ArrayList();
        Iterator iterator = updateList.iterator();

        do {
            if (!iterator.hasNext())
                break;
            UpdateInfo info = (UpdateInfo) iterator.next();
            if (info != null) {
                PackageInfo packageInfo = AndroidUtils.getPackageInfo(context, info.getPackageName());
                if (packageInfo != null && packageInfo.versionCode >= info.getNewVersionCode() || packageInfo == null) {
                    list.add(info);
                }
            }
        } while (true);

        for (Iterator removedIterator = list.iterator(); removedIterator.hasNext();) {
            updateList.remove(removedIterator.next());
        }

        // The store deletion and the change event happen even when nothing was removed.
        UpdateStore.getInstance().deleteUpdates(list, false);
        notifyChanged();
    }

    /**
     * Removes only the first match and breaks at once, so the iterator is not advanced after the
     * list changed. The notification refreshes whether or not a match was found.
     */
    public void removeByPackage(String packageName) {
        Iterator iterator = updateList.iterator();
        UpdateInfo updateInfo;
        while (iterator.hasNext()) {
            updateInfo = (UpdateInfo) iterator.next();
            if (updateInfo != null && updateInfo.getPackageName().equals(packageName)) {
                updateList.remove(updateInfo);
                notifyChanged();
                break;
            }
        }
        UpdateNotifier.showUpdateNotification(updateList);
    }

    public void load() {
        UpdateStore.getInstance().start();
        UpdateStore.getInstance().setListener(new UpdateDatabaseCallback(this));
    }

    /**
     * Runs only when the preferences say a check is due. It sends tracked entries with their
     * installed and offered codes, plus each untracked non-system package with its own code as
     * both current and known.
     */
    final void reportInstalledApps() {
        if (ConfigPrefs.getInstance().isUpdateCheckDue()) {
            List<PackageInfo> installedPkgs = AppContext.getAppContext().getPackageManager().getInstalledPackages(0);
            if (installedPkgs == null) {
                return;
            }
            List infos = new ArrayList();
            for (Iterator iterator = updateList.iterator(); iterator.hasNext();) {
                UpdateInfo updateInfo = (UpdateInfo) iterator.next();
                if (updateInfo == null) {
                    continue;
                }
                com.drarino.appstore.model.UpdateInfo version = new com.drarino.appstore.model.UpdateInfo();
                version.setPackageName(updateInfo.getPackageName());
                version.setCurrentVersion(updateInfo.getVersionCode());
                version.setKnownVersion(updateInfo.getNewVersionCode());
                infos.add(version);
            }

            PackageInfo packageinfo = null;
            for (Iterator iterator = installedPkgs.iterator(); iterator.hasNext();){
                packageinfo = (PackageInfo) iterator.next();
                // skip system apps and packages already tracked
                if ((ApplicationInfo.FLAG_SYSTEM & packageinfo.applicationInfo.flags) != 0 || findByPackage(packageinfo.packageName) != null) {
                    continue;
                }
                com.drarino.appstore.model.UpdateInfo version;
                version = new com.drarino.appstore.model.UpdateInfo();
                version.setPackageName(packageinfo.packageName);
                version.setCurrentVersion(packageinfo.versionCode);
                version.setKnownVersion(packageinfo.versionCode);
                infos.add(version);
            }

            sendUpdateRequest(infos);
        }
    }

    public List<UpdateInfo> getUpdates() {
        return this.updateList;
    }

    void notifyChanged() {
        EventBus.post(new UpdateChangedEvent());
    }

    /**
     * Requests a download for each unignored entry, only when storage is VALID; this method does
     * not look for an existing task first.
     */
    public void startAutoDownloads() {
        if (StorageUtils.checkStorage(true) == StorageState.VALID) {
            Iterator updateIterator = updateList.iterator();
            UpdateInfo info;
            while (updateIterator.hasNext()) {
                info = (UpdateInfo) updateIterator.next();
                if (info == null || info.isIgnored()) {
                    continue;
                }
                DownloadRequester.getInstance().requestDownload(toAppEntity(info), null);
            }
        }
    }

    public void ignoreUpdate(UpdateInfo info) {
        info.setIgnored(true);
        UpdateStore.getInstance().changeUpdate(info, false);
        notifyChanged();
        UpdateNotifier.showUpdateNotification(updateList);
    }

    /**
     * Marks each entry ignored and saves it, posting one change event per entry. The notification
     * is refreshed once the iterator is exhausted.
     */
    public void ignoreAll() {
        Iterator iterator = updateList.iterator();
        do {
            if (iterator.hasNext()) {
                UpdateInfo info = (UpdateInfo) iterator.next();
                if (info != null) {
                    info.setIgnored(true);
                    UpdateStore.getInstance().changeUpdate(info, false);
                    notifyChanged();
                }
            } else {
                UpdateNotifier.showUpdateNotification(updateList);
                return;
            }
        } while (true);
    }

    /**
     * Counts non-null entries that are not ignored; for example, three entries with one ignored
     * give 2.
     */
    public int getUnignoredCount() {
        int i = 0;
        Iterator iterator = updateList.iterator();
        UpdateInfo info;
        while (iterator.hasNext()) {
            info = (UpdateInfo) iterator.next();
            if (info == null || info.isIgnored()) {
                continue;
            }
            i++;
        }
        return i;
    }
}

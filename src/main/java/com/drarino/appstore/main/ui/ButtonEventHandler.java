/*
 * Turns download, install and package events into button states for a single AppListItemView. Most
 * handlers drop events whose item key differs from the entity's download URL, then either set a
 * LayoutStatus directly or pass the item to the view (updateDownloadState, onInstallStarted,
 * onInstallCheck) so it derives the state itself. onPackageChanged has no key check: it looks up
 * the task by download URL or queries the installed version instead. The handler holds no state
 * besides the view it serves.
 */
package com.drarino.appstore.main.ui;

import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.DownloadStatus;
import com.drarino.appstore.downloads.DownloadItem;
import com.drarino.appstore.downloads.ui.DownloadItemHolder;
import com.drarino.appstore.downloads.ui.DownloadItemRef;
import com.drarino.appstore.downloads.ui.DownloadItemWrapper;
import com.drarino.appstore.downloads.ui.IndexedName;
import com.drarino.appstore.downloads.ui.ItemRefreshEvent;
import com.drarino.appstore.downloads.ui.ProgressEvent;
import com.drarino.appstore.downloads.ui.StatusChangedEvent;
import com.drarino.appstore.utils.AndroidUtils;

/**
 * Routes download and install events to one AppListItemView. Every handler returns early while
 * appEntity is null or when the event's item key differs from appEntity's key.
 */
class ButtonEventHandler {
    final AppListItemView itemView;

    ButtonEventHandler(AppListItemView itemView) {
        this.itemView = itemView;
    }

    public void onPackageChanged(IndexedName event) {
        if (itemView.appEntity == null) {
            return;
        }

        // 事件类型2：按下载任务状态刷新；其它：按安装状态刷新
        if (event.index == 2) {
            // The task is looked up by the entity's download URL, the same value the other
            // handlers compare with item keys.
            final DownloadItem task = DownloadManager.getInstance().findTask(itemView.appEntity.getDownloadUrl());
            if (task != null) {
                // Only a completed task changes the button here; tasks in other states keep the
                // button they already show.
                if (task.getStatus() == DownloadStatus.COMPLETED) {
                    // 更新按钮
                    // 对于正在下载的按钮不作处理
                    if (event.packageName.equals(task.getPackageName())) {
                        itemView.setLayoutStatus(LayoutStatus.INSTALL);
                    }
                }
            }
            // 任务被删除(或不存在)
            else {
                itemView.setLayoutStatus(LayoutStatus.FREE);
            }
        }
        else {
            // When the package is not installed, this branch leaves the button unchanged.
            if (AndroidUtils.isPackageInstalled(itemView.getContext(), itemView.appEntity.getPackageName())) {
                // Compares the store's version with the installed one: store 12 and installed 12
                // gives OPEN, while store 13 and installed 12 gives UPDATE.
                if (itemView.appEntity.getVersionCode() <= AndroidUtils.getVersionCode(itemView.getContext(), itemView.appEntity.getPackageName())) {
                    itemView.setLayoutStatus(LayoutStatus.OPEN);
                }
                else {
                    itemView.setLayoutStatus(LayoutStatus.UPDATE);
                }
            }
        }
    }

    public void onInstallFailed(DownloadItemHolder downloadItemHolder) {
        if (downloadItemHolder == null || itemView.appEntity == null
                || !downloadItemHolder.item.getKey().equals(itemView.appEntity.getDownloadUrl())) {
            return;
        }
        // The view receives the failed item and runs its own install check to choose the new
        // state.
        itemView.onInstallCheck(downloadItemHolder.item);
    }

    public void onInstallStarted(DownloadItemWrapper installEvent) {
        if (installEvent == null || itemView.appEntity == null
                || !installEvent.item.getKey().equals(itemView.appEntity.getDownloadUrl())) {
            return;
        }
        itemView.onInstallStarted(installEvent.item);
    }

    public void onProgress(ProgressEvent progressEvent) {
        if (progressEvent == null || itemView.appEntity == null
                || !progressEvent.item.getKey().equals(itemView.appEntity.getDownloadUrl())) {
            return;
        }
        itemView.updateDownloadState(progressEvent.item);
    }

    public void onTaskRemoved(ItemRefreshEvent itemRefreshEvent) {
        if (itemRefreshEvent == null || itemView.appEntity == null
                || !itemRefreshEvent.item.getKey().equals(itemView.appEntity.getDownloadUrl())) {
            return;
        }
        // After a task is removed, an installed version at least as new as the store's gives OPEN,
        // and anything else gives FREE.
        if (itemView.appEntity.getVersionCode() <= AndroidUtils.getVersionCode(itemView.getContext(), itemView.appEntity.getPackageName())) {
            itemView.setLayoutStatus(LayoutStatus.OPEN);
        }
        else {
            itemView.setLayoutStatus(LayoutStatus.FREE);
        }
    }

    public void onStatusChanged(StatusChangedEvent statusChangedEvent) {
        if (statusChangedEvent == null || itemView.appEntity == null
                || !statusChangedEvent.item.getKey().equals(itemView.appEntity.getDownloadUrl())) {
            return;
        }
        // Status and change events both let the view derive its state from the item.
        itemView.updateDownloadState(statusChangedEvent.item);
    }

    public void onTaskChanged(DownloadItemRef downloadItemRef) {
        if (downloadItemRef == null || itemView.appEntity == null
                || !downloadItemRef.item.getKey().equals(itemView.appEntity.getDownloadUrl())) {
            return;
        }
        itemView.updateDownloadState(downloadItemRef.item);
    }
}

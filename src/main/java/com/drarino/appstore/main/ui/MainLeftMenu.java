/*
 * Builds a white side-menu panel that shows six fixed entries in a ListView through MenuAdapter,
 * and runs the check-for-new-version flow for the menu. checkUpdate is the entry point of that
 * flow. While the updating flag is set, it returns at once. When ConfigPrefs already reports a
 * newer version, it looks up the download task for that version's URL: a completed download gets
 * an install dialog, and anything else gets an update dialog. Otherwise it sets updating and asks
 * StoreApi to check the version through an UpdateListener that holds this menu and the tapped item
 * view.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.drarino.appstore.R;
import com.drarino.appstore.TrackedFragment;
import com.drarino.appstore.net2.StoreApi;
import com.drarino.appstore.commentdialog.ConfirmDialog;
import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.DownloadStatus;
import com.drarino.appstore.downloads.DownloadItem;
import com.drarino.appstore.utils.ConfigPrefs;

import java.util.ArrayList;
import java.util.List;

public class MainLeftMenu extends RelativeLayout implements TrackedFragment {
    private final ListView listView;
    private final MenuAdapter adapter;
    List menuItems;
    IndexCallback onLeftMenuClickListener;
    boolean updating;
    final Animation rotateAnimation;

    public MainLeftMenu(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // menuItems is filled before the adapter is built, so the list already exists whenever the
        // adapter reads it.
        this.initMenuItems();
        this.adapter = new MenuAdapter(this);
        setBackgroundColor(getResources().getColor(R.color.white));
        listView = new ListView(context);
        listView.setCacheColorHint(getResources().getColor(R.color.white));
        listView.setId(1);
        addView(listView);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        this.adapter.notifyDataSetChanged();
        // The duration is forced to 2000 ms whatever the animation resource declares; the field is
        // package-visible so the listener classes given this menu can reach it.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.center_rotate);
        rotateAnimation.setDuration(2000);

    }

    @Override
    public boolean isBackHandled() {
        // Always reports the back press as handled.
        return true;
    }

    @Override
    public String getCurrentPath() {
        return "OKAPPSTORE_UPDATE:";
    }

    @Override
    public String getWholePath() {
        return getCurrentPath();
    }

    public void setOnLeftMenuClick(final IndexCallback onClick) {
        this.onLeftMenuClickListener = onClick;
    }

    /**
     * Synchronized with the updating flag so that two quick taps cannot both start a version
     * request.
     */
    final synchronized void checkUpdate(MenuItemView itemView) {
        if (updating) {
            return;
        }
        if (ConfigPrefs.getInstance().hasNewVersion()) {
            final DownloadItem task = DownloadManager.getInstance().findTask(ConfigPrefs.getInstance().getNewVersionUrl());
            if (task != null && task.getStatus() == DownloadStatus.COMPLETED) {
                // The dialog is already shown when the listener is attached, because
                // showInstallDialog returns it after show().
                showInstallDialog().setListener(new DownloadMenuListener(this, task));
            } else {
                showUpdateDialog();
            }
        } else {
            // Set before the request, so later taps return early until something resets the
            // package-visible flag.
            updating = true;
            StoreApi.checkVersion(new UpdateListener(this, itemView));
        }
    }

    private ConfirmDialog showInstallDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setContent(ConfigPrefs.getInstance().getNewVersionInfo());
        confirmDialog.showInstall();
        confirmDialog.show();
        return confirmDialog;
    }

    /**
     * The order of the adds is the order of the menu rows; each MenuItem pairs a label string, an
     * icon and a view id.
     */
    private void initMenuItems() {
        this.menuItems = new ArrayList();
        this.menuItems.add(new MenuItem(R.string.app_manager, R.drawable.icon_menu_manage, R.id.menu_down_manager));
        this.menuItems.add(new MenuItem(R.string.setting, R.drawable.icon_menu_setting, R.id.menu_settings));
        this.menuItems.add(new MenuItem(R.string.feedback, R.drawable.icon_menu_feedback, R.id.menu_feedback));
        this.menuItems.add(new MenuItem(R.string.about_us, R.drawable.icon_menu_info, R.id.menu_about));
        this.menuItems.add(new MenuItem(R.string.share_with_friends, R.drawable.icon_menu_share, R.id.menu_share));
        this.menuItems.add(new MenuItem(R.string.check_new_version, R.drawable.icon_menu_update, R.id.menu_check_update));
    }

    /**
     * The listener receives both this menu and the dialog, so it can act on the dialog's buttons.
     */
    void showUpdateDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setListener(new AppDownloadListener(this, confirmDialog));
        confirmDialog.setTitle(R.string.update);
        confirmDialog.setContent(ConfigPrefs.getInstance().getNewVersionInfo());
        confirmDialog.showUpdate();
        confirmDialog.show();
    }
}

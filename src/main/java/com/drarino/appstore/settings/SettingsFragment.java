/*
 * Builds the settings screen in code each time its view is created: a header above a scroll view
 * that holds one vertical list. The list has four titled sections of SwitchSettingItemView rows
 * for general, data saving, download and install, and system settings. Ids come from a counter so
 * that the scroll view can be placed below the header. The download path row is built in one of
 * two ways depending on the number of storage paths, and it opens a choice dialog only when there
 * is more than one path. Header clicks go to a SettingsViewCallback and row clicks to small
 * listener classes given this fragment.
 */
package com.drarino.appstore.settings;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarino.appstore.BaseFragment;
import com.drarino.appstore.R;
import com.drarino.appstore.commentdialog.RadioListDialog;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.ConfigPrefs;
import com.drarino.appstore.utils.StorageUtils;
import com.drarino.appstore.view.BorderTextView;
import com.drarino.appstore.view.HeadView;
import com.drarino.appstore.view.HeaderViewClickListener;

public class SettingsFragment extends BaseFragment {
    private HeadView headView;
    private ScrollView scrollView;
    private LinearLayout settingsList;
    private RelativeLayout rootLayout;
    SwitchSettingItemView downloadPathItem;
    /**
     * Starts at 1 and only grows, so views made by this fragment get distinct non-zero ids even
     * when the content is rebuilt.
     */
    private int nextId = 1;

    private final HeaderViewClickListener headListener = new SettingsViewCallback(this);
    /**
     * Titles have a d1 border on top and bottom and a fixed d50 height, and are made non-clickable
     * so taps on them do nothing.
     */
    private TextView createSectionTitle(int title){
        BorderTextView section = new BorderTextView(getActivity());
        Rect rect = new Rect(0, AndroidUtils.getDimenPixelSize(R.dimen.d1), 0,
    			AndroidUtils.getDimenPixelSize(R.dimen.d1));
    	section.setBorder(rect);
    	section.setId(nextId++);
    	section.setText(title);
    	section.setPadding(AndroidUtils.getDimenPixelSize(R.dimen.d20), 0, 0, 0);
    	section.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    	section.setTextAppearance(getActivity(), R.style.gray32_sp16);
    	section.setBackgroundColor(getResources().getColor(R.color.gray_bk));
    	section.setClickable(false);
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,AndroidUtils.getDimenPixelSize(R.dimen.d50));
    	section.setLayoutParams(params);
    	
    	return section;
    }
    /**
     * The clear cache row's click listener is built with a ClearCacheListener.
     */
    private View createClearCacheItem() {
        SwitchSettingItemView option_clear_cache = new SwitchSettingItemView(this,
                getActivity(), R.string.clear_image_cache, R.string.clear_image_cache_des, false);
        option_clear_cache.setBackgroundResource(R.drawable.app_item_bk);

        ClearCacheListener listener = new ClearCacheListener(this);

        option_clear_cache
                .setOnClickListener(new ClearCacheDialogClickListener(this, listener));

        return option_clear_cache;
    }

    private View createDownloadPathItem() {
        // Zero or one storage path means there is nothing to choose from.
        int pathCount = StorageUtils.getStoragePaths().size();
        // With one path the title is download_path_no_choose, and with zero it is no_valid_sdcard;
        // the text from the first "[" to the end gets a smaller gray style, and the current
        // directory is shown below without an arrow or click listener.
        if (pathCount <= 1) {
            downloadPathItem = new SwitchSettingItemView(this,getActivity(), R.string.empty,
                    R.string.download_manager, false);
            String title = getResources().getString(
                    pathCount == 1 ? R.string.download_path_no_choose : R.string.no_valid_sdcard);
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            ssb.setSpan(new TextAppearanceSpan(getActivity(), R.style.gray8c_sp11),
                    title.indexOf("["), title.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            downloadPathItem.setTitleText(ssb);
            downloadPathItem.setSubtitleText(ConfigPrefs.getInstance().getDownloadDir());
        } else {
            downloadPathItem = new SwitchSettingItemView(this, getActivity(), R.string.download_path,
                    R.string.download_manager, false);

            // Here the subtitle has an arrow, and a click opens a RadioListDialog given every
            // storage path and the current download path, with choices going to a
            // DownloadPathListener.
            downloadPathItem.setSubtitleWithArrow(ConfigPrefs.getInstance().getDownloadDir());

            RadioListDialog chooseDialog = new RadioListDialog(getActivity());
            DownloadPathListener listener = new DownloadPathListener(this);

            downloadPathItem.setOnClickListener(new ShowDialogClickListener(this, chooseDialog));
            chooseDialog.setListener(listener);

            chooseDialog.setTitle(R.string.download_path);
            chooseDialog.setOptions(StorageUtils.getStoragePaths(), ConfigPrefs.getInstance()
                    .getDownloadPath());
        }

        // Both branches get the same background and are made clickable, including the one without
        // a click listener.
        downloadPathItem.setBackgroundResource(R.drawable.app_item_bk);
        downloadPathItem.setClickable(true);

        return downloadPathItem;
    }

    /**
     * Each call makes a new tree and replaces the fields, and the order in which rows are added
     * here is the order on screen.
     */
    public void buildContent() {
    	FragmentActivity host = getActivity();
    	rootLayout = new RelativeLayout(host);
    	headView = new HeadView(host, null);
    	headView.setTitle(R.string.setting);
    	// The header needs an id so the scroll view's BELOW rule can refer to it.
    	headView.setId(nextId++);
    	headView.setOnHeaderViewClickListener(headListener);
    	RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	headParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	rootLayout.addView(headView,headParams);
    	
    	scrollView = new ScrollView(host);
    	scrollView.setId(nextId++);
    	scrollView.setVerticalScrollBarEnabled(false);
    	RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	scrollParams.addRule(RelativeLayout.BELOW,headView.getId());
    	rootLayout.addView(scrollView, scrollParams);
    	
        settingsList = new LinearLayout(host);
        settingsList.setId(nextId++);
        settingsList.setOrientation(LinearLayout.VERTICAL);
        settingsList.setBackgroundColor(getResources().getColor(R.color.white));
        // The bottom padding of d27 leaves space after the last row.
        settingsList.setPadding(0, 0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d27));
        RelativeLayout.LayoutParams settingsListsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollView.addView(settingsList);
        //general setting
        settingsList.addView(createSectionTitle(R.string.general_setting));
        // Toggle rows pass a string and a boolean to SwitchSettingItemView along with the title
        // and description texts.
        settingsList.addView(new SwitchSettingItemView(this, host, R.string.toggle_push, R.string.toggle_push_des,
                "tooggle push", true));
        settingsList.addView(new SwitchSettingItemView(this, host, R.string.toggle_update, R.string.toggle_update_des,
                "toggle update", false));
        //data saving setting
        settingsList.addView(createSectionTitle(R.string.data_saving_setting));
        settingsList.addView(new SwitchSettingItemView(this, host, R.string.auto_update_via_wifi,
                R.string.auto_update_via_wifi_des, "auto update", true));
        settingsList.addView(new SwitchSettingItemView(this, host, R.string.pause_battery,
                R.string.pause_battery_des, "pause battery low", false));
        //download/install setting
        settingsList.addView(createSectionTitle(R.string.download_install));
        // Built before it is added so that its starting checked state can be read.
        SwitchSettingItemView autoInstallItem = new SwitchSettingItemView(this, host, R.string.auto_install_apps,
                R.string.auto_install_apps_des, "auto install", true);
        // The switch click listener is attached only when the switch starts unchecked.
        if(!autoInstallItem.isChecked()){
        	autoInstallItem.setSwitchClickListener(new AutoInstallClickListener(this,autoInstallItem));
        }
        settingsList.addView(autoInstallItem);
        settingsList.addView(new SwitchSettingItemView(this, host, R.string.install_after_download,
                R.string.empty, "open install", true));
        settingsList.addView(new SwitchSettingItemView(this, host, R.string.delete_apk_installed,
                R.string.delete_apk_installed_des, "delete install", true));
        // The download path row sits at the end of the download and install section.
        settingsList.addView(createDownloadPathItem());
        //system setting
        settingsList.addView(createSectionTitle(R.string.system_setting));
        settingsList.addView(createClearCacheItem());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The whole tree is rebuilt on every view creation rather than cached.
    	buildContent();
        return rootLayout;
    }
}

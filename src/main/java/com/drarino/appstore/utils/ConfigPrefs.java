/*
 * Keeps the store's settings and new-version details in one private SharedPreferences file and
 * reports the settings to the stats reporter. A single instance holds the preferences and one
 * shared editor. Each save method puts one value and commits it at once, so the value is written
 * by the time the call returns. Readers fall back to fixed defaults, false for most flags, and
 * initDefaults writes the first-run values once. reportSettings and applySetting map the same
 * string keys onto StatEvent names.
 */
package com.drarino.appstore.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.drarino.appstore.R;
import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigPrefs {

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    /**
     * Created when the class is first loaded. The constructor calls getSharedPreferences on
     * AppContext.getAppContext(), so that context must be set up before ConfigPrefs is first used.
     */
    private static ConfigPrefs instance = new ConfigPrefs();

    private ConfigPrefs() {
        prefs = AppContext.getAppContext().getSharedPreferences("OK_CONFIG", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static ConfigPrefs getInstance() {
        return instance;
    }

    /**
     * Sends one event carrying every toggle plus the current network type name; a JSONException
     * drops the whole report. The prompt-network entry comes from isPromptConNet, not from a
     * stored flag.
     */
    public void reportSettings(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put(StatEvent.SETTINGS_AUTO_INSTALL.getValue(), getBooleanSetting("auto install"));
            json.put(StatEvent.SETTINGS_AUTO_UPDATE_VIA_WIFI.getValue(), getBooleanSetting("auto update"));
            json.put(StatEvent.SETTINGS_DELETE_AFTER_INSTALL.getValue(), getBooleanSetting("delete install"));
            json.put(StatEvent.SETTINGS_INSTALL_AFTER_DOWNLOAD.getValue(), getBooleanSetting("open install"));
            json.put(StatEvent.SETTINGS_PAUSE_DOWNLOAD_WHEN_BATTERY_IS_LOW.getValue(), getBooleanSetting("pause battery low"));
            json.put(StatEvent.SETTINGS_PROMPT_CON_NET.getValue(), isPromptConNet());
            json.put(StatEvent.SETTINGS_TOGGLE_PUSH.getValue(), getBooleanSetting("tooggle push"));
            json.put(StatEvent.SETTINGS_TOGGLE_UPDATE.getValue(), getBooleanSetting("toggle update"));
            json.put(StatEvent.NETWORK_TYPE.getValue(), NetworkUtils.getNetworkTypeName(context));
            StatsReporter.trackJson(StatEvent.SETTINGS_START_STATISTICS.getValue(), json, false);
        } catch(JSONException e) {
        }
    }

    /**
     * Reports a toggle change as a count of 1 for on and 0 for off and does not store the value. A
     * name outside the seven known keys leaves action empty, and nothing is reported.
     */
    public void applySetting(Context context, String name, boolean isOpen){
        String action = "";
        int open = (isOpen) ? 1 : 0;
        if(name.equals("auto install")){
            action = StatEvent.SETTINGS_AUTO_INSTALL.getValue();
        } else if(name.equals("auto update")){
            action = StatEvent.SETTINGS_AUTO_UPDATE_VIA_WIFI.getValue();
        } else if(name.equals("delete install")){
            action = StatEvent.SETTINGS_DELETE_AFTER_INSTALL.getValue();
        } else if(name.equals("open install")){
            action = StatEvent.SETTINGS_INSTALL_AFTER_DOWNLOAD.getValue();
        } else if(name.equals("pause battery low")){
            action = StatEvent.SETTINGS_PAUSE_DOWNLOAD_WHEN_BATTERY_IS_LOW.getValue();
        } else if(name.equals("tooggle push")){
            action = StatEvent.SETTINGS_TOGGLE_PUSH.getValue();
        } else if(name.equals("toggle update")){
            action = StatEvent.SETTINGS_TOGGLE_UPDATE.getValue();
        }

        if(!action.equals("")){
            StatsReporter.trackCount(action, open, false);
        }
    }

    public void saveLong(String key, long value){
        editor.putLong(key, value);
        editor.commit();
    }

    public void saveString(String key, String value){
        editor.putString(key, value);
        editor.commit();
    }

    public void saveBoolean(String key, boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setAllDownloadsDone(boolean done) {
        editor.putBoolean("all downloads done", done);
        editor.commit();
    }

    /**
     * Missing keys read as false, so a setting that was never written is off.
     */
    public boolean getBooleanSetting(String key){
        return prefs.getBoolean(key, false);
    }

    /**
     * Missing keys read as 0.
     */
    public int getInt(String key){
        return prefs.getInt(key, 0);
    }


    public void setHasNewVersion(boolean hasVersion) {
        saveBoolean("okmobo has a new version", hasVersion);
        editor.commit();
    }

    /**
     * Resolves the okmobo/downloads folder under the chosen storage root and creates it if needed;
     * an empty string means it could not be created.
     */
    public String getDownloadDir() {
        return FileUtils.getDownloadsPath(
                getDownloadPath());
    }

    /**
     * The stored storage root, or the primary external storage directory when none has been
     * chosen.
     */
    public String getDownloadPath() {
        return getString("down load path",
                StorageUtils.getExternalStoragePath());
    }

    public String getString(String key, String defValue){
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue){
        return prefs.getBoolean(key, defValue);
    }

    public void setNewVersionUrl(String url){
        saveString("okmobo new version url", url);
        editor.commit();
    }

    public void setShareVersionUrl(String url){
        saveString("okmobo share version url", url);
        editor.commit();
    }

    public boolean isAutoInstall(){
        return getBooleanSetting("auto install");
    }

    /**
     * A fixed 2; no preference is read.
     */
    public int getMaxDownloadCount(){
        return 2;
    }

    public void setNewVersionInfo(String info){
        saveString("okmobo new version info", info);
        editor.commit();
    }

    public void setNewVersionIconUrl(String url){
        saveString("okmobo new version icon url", url);
        editor.commit();
    }

    public boolean isDeleteAfterInstall() {
        return getBooleanSetting("delete install");
    }

    public boolean isAutoUpdate() {
        return getBooleanSetting("auto update");
    }

    public boolean isOpenInstall() {
       return getBooleanSetting("open install");
    }

    public boolean isPauseOnBatteryLow() {
        // The stored flag alone is not enough. DeviceInfo.getBatteryLevel() must also be below 20.
        return getBooleanSetting("pause battery low") && (DeviceInfo.getBatteryLevel() < 20);
    }

    /**
     * Runs once, because the "has build default vaue" flag is set in the same pass and later calls
     * leave user choices alone. "auto install" and "auto update" are not written, so they read as
     * false. The zero check time makes isUpdateCheckDue true on the next check.
     */
    public void initDefaults() {
        if(!getBoolean("has build default vaue", false)) {
            saveBoolean("tooggle push", true);
            saveBoolean("toggle update", true);
            saveBoolean("pause battery low", true);
            saveBoolean("open install", true);
            saveBoolean("delete install", true);
            saveBoolean("has build default vaue", true);

            //init update check time
            saveLong("last check update time", 0);
        }
    }

    public boolean isAutoInstallStored(){
        return getBoolean("auto install", false);
    }

    /**
     * Due when at least one day has passed since the stored time: a missing or zero time is always
     * due, while a check made 23 hours ago is not.
     */
    public boolean isUpdateCheckDue() {
        long lastChecked = prefs.getLong("last check update time", 0);
        long timeDiff = System.currentTimeMillis() - lastChecked;
        // one day in milliseconds
        return timeDiff >= DateUtils.DAY_IN_MILLIS;
    }

    /**
     * True when the stored "prompt network" string equals the default_view resource, or when no
     * value is stored, since the default is that same resource.
     */
    public boolean isPromptConNet() {
        String default_view = AppContext.getAppContext().getResources()
                .getString(R.string.default_view);
        return default_view.equals(getString("prompt network", default_view));
    }

    public boolean hasNewVersion() {
      return getBoolean("okmobo has a new version", false);
    }

    /**
     * Falls back to the built-in download address both when the key is missing and when it holds
     * an empty string.
     */
    public String getNewVersionUrl() {
        String url = getString("okmobo new version url",
                "http://www.appstore.example/download");

        if(url.equals(""))
            return "http://www.appstore.example/download";

        return url;
    }

    /**
     * Same fallback rule as getNewVersionUrl.
     */
    public String getShareVersionUrl() {
        String url = getString("okmobo share version url",
                "http://www.appstore.example/download");

        if(url.equals(""))
            return "http://www.appstore.example/download";

        return url;
    }

    /**
     * Empty string when no info has been stored.
     */
    public String getNewVersionInfo() {
        return getString("okmobo new version info","");
    }

    public String getNewVersionIconUrl() {
        return getString("okmobo new version icon url","");
    }

}

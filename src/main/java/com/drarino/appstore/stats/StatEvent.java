/*
 * Maps each statistics event or key name to the string that is sent in its place, and getValue()
 * returns that string. The section comments group the constants into base keys, page views and
 * search, settings state and clicks, download fields, tab page views, tag group values and click
 * actions. Every value string here differs from all the others, so a sent string always points
 * back to exactly one constant.
 */
package com.drarino.appstore.stats;

public enum StatEvent {

    /**
     * Holds a value like every other constant, so it can be passed wherever a StatEvent is
     * expected.
     */
    UNDEFINED("undefined"),

    // base
    NETWORK_TYPE("networkType"),

    //pv
    PV_MANAGER("pvManager"),
    PV_DOWNLOAD("pvDownload"),
    PV_UPDATE("pvUpdate"),
    PV_UNINSTALL("pvUninstall"),
    PV_SHARE("pvShare"),
    PV_UPDATE_ALL("pvUpdateAll"),
    PV_SEARCH("pvSearch"),
    PV_SEARCH_REFRESH("pvSearchRefresh"),
    PV_SEARCH_LIST("pvSearchList"),
    PV_SEARCH_PRODUCT("pvSearchProduct"),
    PV_SEARCH_BUTTON("pvSearchButton"),
    SEARCH_RESULT("searchResult"),
    SEARCH_KEY("key"),
    SEARCH_COUNT("count"),

    // settings
    SETTINGS_START_STATISTICS("settingsStatistics"),
    SETTINGS_TOGGLE_PUSH("settingsTogglePush"),
    SETTINGS_TOGGLE_UPDATE("settingsToggleUpdate"),
    SETTINGS_PROMPT_CON_NET("settingsPromptConNet"),
    /**
     * Several values are shorter than their constant names, such as this one, the battery ones and
     * the delete-after-install ones. Match sent data by value, not by name.
     */
    SETTINGS_AUTO_UPDATE_VIA_WIFI("settingsAutoUpdate"),
    SETTINGS_PAUSE_DOWNLOAD_WHEN_BATTERY_IS_LOW("settingsPauseDownloadDueToBattery"),
    SETTINGS_AUTO_INSTALL("settingsAutoInstall"),
    SETTINGS_INSTALL_AFTER_DOWNLOAD("settingsInstallAfterDownload"),
    SETTINGS_DELETE_AFTER_INSTALL("settingsRmAfterInstall"),
    SETTINGS_TOGGLE_PUSH_CLICK("settingsTogglePushClick"),
    SETTINGS_TOGGLE_UPDATE_CLICK("settingsToggleUpdateClick"),
    SETTINGS_PROMPT_CON_NET_CLICK("settingsPromptConNetClick"),
    SETTINGS_AUTO_UPDATE_VIA_WIFI_CLICK("settingsAutoUpdateClick"),
    SETTINGS_PAUSE_DOWNLOAD_WHEN_BATTERY_IS_LOW_CLICK("settingsPauseDownloadDueToBatteryClick"),
    SETTINGS_AUTO_INSTALL_CLICK("settingsAutoInstallClick"),
    SETTINGS_INSTALL_AFTER_DOWNLOAD_CLICK("settingsInstallAfterDownloadClick"),
    SETTINGS_DELETE_AFTER_INSTALL_CLICK("settingsRmAfterInstallClick"),
    SETTINGS_DOWNLOAD_PATH_CLICK("settingsDownloadPathClick"),
    SETTINGS_CLEAR_CACHE_CLICK("settingsClearCacheClick"),

    /**
     * ConnectionTimer.report() sends this value as the key for the measured duration.
     */
    SETTINGS_PROMPT_CON_NET_DURATION("settingsPromptConNetDuration"),

    START_DOWNLAOD("startDownlaod"),
    PRODUCT_ID("productId"),
    PACKAGE_NAME("packageName"),
    VERSION_CODE("versionCode"),
    DOWNLOAD_PATH("downloadPath"),
    DOWNLOAD_SUCCESS("downloadSuccess"),

    //pvs
    PV_HOME("pvHome"),
    PV_GAME("pvGame"),
    PV_APP("pvApp"),
    PV_GAME_RANK("pvGameRank"),
    PV_GAME_NEW("pvGameNew"),
    PV_GAME_FEATURED("pvGameFeatured"),
    PV_GAME_CATEGORY("pvGameCategory"),
    PV_GAME_COLLECTION("pvGameCollection"),
    PV_APP_FEATURED("pvAppFeatured"),
    /**
     * The value here differs from the constant's name, and the value string is what callers send.
     */
    PV_APP_RANK("pvAppTopApps"),
    PV_APP_NEW("pvAppNewApps"),
    PV_APP_CATEGORY("pvAppCategory"),
    // group value
    TAG_MUST_HAVE("mustHave"),
    TAG_HOT_APPS("hotApps"),
    TAG_OFFLINE_GAME("offlineGame"),
    TAG_NEW_GAME("newGame"),
    TAG_ONLINE_GAME("onlineGame"),

    // action
    CLICK_HOME_BANNER("homeBanner"),
    CLICK_HOME_BOOTH("homeBooth"),
    CLICK_HOME_TAG("homeTag"),
    CLICK_GAME_FEATURED_BANNER("gameFeaturedBanner"),
    CLICK_GAME_FEATURED_TAG("gameFeaturedTag"),
    CLICK_GAME_FEATURED_APP_DETAIL("gameFeaturedAppDetail"),
    CLICK_GAME_RANK_TOP_GAMES("gameRankTopGames"),
    CLICK_GAME_RANK_NEW_GAMES("gameRankNewGames"),
    CLICK_GAME_RANK_APP_DETAIL("gameRankAppDetail"),
    CLICK_GAME_COLLECTION_BANNER("gameCollectionBanner"),
    CLICK_GAME_COLLECTION_ICON_DETAIL("gameCollectionIconDetail"),
    CLICK_GAME_CATEGORY_TAG("gameCategoryTag"),
    CLICK_GAME_CATEGORY_LIST("gameCategoryList"),

    CLICK_APP_TOP_BANNER("appTopBanner"),
    CLICK_APP_NEW_BANNER("appNewBanner"),
    CLICK_APP_DETAIL("appDetail"),
    CLICK_APP_PACKAGE("appPackage"),
    CLICK_APP_VERSION_CODE("appVersionCode"),
    CLICK_APP_PATH("appPath"),


    VERSION("v");

    /**
     * The fixed string sent for this constant, set once by the constructor and never changed.
     */
    private final String value;

    StatEvent(String value) {
        this.value = value;
    }

    /**
     * Callers that take a String key pass this, as ConnectionTimer does with trackDuration.
     * reportEvent takes the enum itself.
     */
    public String getValue() {
        return value;
    }
}

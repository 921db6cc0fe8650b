/*
 * Gathers device and environment facts: screen size and density, OS and protocol version,
 * telephony ids, locale, network type, values from asset property files, and a per-install id kept
 * in a cache file. Screen metrics and loaded property files are stored in static fields after
 * first use, so later calls keep returning those first values. getDensity and getNetworkType read
 * AppContext's context, which must be set beforehand. The battery level is only stored here and is
 * set from outside.
 */
package com.drarino.appstore.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.drarino.appstore.config.GlobalFlags;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class DeviceInfo {

    /**
     * -1 marks width and height as not yet measured. The first call to each getter measures and
     * keeps the value, so a width of 1080 stays 1080 even after the display rotates.
     */
    private static int screenWidth = -1;
    private static int screenHeight = -1;
    /**
     * A negative value means not yet measured; getDensity tests for less than zero.
     */
    private static float density = -1;
    /**
     * Keyed by asset file name and guarded by synchronizing on the map itself inside getProperty.
     */
    private static Map<String, Properties> propertiesCache = new HashMap<String, Properties>();
    private static int batteryLevel;
    private static String cachedDeviceId = null;
    private static String cachedClientId = null;
    /**
     * Written after the id in device.db. Reading splits on it and keeps the first part, so a line
     * "abc##" yields "abc".
     */
    private static String idSeparator = "##";
    private static int protocolVersion = 3;

    public static int getScreenWidth(Context context) {
        if (screenWidth == -1) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == -1) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenHeight = metrics.heightPixels;
        }
        return screenHeight;
    }

    public static String getPlatformName() {
        return "Android";
    }

    public static Integer getProtocolVersion() {
        return protocolVersion;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static float getDensity() {
        if (density < 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            Context appContext = AppContext.getAppContext();
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
        }
        return density;
    }

    public static String getSubscriberId(Context context) {
        String subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        // An empty subscriber id becomes null, so callers have a single absent case to handle.
        if ("".equals(subscriberId))
            return null;
        return subscriberId;
    }

    private static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        GlobalFlags.debugMode = true;
        return uuid;
    }

    // Reads the device id stored in "device.db", creating and storing a new one when it is missing.
    public static String loadOrCreateDeviceId(Context context) {
        File file = FileUtils.createCacheFile(context, "device.db");

        String deviceIdInFile = "";
        if (file.exists()) {
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);

                String line = bufferedReader.readLine();

                // Only the first line is read. An empty file makes readLine return null; the split
                // then throws, the catch swallows it, and a new id is created below.
                deviceIdInFile = line.split(idSeparator)[0];
                // An empty id, as from a line that starts with "##", counts as missing and is
                // replaced.
                if (deviceIdInFile != null && deviceIdInFile.length() > 0) {
                    return deviceIdInFile;
                }
            } catch (Exception e) {
            } finally {
                // If opening failed, the readers are still null and close throws; the catch
                // ignores it.
                try {
                    bufferedReader.close();
                    fileReader.close();
                } catch (IOException e) {
                } catch (Exception e) {
                }
            }
        }

        FileWriter fileWriter = null;
        try {
            // Deleting and recreating the file replaces any unreadable content with the new id.
            file.delete();
            file.createNewFile();
            fileWriter = new FileWriter(file);

            String newDeviceId = generateUuid();
            // The id is stored with the separator appended, matching the split used when reading.
            String content = newDeviceId + idSeparator;
            fileWriter.write(content);
            deviceIdInFile = newDeviceId;
        } catch (IOException e) {
            // If writing fails before the id is assigned, deviceIdInFile is still empty. A fresh
            // id is then generated and returned without being stored, so a later call will return
            // a different one.
            if (deviceIdInFile == null) {
                deviceIdInFile = generateUuid();
            } else if (deviceIdInFile.length() == 0) {
                deviceIdInFile = generateUuid();
            }
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
        return deviceIdInFile;
    }

    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            // Returns null when the service gives no id, returns an empty id, or throws, for
            // example a SecurityException without the phone-state permission.
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if ("".equals(deviceId)) {
                deviceId = null;
            }
        } catch (Exception e) {
        }
        return deviceId;
    }

    public static void setBatteryLevel(int v) {
        batteryLevel = v;
    }

    public static int getBatteryLevel() {
        return batteryLevel;
    }

    @SuppressWarnings("deprecation")
    public static String getLocale() {
        Locale locale = Locale.getDefault();
        // Joins language and country with a hyphen: English in the US gives "en-US", and a locale
        // with no country gives "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getCountry(Context context) {
        // Read from app.properties in the assets; the default is returned when the file or the key
        // is missing.
        return getProperty(context, "app.properties", "Country", "China");
    }

    public static String getCid(Context context) {
        return getProperty(context, "app.properties", "CID", "811_1000_0");
    }

    /**
     * Returns null when AppContext is unset or when neither Wi-Fi nor mobile data is connected.
     * Returns "wifi" for Wi-Fi, and a radio name when mobile data is connected.
     */
    public static String getNetworkType() {
        Context context = AppContext.getAppContext();
        if (context == null) {
            return null;
        }

        {
            String type = null;
            TelephonyManager telephonyManager;
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi is checked first, so a device connected to both Wi-Fi and mobile reports
            // "wifi".
            if (NetworkInfo.State.CONNECTED == wifiInfo.getState()) {
                type = "wifi";
            } else if (NetworkInfo.State.CONNECTED == connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()) {
                telephonyManager = (TelephonyManager) (context
                        .getSystemService(Context.TELEPHONY_SERVICE));
                // Radio types not listed here, such as LTE, return "other".
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        type = "cdma";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        type = "edge";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        type = "evdo_0";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        type = "evdo_A";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        type = "gprs";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        type = "hsdpa";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        type = "hspa";
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        type = "hsupa";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        type = "umts";
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        type = "1xrtt";
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        type = "iden";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        type = "unknow";
                        break;
                    default:
                        type = "other";
                }
            }
            return type;
        }
    }

    // Reads a value from a properties file in the assets, caching each loaded file.
    public static String getProperty(Context context, String propertiesName, String key, String defValue) {
        Properties properties;
        // The lookup and any load run under the map's lock, so two threads asking for a new file
        // load it only once.
        synchronized (propertiesCache) {
            properties = propertiesCache.get(propertiesName);
            if (properties == null) {
                properties = new Properties();
                try (InputStream in = context.getAssets().open(propertiesName)) {
                    properties.load(in);
                } catch (Exception ignored) {
                }
            }
            // put also runs for an entry already cached, storing the same object again.
            propertiesCache.put(propertiesName, properties);
        }
        return properties.getProperty(key, defValue);
    }
}

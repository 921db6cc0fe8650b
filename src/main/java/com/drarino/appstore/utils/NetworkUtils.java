/*
 * Answers connectivity questions from the ConnectivityManager's active network. It reports whether
 * a network is connected, whether it is Wi-Fi, a coarse state, and a finer NetworkType. The coarse
 * state is disconnected, Wi-Fi or other. The finer type splits mobile links into 2G, 3G and 4G by
 * radio subtype. Every call queries the service again; nothing is cached.
 */
package com.drarino.appstore.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
	
	public static NetworkState getNetworkState(Context context){
		NetworkState state = NetworkState.DISCONNECTED;
		// getActiveNetworkInfo returns null when there is no network. That case counts as
		// DISCONNECTED, the same as a network that is present but not connected.
		NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
		if(info != null && info.isConnected()){
			if(info.getType() == ConnectivityManager.TYPE_WIFI){
				state = NetworkState.WIFI;
			}else{
				// Any connected network other than Wi-Fi, including mobile and Ethernet, is
				// NOT_WIFI.
				state = NetworkState.NOT_WIFI;
			}
		}
		return state;
	}

    public static NetworkType getNetworkType(Context context){
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        // UNKNOWN covers both no connection and unclassified links, so callers cannot tell being
        // offline from an unrecognized radio by this value.
        NetworkType type = NetworkType.UNKNOWN;
        if(info != null && info.isConnected()){
            if(info.getType() == ConnectivityManager.TYPE_ETHERNET){
                type = NetworkType.ETHERNET;
            }else if (info.getType() == ConnectivityManager.TYPE_WIFI){
                type = NetworkType.WIFI;
            }else if (info.getType() == ConnectivityManager.TYPE_MOBILE){
                // The subtype is the radio technology: NETWORK_TYPE_HSPAP maps to TYPE_3G and
                // NETWORK_TYPE_EDGE to TYPE_2G. Any subtype not listed falls to UNKNOWN.
                switch(info.getSubtype()){
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = NetworkType.TYPE_4G;
                        break;
                    //3G
                    case TelephonyManager.NETWORK_TYPE_UMTS: //wcdma
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        type = NetworkType.TYPE_3G;
                        break;
                    //2G
                    case TelephonyManager.NETWORK_TYPE_GPRS:  //gsm
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        type = NetworkType.TYPE_2G;
                        break;
                    default:
                        type = NetworkType.UNKNOWN;
                        break;
                }
            }//TYPE_MOBILE
            else{
                type = NetworkType.UNKNOWN;
            }
        }
        return type;
    }//getNetworkType

    public static String getNetworkTypeName(Context context){
        return getNetworkType(context).getTypeName();
    }

	public static boolean isConnected(Context context){
		NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context){
		NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
		// Only the active network's type is checked.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
	
	private static ConnectivityManager getConnectivityManager(Context context){
		// The cast relies on the system returning a ConnectivityManager for this service name.
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}

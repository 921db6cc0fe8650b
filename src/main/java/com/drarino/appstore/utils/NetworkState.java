/*
 * The three results of NetworkUtils.getNetworkState: no connection, Wi-Fi, or any other connected
 * network.
 */
package com.drarino.appstore.utils;

public enum NetworkState {
	DISCONNECTED,
	WIFI,
	NOT_WIFI
}

/*
 * Works out which HTTP proxy, if any, a connection to a URI should use. When the two static flags
 * allow it and the device runs KitKat or later, the stored proxyHost is used as it is. Otherwise
 * getProxy asks the platform, and getProxyHostFor converts that result into an HttpHost for the
 * HTTP client.
 */
package com.drarino.appstore.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpHost;

public class ProxyUtils {
    private static boolean proxyDisabled;
    private static boolean proxyEnabled;
    /**
     * Proxy that both lookups return when shouldUseSystemProxy is true; null there means a direct
     * connection.
     */
    private static HttpHost proxyHost;

    private ProxyUtils() {
    }

    /**
     * With no active network, on a non-mobile network, or on Honeycomb and later, the first entry
     * from the default ProxySelector is used. Older devices on mobile data read the carrier proxy
     * from android.net.Proxy instead, and a port of -1 becomes 80. Any other outcome is a direct
     * connection.
     */
    public static Proxy getProxy(Context context, URI uri) {
        Proxy proxy = Proxy.NO_PROXY;
        if (shouldUseSystemProxy()) {
            if (proxyHost == null) {
                proxy = Proxy.NO_PROXY;
            } else {
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost.getHostName(), proxyHost.getPort()));
            }
        } else {
            assert context != null;
            proxy = Proxy.NO_PROXY;
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info == null
                    || info.getType() != ConnectivityManager.TYPE_MOBILE
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    List<Proxy> proxyList = ProxySelector.getDefault().select(
                            uri);
                    proxy = proxyList.get(0);
                } catch (IllegalArgumentException e) {
                }
            } else {
                String host = android.net.Proxy.getHost(context);
                int port = android.net.Proxy.getPort(context);
                if (!TextUtils.isEmpty(host)) {
                    if (port == -1) {
                        port = 80;
                    }
                    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                            host, port));
                }
            }
        }
        return proxy;
    }

    /**
     * Resolves the proxy for a fixed probe URI; null when no HTTP proxy applies.
     */
    public static HttpHost getDefaultProxyHost(Context context) {
        HttpHost result = null;
        try {
            result = ProxyUtils.getProxyHostFor(context, new URI("http://www.proxy-check.example"));
        } catch (URISyntaxException e) {
        }
        return result;
    }

    private static boolean shouldUseSystemProxy() {
        return !proxyDisabled && proxyEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Only HTTP proxies count. The host is the IP address text when the address is resolved,
     * otherwise the host name. A port of -1 or 0 becomes 80, and any exception or empty host gives
     * null.
     */
    public static HttpHost getProxyHostFor(final Context context,
            final URI targetURI) {
        HttpHost result = null;
        if (shouldUseSystemProxy()) {
            result = proxyHost;
        } else {
            int port = -1;
            String host = null;
            try {
                Proxy proxy = getProxy(context, targetURI);
                if (proxy == null || proxy.type() != Proxy.Type.HTTP) {
                    proxy = null;
                }
                if (proxy != null) {
                    SocketAddress p = proxy.address();
                    if (p instanceof InetSocketAddress) {
                        InetAddress addr = ((InetSocketAddress) p).getAddress();
                        if (addr != null) {
                            host = addr.getHostAddress();
                        } else {
                            host = ((InetSocketAddress) p).getHostName();
                        }
                        port = ((InetSocketAddress) p).getPort();
                    }
                }
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(host)) {
                if (port == -1 || port == 0) {
                    port = 80;
                }
                result = new HttpHost(host, port);
            }
        }
        return result;
    }
}

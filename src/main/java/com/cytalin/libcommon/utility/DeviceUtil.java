/*
 * Static helpers that read network and package details on Android and request a shutdown. The two
 * IP methods first ask ConnectivityManager whether the active network is connected and of the
 * wanted type, Ethernet or Wi-Fi, and then return the first non-loopback IPv4 address found on any
 * interface. The MAC methods read a sysfs address file, and the version methods read this app's
 * PackageInfo. Each lookup logs the checked exception it catches and returns null.
 */
package com.cytalin.libcommon.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.Enumeration;

public class DeviceUtil {

    private static String TAG = DeviceUtil.class.getSimpleName();

    /**
     * The network-type check only decides whether to scan. The scan itself does not filter by
     * interface, so it returns whichever non-loopback IPv4 address the enumeration yields first.
     */
    public static String GetDeviceIP(Context context) {
        // 枚举全部nentwork card。如果是到明确的网卡，只要段落网卡IP就行，提高遍历效率。
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() != ConnectivityManager.TYPE_ETHERNET) {
                return null;
            }
        } else {
            // not connected.
            return null;
        }

        Enumeration<NetworkInterface> en = null;
        try {
            en = NetworkInterface.getNetworkInterfaces();
            for (; en.hasMoreElements(); ) {
                NetworkInterface elem = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = elem.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // IPv6 addresses are skipped, so an interface with only IPv6 addresses gives
                    // null.
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.e(TAG,
                    "GetDeviceIP NetworkInterface.getNetworkInterfaces失败： "
                            + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Reads the eth0 address file; trim drops the trailing newline and the hex letters are
     * returned in uppercase. Null means the file is absent or unreadable.
     */
    public static String GetDeviceMac() {
        File file = new File("/sys/class/net/eth0/address");
        if (file.exists()) {
            try {
                String mac = FileUtil.readFileToString(file, Charset.forName("UTF-8"));
                return mac.trim().toUpperCase();
            } catch (IOException e) {
                LogUtil.e(TAG,
                        "IOException 从/sys/class/net/eth0/address读取内容失败: "
                                + e.getLocalizedMessage());
            }
        }
        return null;
    }

    /**
     * Same scan as GetDeviceIP, but it proceeds only when the active network is Wi-Fi.
     */
    public static String GetWlanIp(Context context) {
        // 枚举全部nentwork card。如果是到明确的网卡，只要段落网卡IP就行，提高遍历效率。
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                return null;
            }
        } else {
            // not connected.
            return null;
        }

        Enumeration<NetworkInterface> en = null;
        try {
            en = NetworkInterface.getNetworkInterfaces();
            for (; en.hasMoreElements(); ) {
                NetworkInterface elem = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = elem.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.e(TAG,
                    "GetWlanIp NetworkInterface.getNetworkInterfaces() 调用失败，SocketException："
                            + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Same as GetDeviceMac, but reads the wlan0 address file.
     */
    public static String GetWlanMac() {
        File file = new File("/sys/class/net/wlan0/address");
        if (file.exists()) {
            try {
                String mac = FileUtil.readFileToString(file, Charset.forName("UTF-8"));
                return mac.trim().toUpperCase();
            } catch (IOException e) {
                LogUtil.e(TAG,
                        "IOException 从/sys/class/net/wlan0/address读取内容失败: "
                                + e.getLocalizedMessage());
            }
        }
        return null;
    }

    /**
     * Starts the shutdown-request action through startActivity, passing false for the confirm
     * extra.
     */
    public static void Shutdown(Context context) {
        Intent intent = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
        intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
        context.startActivity(intent);
    }

    /**
     * Returns this app's own versionName; null only when the package lookup throws
     * NameNotFoundException.
     */
    public static String GetProductVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * 获取软件版本
     * 即versionName加上meta-data中的releaseTime
     */
    public static String GetSoftwareVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // GET_META_DATA is what fills applicationInfo.metaData. The two strings are joined
            // directly, so versionName 1.2 with releaseTime r7 gives 1.2r7, and a missing key
            // gives 1.2null because getString returns null.
            String date = pInfo.applicationInfo.metaData.getString("releaseTime");
            String version = pInfo.versionName;
            return version + date;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        return null;
    }
}

/*
 * Static lookups of device identity: the IMEI from the telephony service, the Wi-Fi MAC address
 * and the build model name.
 */
package com.quavalio.android;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 단말기 정보 (IMEI, MAC 주소, 모델명)
 */
public final class DeviceInfo {

    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // When the Wi-Fi service reports no connection info, null is returned instead of a MAC
        // address.
        WifiInfo info = wm.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    public static String getModel() {
        return Build.MODEL;
    }
}

/*
 * Builds a device identifier and sends it with an app code to a status endpoint, using a
 * StatusRequestTask on a new background thread. The identifier is the IMEI with the prefix
 * "IMEI_"; without an IMEI it is a MAC-based value cached in the default shared preferences.
 */
package com.quavalio.android;

import android.content.Context;
import android.preference.PreferenceManager;

public final class DeviceStatusReporter {

    private Context context;

    public DeviceStatusReporter(Context context) {
        this.context = context;
    }

    public final void reportStatus(String code) {

        String deviceImei = DeviceInfo.getImei(context);

        String deviceId = deviceImei;

        if (deviceImei != null && deviceImei.equals("") == false) {
            deviceId = "IMEI_" + deviceImei;
        } else {
            String macAddress = PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "MAC_ADDRESS_PREF", "");

            // The MAC is read only when nothing is cached, and the prefixed value is stored so
            // later calls reuse it directly. If both lookups give null or empty, deviceId stays
            // the raw IMEI result.
            if (macAddress.equals("")) {
                String deviceMac = DeviceInfo.getMacAddress(context);
                if (deviceMac != null && deviceMac.equals("") == false) {
                    deviceId = "MAC_" + deviceMac;

                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putString("MAC_ADDRESS_PREF", deviceId).commit();
                }
            } else {
                deviceId = macAddress;
            }
        }

        new Thread(new StatusRequestTask(this, code, deviceId)).start();
    }
}

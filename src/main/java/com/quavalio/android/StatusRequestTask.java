/*
 * Runnable that sends one GET carrying the app code, the device id and the URL-encoded model,
 * using a fresh HttpHelper on each run. An IOException is printed and dropped.
 */
package com.quavalio.android;

import java.io.IOException;
import java.net.URLEncoder;

final class StatusRequestTask implements Runnable {

    private final String appCode;
    private final String deviceId;
    private DeviceStatusReporter reporter;

    StatusRequestTask(DeviceStatusReporter deviceStatusReporter, String code, String id) {
        this.reporter = deviceStatusReporter;
        this.appCode = code;
        this.deviceId = id;
    }

    @Override
    public final void run() {
        try {
            HttpHelper helper = new HttpHelper();

            StringBuilder url = new StringBuilder();
            // Only the model is URL-encoded, with the single-argument encode that uses the
            // platform default charset; the app code and device id are appended as given.
            url.append("http://appupdate.example/mobile/status.html")
                    .append("?app=").append(this.appCode).append("&id=").append(this.deviceId).append("&model=")
                    .append(URLEncoder.encode(DeviceInfo.getModel()));
            helper.get(url.toString());

        } catch (IOException e) {

            e.printStackTrace();
        }

    }
}

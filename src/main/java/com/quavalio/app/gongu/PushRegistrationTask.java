/*
 * Registers or unregisters this device with the push server on a background thread. Registration
 * posts the app id, device id, push registration id and type as a form. Unregistration sends a
 * DELETE with the registration id in the query. Only an HTTP 200 whose body is exactly Success
 * counts as done; on any other result the notification_use preference is set back and a failure
 * toast is posted to the main thread.
 */
package com.quavalio.app.gongu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.quavalio.android.HttpHelper;
import com.quavalio.android.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.message.BasicNameValuePair;

/**
 * 백그라운드에서 푸시메시지 서버에 디바이스 등록 혹은 해제하는 작업 객체.
 */
public final class PushRegistrationTask implements Runnable {
	/**
	 * Also read by NotificationSettingFailedTask to show its toast.
	 */
	Context context;
	
	/** 푸시 메시지 서버에 디바이스를 등록할지 여부. */
	private boolean register;

	public PushRegistrationTask(Context context, boolean register) {
		this.context = context;
		this.register = register;
	}

	@Override
	public final void run() {
		boolean ok = false;

		try {
			TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
			String registrationId = C2DMReceiver.getRegistrationId(this.context);
			Logger.debug(registrationId + ", " + this.register);
			HttpHelper http = new HttpHelper();
			HttpResponse res = null;

			if (this.register) {
				ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
				parameters.add(new BasicNameValuePair("app_id", "YOUR_PUSH_APP_ID"));
				parameters.add(new BasicNameValuePair("dev_id", tm.getDeviceId()));
				parameters.add(new BasicNameValuePair("token", registrationId));
				parameters.add(new BasicNameValuePair("type", "ANDROID"));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters); 
				res = http.post("http://push.store-service.example/device.html", entity);
			} else {
				String url = "http://push.store-service.example/device.html" + "?token=" + URLEncoder.encode(registrationId);
				res = http.execute(new HttpDelete(url));
			}
			// 응답내용이 없으면 실패,
			// 응답내용이 있지만 "Success"가 아니면 실패,
			// "Success"이면 성공이다.
			if (res == null) {
				ok = false;
			} else {
				String body = HttpHelper.readResponseBody(res, "utf-8");
				// A null body counts as a failure without an exception, so nothing is logged for
				// it.
				if (body == null) {
					ok = false;
				} else {
					int statusCode = res.getStatusLine().getStatusCode();
					// A non-200 status and a 200 reply other than Success both throw, so the catch
					// logs them and marks a failure; e.g. 200 with body Fail is handled like 500.
					if (statusCode != HttpStatus.SC_OK) {
						throw new HttpResponseException(statusCode, body);
					} else if (!body.equals("Success")) {
						throw new Exception(body);
					}
					ok = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.errorWithCategory("SHOP-APP", e.getMessage());
			ok = false;
		}

		// The rollback runs only when the thread was not interrupted, and Thread.interrupted also
		// clears the flag. E.g. a failed registration stores notification_use as false, and a
		// failed removal stores it as true.
		if (!ok && !Thread.interrupted()) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("notification_use", !this.register);
			editor.commit();
			// context는 설정 화면이거나 C2DMReceiver 서비스이므로 메인 스레드의 Handler로 보낸다.
			new Handler(Looper.getMainLooper()).post(new NotificationSettingFailedTask(this));
		}
	}
}

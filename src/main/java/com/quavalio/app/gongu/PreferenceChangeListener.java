/*
 * Registers or unregisters the device with the push server on a worker thread whenever the
 * notification preference changes.
 */
package com.quavalio.app.gongu;

import android.preference.Preference;

/**
 * 알림 사용 설정이 바뀌면 푸시메시지 서버에 디바이스를 등록하거나 해제한다.
 */
final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	private Pref pref;

	PreferenceChangeListener(Pref pref) {
		this.pref = pref;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// A still-running earlier worker is interrupted before the new one replaces it in
		// pref.worker.
		if (this.pref.worker != null && this.pref.worker.isAlive()) {
			this.pref.worker.interrupt();
		}
		this.pref.worker = new Thread(new PushRegistrationTask(this.pref, (Boolean) newValue));
		this.pref.worker.start();
		// Returning true lets the preference store the new value.
		return true;
	}
}

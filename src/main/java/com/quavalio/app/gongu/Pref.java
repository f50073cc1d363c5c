/*
 * Settings screen built from the preferences XML. On creation it runs a CallbackTask for each of
 * the login, Facebook and Twitter items. Activity results go back to these by request code: 3 for
 * login, 1 for Twitter, 2 for Facebook. While resumed it listens for shared preference changes,
 * keeping list summaries on the chosen entry and checkboxes in step with stored values.
 */
package com.quavalio.app.gongu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.quavalio.android.Logger;

import java.util.Map;

public class Pref extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Kept so login results can update its summary without another lookup.
	 */
	private Preference loginPreference;
	/**
	 * Interrupted in onDestroy if still running.
	 */
	Thread worker;
			
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debugObjects("onActivityResult: ", requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 3:
			// Result 1 carries the logged-in ID to show; result 2 clears the summary; other
			// results leave it unchanged.
			if (resultCode == 1) {
				String id = data.getStringExtra("id");
				
				loginPreference.setSummary(id);				
			} else if (resultCode == 2) {
				loginPreference.setSummary("");
			}
			
			break;
			
		case 1:
			if (resultCode == 1) {
				// A new wrapper is built for the Twitter item and refreshed by a fresh task.
				SnsPreferenceItem twPref = new SnsPreferenceItem(this, findPreference("twitter_auth"));
				
				new CallbackTask(twPref).execute(new Void[0]);				
			}
			break;
			
		case 2:
			// Facebook results go to a session restored from this context, together with the
			// original codes.
			FacebookHelper.restoreSession(this).authorizeCallback(requestCode, resultCode, data);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        
		FacebookPrefController facebookController = new FacebookPrefController(this, findPreference("facebook_auth"));
		
		SnsPreferenceItem twPref = new SnsPreferenceItem(this, findPreference("twitter_auth"));

		loginPreference = findPreference("login");
		LoginPreference lc = new LoginPreference(this, findPreference("login"));
		
        new CallbackTask(lc).execute(new Void[0]);
        new CallbackTask(facebookController).execute(new Void[0]);
        new CallbackTask(twPref).execute(new Void[0]);
        
        findPreference("notification_use").setOnPreferenceChangeListener(new PreferenceChangeListener(this));
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (worker != null && worker.isAlive()) {
			worker.interrupt();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered while paused; onResume re-reads the summaries to catch up on changes made
		// in between.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Summaries are refreshed for every stored key before the listener is registered, because
		// changes made while paused were not delivered.
		for (Map.Entry<String, ?> pair : getPreferenceScreen().getSharedPreferences().getAll().entrySet()) {
			final Preference pref = findPreference(pair.getKey());
			if (pref instanceof ListPreference) {
				pref.setSummary(((ListPreference) pref).getEntry());
			}
		}
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		final Preference pref = findPreference(key);
		// A key with no matching preference on this screen gives null, which fails both instanceof
		// checks and is ignored.
		if (pref instanceof ListPreference) {
			pref.setSummary(((ListPreference) pref).getEntry());
		} else if (pref instanceof CheckBoxPreference) {
			// 알림 등록이 실패해 작업 스레드가 되돌린 값을 체크박스에도 보여준다.
			((CheckBoxPreference) pref).setChecked(sharedPreferences.getBoolean(key, false));
		}
	}		
}

/*
 * Handles push messaging callbacks. On registration it stores the ID in the "C2DM" preferences,
 * broadcasts it and starts a PushRegistrationTask thread. On each message it posts a notification
 * that opens Main on the notice page, then plays a ringtone and vibrates according to the user's
 * settings. The "notification_use" setting, defaulting to true, gates message display and is
 * passed to the registration task. SyncService reads the stored ID through getRegistrationId to
 * decide whether to register.
 */
package com.quavalio.app.gongu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.c2dm.C2DMBaseReceiver;

public class C2DMReceiver extends C2DMBaseReceiver {
	
	/**
	 * Per-instance guard so onRegistered does its work only the first time on this receiver
	 * object.
	 */
	private boolean registered = false;
	/**
	 * Holds the last registration thread so a later registration can interrupt it.
	 */
	private Thread worker;
	
	public C2DMReceiver() {
		super("sender@push.example");
	}

	public static String getRegistrationId(Context context) {		
		// Returns null until onRegistered has stored an ID.
		return context.getSharedPreferences("C2DM", Context.MODE_PRIVATE).getString("registrationId", null);	
	}
	
	@Override
	public final void onUnregistered() {
		Log.d("C2DM", "C2DMReceiver.onUnregistered");		
	}
	
	@Override
	public final void onMessage(Context context, Intent intent) {
		Log.d("C2DM", "onMessage");
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		boolean allowNotification = prefs.getBoolean("notification_use", true);
    		
    	// Disabled notifications drop the message entirely, including sound and vibration.
    	if (!allowNotification) return;
    	
		String body = intent.getStringExtra("content");
		String title = intent.getStringExtra("title");
	        
    	Intent n = new Intent(context, Main.class);
        n.putExtra("type", "notice");
    	
    	boolean ledFlash = prefs.getBoolean("led_notification", false);
    	
        long when = System.currentTimeMillis();
        Notification notification = new Notification(R.drawable.icon, title, when);
        notification.number = 0;
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, n, 0);
        notification.setLatestEventInfo(context, title, body, contentIntent);
        
		// The notification is posted with the fixed ID 1 below, so each new message replaces the
		// previous one instead of stacking; auto-cancel removes it once tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		if (ledFlash) {
			notification.defaults |= Notification.DEFAULT_LIGHTS;
		}
        
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
        
        String ringtone = prefs.getString("ringtone_notification", null);
		Uri ringtoneUri = null;
		
		// An absent preference means silence; a stored string is parsed as the ringtone URI.
		if (ringtone != null) {
			ringtoneUri = Uri.parse(ringtone);
		}
            
		if (ringtoneUri != null) {                    
			Ringtone r = RingtoneManager.getRingtone(context, ringtoneUri);    
			// getRingtone can return null when the URI cannot be resolved, and nothing plays then.
			if (r != null) {
				r.setStreamType(AudioManager.STREAM_NOTIFICATION);
				r.play();
			}
		}
		
		boolean vibrationOn = prefs.getBoolean("vibration_notification", false);
		
		if (vibrationOn) {
		    // 진동
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates once for 500 milliseconds.
			vibrator.vibrate(500);				
		}
	}	
	
	@Override
	public final void onRegistered(Context context, String registrationId) {
		// The check and set happen under one lock, so two concurrent callbacks cannot both pass.
		synchronized (this) {
			if (registered) {
				return;
			}
			
			registered = true;
		}
		
		Log.d("C2DM", "C2DMReceiver.onRegistered");

		SharedPreferences.Editor editor = context.getSharedPreferences("C2DM", Context.MODE_PRIVATE).edit();
		editor.putString("registrationId", registrationId);
		// commit writes synchronously, so getRegistrationId can already read the ID when the
		// broadcast goes out.
		editor.commit();
		
		Intent intent = new Intent("com.quavalio.app.gongu.DEVICE_REGISTED");
		intent.putExtra("registrationId", registrationId);    		
		context.sendBroadcast(intent);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		boolean allowNotification = prefs.getBoolean("notification_use", true);
		
		// Stops a still-running task from an earlier registration before the new one starts.
		if (worker != null && worker.isAlive()) {
			worker.interrupt();
		}
		
		// Only a true value is written back, which persists the default when the key was never
		// set; a stored false is left as it is.
		if (allowNotification) {
			SharedPreferences.Editor e = prefs.edit();
			e.putBoolean("notification_use", allowNotification);
			e.commit();
		}
				
		// The task gets the context and the current notification flag and runs off the callback
		// thread.
		worker = new Thread(new PushRegistrationTask(context, allowNotification));
		worker.start();
	}
}

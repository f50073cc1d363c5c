/*
 * Shows the intro layout and checks for an active, connected network. With a network it starts
 * SyncService, reports device status and posts IntroNavigator for the rest of a one-second window.
 * Without one it shows dialog 1, whose buttons and cancel are handled by the retry, close and
 * cancel listener classes.
 */
package com.quavalio.app.gongu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.quavalio.android.DeviceStatusReporter;

import java.util.Calendar;

public class Intro extends Activity {

	/**
	 * Time when the startup work began, used to size the delay before navigating.
	 */
	private long lastStartTime;
	
	final Handler handler = new Handler();
	
	final void checkNetworkAndProceed() {
		ConnectivityManager man = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		
		NetworkInfo networkInfo = man.getActiveNetworkInfo();
		
		// getActiveNetworkInfo returns null when no network is active, so the null check has to
		// come first.
		boolean canProceed = networkInfo != null
						  && networkInfo.isConnected()
					      && networkInfo.isAvailable();
		
		if (!canProceed) {
			showDialog(1);
		} else {
			lastStartTime = Calendar.getInstance().getTimeInMillis();
			Intent intent = new Intent(this, SyncService.class);
			startService(intent);
			
		    DeviceStatusReporter reporter = new DeviceStatusReporter(this);
		    reporter.reportStatus("mk_shop_an");
		    
			// 인트로 화면을 최소 1초간 유지
			long currentTime = Calendar.getInstance().getTimeInMillis();
			long interval = currentTime - lastStartTime;
			// One second minus the time spent starting the service and reporting; for example 200
			// ms elapsed gives an 800 ms wait, and anything over 1000 ms is clamped to zero below.
			long delay = 1000 - interval;
			
			if (delay < 0) {
				delay = 0;
			}
			
			handler.postDelayed(new IntroNavigator(this), delay);
		}		
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.intro);
        
        checkNetworkAndProceed();
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog;
    	
    	switch (id) {
    	// Dialog id 1 is the one checkNetworkAndProceed shows when no network is usable.
    	case 1:
    		dialog = new AlertDialog.Builder(this)
    		  .setTitle("네트워크 연결 실패")
    		  .setMessage("네트워크 연결이 필요합니다. 다시 시도하시겠습니까?")
    		  .setPositiveButton("재시도", new IntroRetryListener(this))
    		  .setNegativeButton("종료", new IntroCloseListener(this))
    		  .setOnCancelListener(new IntroCancelListener(this))
    		  .create();
    		break;
    		
    	default:
    		dialog = super.onCreateDialog(id);
    	}
    	
    	return dialog;
    }    
}

/*
 * Bridges a payment module and its host activity. Launch requests are posted to a handler and run
 * by MispLaunchTask. Result strings end the activity, with or without a result.
 */
package com.quavalio.android.misp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

public class KCPPayBridge {
	
	Activity mActivity;
	/**
	 * Built on the constructing thread, so posted launch tasks run on that thread's looper.
	 */
	private final Handler handler = new Handler();

	public static final String ACTIVITY_RESULT = "ActivityResult";
	
	public KCPPayBridge(Activity activity) {
		mActivity = activity;
    }
	
    public void launchMISP(String url){
    	handler.post( new MispLaunchTask(this,url) );
    }

    public void finishActivity(String ActivityResult){
        Intent intent = new Intent();

        // A null result is reported as a cancel, while any string, even an empty one, is returned
        // as RESULT_OK under the ActivityResult extra.
        if(ActivityResult != null) {
        	intent.putExtra(ACTIVITY_RESULT , ActivityResult);
        	mActivity.setResult(Activity.RESULT_OK, intent);
        }
        else {
        	mActivity.setResult(Activity.RESULT_CANCELED);
        }

        mActivity.finish();
    }
    
    public void getResData(String strResData){
    	finishActivity(strResData);
    }
    
    public void processFormData(String formData){
    }
}

package com.quavalio.app.gongu;

final class ResultFinishTask implements Runnable {
	 
	private AsyncLoginClickListener activity;

	ResultFinishTask(AsyncLoginClickListener activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
        LoginClient loginClient = new LoginClient(activity.activity);
        loginClient.logout();
        
        activity.activity.setResult(2);
        activity.activity.finish();
    }	
}

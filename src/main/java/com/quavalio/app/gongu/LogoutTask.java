/*
 * Worker-thread logout. It clears the saved login and the cookies, then closes the login screen
 * with result code 2.
 */
package com.quavalio.app.gongu;

final class LogoutTask implements Runnable {
	 
	private LogoutClickListener listener;

	LogoutTask(LogoutClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
        LoginClient loginClient = new LoginClient(listener.activity);
        loginClient.logout();
        
        listener.activity.setResult(2);
        listener.activity.finish();
    }	
}

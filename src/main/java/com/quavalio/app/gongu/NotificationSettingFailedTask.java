package com.quavalio.app.gongu;

import com.quavalio.android.ToastUtils;

/**
 * 푸시메시지 서버 등록 실패시, UI에 실패 메시지를 보여주는 작업 객체.
 */
final class NotificationSettingFailedTask implements Runnable {
	private PushRegistrationTask registrationTask;

	NotificationSettingFailedTask(PushRegistrationTask registrationTask) {
		this.registrationTask = registrationTask;
	}

	@Override
	public final void run() {
		ToastUtils.show(registrationTask.context, "알림사용 설정 실패");
	}
}

package com.quavalio.app.gongu;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quavalio.android.ToastUtils;

/**
 * 사용자에게 좌우 흔들 애니매이션과 함께 오류 메세지를 보여준다.
 */
public abstract class ShakeErrorDialog extends ToastUtils {

	/**
	 * 사용자에게 좌우 흔들리는 UI와 함께 메세지를 보여준다.
	 * @param context 애니메이션을 실행시키기 위해 필요한 컨텍스트
	 * @param message 에러 문구
	 * @param errorView 사용자가 에러가 발생했음을 인지할 수 있도록 좌우로 흔들 뷰
	 */
	public static void showErrorAndShake(Context context, String message, View errorView) {
		// The message is shown before the shake starts; errorView must not be null.
		show(context, message);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
		errorView.startAnimation(animation);
	}
}

/*
 * Login button handler that checks the id and password fields and then logs in. It reports an
 * empty field with a shake dialog and a server refusal or failure with a toast. On success it
 * returns result 1 with the id and closes the screen.
 */
package com.quavalio.app.gongu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavalio.android.ToastUtils;

import org.apache.http.client.HttpResponseException;

/**
 * 로그인 버튼: 아이디와 비밀번호를 검사하고 로그인한다.
 * 성공하면 결과 1과 아이디("id")를 돌려주고 화면을 닫는다.
 */
final class LoginClickListener implements View.OnClickListener {
	private LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		TextView idView = (TextView) this.activity.findViewById(R.id.id);
		TextView passwordView = (TextView) this.activity.findViewById(R.id.password);
		// The id is trimmed but the password is not, so spaces count as password characters.
		String id = idView.getText().toString().trim();
		String password = passwordView.getText().toString();
		// The id is checked before the password, and both are checked before any request is sent.
		if (id.length() == 0) {
			ShakeErrorDialog.showErrorAndShake(this.activity, "아이디를 입력해 주세요.", idView);
			return;
		}
		if (password.length() == 0) {
			ShakeErrorDialog.showErrorAndShake(this.activity, "비밀번호를 입력해 주세요.", passwordView);
			return;
		}

		try {
			new LoginClient(this.activity).login(id, password);
		} catch (HttpResponseException e) {
			ToastUtils.show(this.activity, e.getMessage());
			return;
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(this.activity, "로그인할 수 없습니다. 잠시 후 다시 시도해 주세요.");
			return;
		}

		// This point is reached only when login returned normally.
		Intent result = new Intent();
		result.putExtra("id", id);
		this.activity.setResult(1, result);
		this.activity.finish();
	}
}

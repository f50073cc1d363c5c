package com.quavalio.app.gongu;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;

import com.quavalio.android.HttpHelper;

/**
 * 서버가 거절한 응답. 화면에 서버의 에러 메세지를 그대로 보여줄 수 있도록 메세지는 서버가 보낸 내용이다.
 */
final class ServerMessageException extends HttpResponseException {

	ServerMessageException(int statusCode, String message) {
		super(statusCode, message);
	}

	/**
	 * 서버가 거절한 응답(상태 400 이상)이면 서버의 메세지와 함께 던진다.
	 * @return 거절되지 않은 응답
	 */
	static HttpResponse check(HttpResponse res) throws ServerMessageException {
		int status = res.getStatusLine().getStatusCode();
		if (status >= 400) {
			throw new ServerMessageException(status, HttpHelper.readResponseBody(res, "utf-8"));
		}
		return res;
	}

	@Override
	public final String getMessage() {
		return getReasonPhrase();
	}
}

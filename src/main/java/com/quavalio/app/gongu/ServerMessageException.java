package com.quavalio.app.gongu;

import org.apache.http.client.HttpResponseException;

/**
 * 서버가 거절한 응답. 화면에 서버의 에러 메세지를 그대로 보여줄 수 있도록 메세지는 서버가 보낸 내용이다.
 */
final class ServerMessageException extends HttpResponseException {

	ServerMessageException(int statusCode, String message) {
		super(statusCode, message);
	}

	@Override
	public final String getMessage() {
		return getReasonPhrase();
	}
}

/*
 * Wraps one Apache DefaultHttpClient with 3-second connect and read timeouts and retries, logs
 * each request line and response status under the HTTP category, and turns response entities into
 * strings. get and post both go through execute. execute returns the response whatever its status
 * and rethrows any failure unwrapped, including a checked IOException, so callers of post can
 * receive an IOException it does not declare.
 */
package com.quavalio.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpHelper {

    private DefaultHttpClient client;

    public HttpHelper() {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        HttpConnectionParams.setSoTimeout(httpParameters, 3000);

        // Retries a failed request up to 3 times, including requests whose body was already sent.
        HttpRequestRetryHandler handler = new DefaultHttpRequestRetryHandler(3, true);

        this.client = new DefaultHttpClient(httpParameters);
        this.client.setHttpRequestRetryHandler(handler);
    }

    public static String readResponseBody(HttpResponse httpResponse, String encoding) {

        if (httpResponse != null) {

            HttpEntity entity = httpResponse.getEntity();

            try {

                BufferedHttpEntity buf = new BufferedHttpEntity(entity);
                InputStream in = buf.getContent();

                // An empty body gives null rather than an empty string. A null response, or any
                // read or decoding failure, also gives null; the failure is printed and swallowed.
                if (in.available() > 0) {

                    byte[] bytes = new byte[4096];
                    ByteArrayOutputStream responseBody = new ByteArrayOutputStream();
                    int byteCount;

                    while ((byteCount = in.read(bytes)) > 0) {
                        responseBody.write(bytes, 0, byteCount);
                    }

                    in.close();

                    // Decodes with the caller's charset name. An unknown name throws
                    // UnsupportedEncodingException, which is an IOException, so it also ends in
                    // null.
                    return responseBody.toString(encoding);

                } else {

                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public final HttpResponse get(String url) throws IOException {
        return execute(new HttpGet(url));
    }

    public final HttpResponse post(String url, HttpEntity entity) {

        HttpPost post = new HttpPost(url);
        post.setEntity(entity);

        return execute(post);
    }

    public final HttpResponse execute(HttpRequestBase method) {

        try {
            Logger.infoWithCategory("HTTP", method.getRequestLine().toString());

            HttpResponse httpResponse = this.client.execute(method);
            if (httpResponse != null) {

                int statusCode = httpResponse.getStatusLine().getStatusCode();
                String statusMessage = "Response Code: " + statusCode;

                // Status 400 and above is only logged as an error; the response is still returned
                // for the caller to inspect.
                if (statusCode >= 400) {

                    Logger.errorWithCategory("HTTP", statusMessage);

                } else {

                    Logger.infoWithCategory("HTTP", statusMessage);
                }

                return httpResponse;

            } else {

                throw new IOException();
            }
        } catch (Throwable th) {

            throw sneakyThrow(th);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {

        // The unchecked cast lets T be inferred as RuntimeException at the call site, so checked
        // exceptions pass through without a throws clause. The method never returns normally;
        // callers put throw before it so the compiler sees that path end.
        throw (T) t;
    }

}

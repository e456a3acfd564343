/*
 * Process-wide wrapper around one AsyncHttpClient, created eagerly when the class loads. Every get
 * and post goes through that client. As a result, the request and response interceptors added in
 * the constructor, and any added later, apply to all requests.
 */
package com.gartavo.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpResponseInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class HttpHelper {
	private static final HttpHelper instance = new HttpHelper();

	private AsyncHttpClient asyncHttpClient;


	private HttpHelper() {
		asyncHttpClient = new AsyncHttpClient();
		// The cast relies on AsyncHttpClient being backed by a DefaultHttpClient, which exposes
		// interceptor registration.
		DefaultHttpClient defaultHttpClient = (DefaultHttpClient) asyncHttpClient
				.getHttpClient();
		defaultHttpClient.addRequestInterceptor(new BaseHttpRequestInterceptor());
		defaultHttpClient.addResponseInterceptor(new BaseHttpResponseInterceptor());
		HttpParams httpParams = defaultHttpClient.getParams();
		// Redirect responses are handed back to the caller instead of being followed.
		httpParams.setParameter("http.protocol.handle-redirects", false);

	}

	public static HttpHelper getInstance() {
		return instance;
	}

	public void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		asyncHttpClient.get(url, params, responseHandler);
	}

	public void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		asyncHttpClient.post(url, params, responseHandler);
	}

	/**
	 * Appends to the shared client, so the interceptor applies to every later request from any
	 * caller; this class offers no way to remove it.
	 */
	public void addResponseInterceptor(HttpResponseInterceptor responseInterceptor) {
		DefaultHttpClient defaultHttpClient = (DefaultHttpClient) asyncHttpClient.getHttpClient();
		defaultHttpClient.addResponseInterceptor(responseInterceptor);
	}

}

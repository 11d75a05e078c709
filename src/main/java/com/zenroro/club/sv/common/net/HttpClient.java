/*
 * One AsyncHttpClient shared by the whole app. request always sends a POST, and cancelAll cancels
 * every pending request, interrupting those already running.
 */
package com.zenroro.club.sv.common.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpClient {
    public static AsyncHttpClient client = new AsyncHttpClient();

    public static void request(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }

    public static void cancelAll() {
        client.cancelAllRequests(true);
    }
}

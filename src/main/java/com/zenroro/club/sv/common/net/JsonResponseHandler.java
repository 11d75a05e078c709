/*
 * Turns raw HTTP callbacks into two paths: a parsed response object, or a Throwable that is logged
 * by default. A result other than 1 still arrives through onSuccess, so subclasses check
 * getResult.
 */
package com.zenroro.club.sv.common.net;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenroro.club.sv.common.utils.AppLogger;

import org.apache.http.Header;

import java.io.IOException;

/**
 * Parses the response body into the given response class.
 */
public abstract class JsonResponseHandler extends AsyncHttpResponseHandler {
    private final Class<? extends HttpBaseResponse> responseClass;

    public JsonResponseHandler(Class<? extends HttpBaseResponse> responseClass) {
        this.responseClass = responseClass;
    }

    public abstract void onSuccess(HttpBaseResponse response);

    public void onFailure(Throwable error) {
        AppLogger.getInstance().printException(error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        HttpBaseResponse response;
        try {
            response = new Gson().fromJson(new String(body, "UTF-8"), responseClass);
            // Gson returns null for an empty body. Throwing here sends that case down the failure
            // path, so a body of "" ends in onFailure with "empty response".
            if (response == null) {
                throw new IOException("empty response");
            }
        } catch (Exception e) {
            onFailure(e);
            return;
        }
        onSuccess(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        onFailure(error);
    }
}

/*
 * The call runs synchronously on whichever thread subscribes to the Single, and a new Gson parses
 * each answer; an empty body parses to null and counts as an error.
 */
package com.rx2androidnetworking;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.Single;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
 * Stand-in for Rx2AndroidNetworking's request (com.rx2androidnetworking), which no registry serves:
 * a form POST through OkHttp whose JSON answer Gson parses. The Single runs the call when
 * subscribed and errors on a network failure, an HTTP error status or an answer Gson can't parse.
 */
public class Rx2ANRequest {
    private final OkHttpClient mOkHttpClient;
    private final Request mRequest;

    private Rx2ANRequest(OkHttpClient okHttpClient, Request request) {
        mOkHttpClient = okHttpClient;
        mRequest = request;
    }

    public <T> Single<T> getObjectSingle(Class<T> objectClass) {
        return Single.fromCallable(() -> {
            try (Response response = mOkHttpClient.newCall(mRequest).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + mRequest.url());
                }
                T result = new Gson().fromJson(response.body().string(), objectClass);
                if (result == null) {
                    throw new IOException("empty answer from " + mRequest.url());
                }
                return result;
            }
        });
    }

    public static class PostRequestBuilder {
        private final String mUrl;
        private final FormBody.Builder mBody = new FormBody.Builder();
        private Object mTag;
        private OkHttpClient mOkHttpClient = new OkHttpClient();

        public PostRequestBuilder(String url) {
            mUrl = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            mBody.add(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient okHttpClient) {
            mOkHttpClient = okHttpClient;
            return this;
        }

        public Rx2ANRequest build() {
            Request request = new Request.Builder().url(mUrl).tag(mTag).post(mBody.build()).build();
            return new Rx2ANRequest(mOkHttpClient, request);
        }
    }
}

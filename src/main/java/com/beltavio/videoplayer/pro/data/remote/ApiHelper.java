/*
 * Resolves a URL through a remote endpoint: it posts the URL as form field "url" and parses the
 * response body into a Link. The result is returned as an RxJava Single from one lazily created
 * shared instance.
 */
package com.beltavio.videoplayer.pro.data.remote;

import com.beltavio.videoplayer.pro.data.model.Link;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApiHelper implements ApiHelperInterface {
    private static ApiHelper mInstance = null;

    private ApiHelper() {

    }

    public static ApiHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ApiHelper();
        }
        return mInstance;
    }

    private OkHttpClient getOkHttpRequest() {
        // A new client with 10-second connect, read and write timeouts is built for each request.
        return new OkHttpClient().newBuilder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS).build();
    }

    /**
     * Hàm này để gửi request lên server lấy link tiktok trực tiếp
     * @param url
     * @return Single<Link>
     */
    @Override
    public Single<Link> getTiktokUrlVideoFromServer(String url) {
        // Each call builds a new request; the tag lets pending calls be cancelled together by name
        // through the networking library.
        return Rx2AndroidNetworking.post(ApiEndPoint.getTiktokLinkUrl())
                .addBodyParameter("url", url)
                .setTag("getTiktokUrlVideoFromServer")
                .setOkHttpClient(getOkHttpRequest())
                .build()
                .getObjectSingle(Link.class);
    }
}

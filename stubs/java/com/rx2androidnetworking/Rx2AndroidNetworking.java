package com.rx2androidnetworking;

/*
 * Stand-in for Rx2AndroidNetworking (com.rx2androidnetworking), which no registry serves. It keeps
 * the builder chain the app calls and hands the request on to OkHttp (form POST) and Gson (JSON
 * into the asked class); see Rx2ANRequest.
 */
public class Rx2AndroidNetworking {
    public static Rx2ANRequest.PostRequestBuilder post(String url) {
        return new Rx2ANRequest.PostRequestBuilder(url);
    }
}

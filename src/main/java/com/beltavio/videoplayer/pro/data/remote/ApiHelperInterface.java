/*
 * Remote contract: resolve a submitted URL into a Link, delivered as a Single.
 */
package com.beltavio.videoplayer.pro.data.remote;

import com.beltavio.videoplayer.pro.data.model.Link;

import io.reactivex.Single;

public interface ApiHelperInterface {
    Single<Link> getTiktokUrlVideoFromServer(String url);
}

/*
 * Declares what callers use from the data layer: a rating-done flag, per-type ad counters, and an
 * asynchronous server lookup that yields a Link.
 */
package com.beltavio.videoplayer.pro.data;

import com.beltavio.videoplayer.pro.data.model.Link;

import io.reactivex.Single;

public interface DataManagerInterface {

    boolean checkRatingUsDone();

    void setRatingUsDone();

    int getCountForAds(String adsType);

    void setCountForAds(String adsType, int count);

    Single<Link> getTiktokUrlVideoFromServer(String url);
}

/*
 * Callbacks for a video list row: a tap on the row or on its option control.
 */
package com.beltavio.videoplayer.pro.listener;

import android.view.View;

public interface OnVideoItemClickListener {

    void onClickOption(View view, int position);

    void onClickItem(int position);
}

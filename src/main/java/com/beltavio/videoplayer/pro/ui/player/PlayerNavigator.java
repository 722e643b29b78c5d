/*
 * Callbacks PlayerViewModel uses to ask the screen for a quality choice or to report resolution
 * status and progress.
 */
package com.beltavio.videoplayer.pro.ui.player;

import java.util.List;

public interface PlayerNavigator {
    void requestChooseVideoQuality(List<PlayerViewModel.VideoChosen> listLink);

    void requestChooseOtherVideoQuality(List<PlayerViewModel.VideoChosen> listLink);

    void updateResultRootLink(int result);
}

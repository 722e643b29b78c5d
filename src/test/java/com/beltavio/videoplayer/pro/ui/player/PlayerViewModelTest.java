/*
 * Checks how PlayerViewModel.onComplete handles the HD and SD links held by the Facebook video
 * handler. With one link it reports SUCCESS_GET_VIDEO_ROOT_LINK or takes that link as chosen. With
 * both links it offers a two-item quality choice, and with neither it reports COMMON_ERROR. setUp
 * installs a navigator that records each call into reported. page() then writes the singleton
 * handler's private fields by reflection before each onComplete, so the four cases run in order
 * against shared state.
 */
package com.beltavio.videoplayer.pro.ui.player;

import static com.beltavio.videoplayer.pro.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltavio.videoplayer.pro.utils.video.FacebookVideoHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** onComplete's choice between a Facebook page's HD and SD links. */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewModelTest {
    /**
     * Holds, in call order, the list size given to requestChooseVideoQuality and the result code
     * given to updateResultRootLink; both arrive as boxed ints, so they compare equal to List.of
     * of int values.
     */
    private final List<Object> reported = new ArrayList<>();
    private PlayerViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        viewModel = new PlayerViewModel(app());
        viewModel.setNavigator(new PlayerNavigator() {
            public void requestChooseVideoQuality(List<PlayerViewModel.VideoChosen> listLink) { reported.add(listLink.size()); }
            public void requestChooseOtherVideoQuality(List<PlayerViewModel.VideoChosen> listLink) { }
            public void updateResultRootLink(int result) { reported.add(result); }
        });
        // The last case expects this exact string back from getVideoName when neither link exists.
        viewModel.setVideoSourceType("VIDEO Facebook");
        set(PlayerViewModel.class, viewModel, "mVideoHandler", FacebookVideoHandler.getInstance());
    }

    /**
     * getDeclaredField searches only the class passed in, not its superclasses, which is why
     * mOutputUrl is reached through BaseVideoHandler.class.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * mOutputUrl gets hd when present, else sd; page(null, "sd") sets it to "sd". reported is
     * cleared so each assertion sees only this onComplete's calls.
     */
    private void page(String hd, String sd) throws Exception {
        FacebookVideoHandler handler = FacebookVideoHandler.getInstance();
        set(FacebookVideoHandler.class, handler, "mHDUrl", hd);
        set(FacebookVideoHandler.class, handler, "mSDUrl", sd);
        set(com.beltavio.videoplayer.pro.utils.video.BaseVideoHandler.class, handler, "mOutputUrl", hd != null ? hd : sd);
        reported.clear();
        viewModel.onComplete();
    }

    @Test
    public void facebookQualitiesAreChosenOrOffered() throws Exception {
        page(null, "sd");
        assertEquals(List.of(PlayerViewModel.SUCCESS_GET_VIDEO_ROOT_LINK), reported);
        assertEquals("sd", viewModel.getChosenVideoLink());

        page("hd", null);
        assertEquals("hd", viewModel.getChosenVideoLink());

        // With both links the navigator is asked to choose from a list of 2, and no root-link
        // result code is reported.
        page("hd", "sd");
        assertEquals(List.of(2), reported);
        assertTrue(viewModel.isSupportMultiResolution());

        page(null, null);
        assertEquals(List.of(PlayerViewModel.COMMON_ERROR), reported);
        assertEquals("VIDEO Facebook", viewModel.getVideoName());
    }
}

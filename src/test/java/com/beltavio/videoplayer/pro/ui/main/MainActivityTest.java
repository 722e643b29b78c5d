package com.beltavio.videoplayer.pro.ui.main;

import static com.beltavio.videoplayer.pro.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beltavio.videoplayer.pro.databinding.ActivityMainBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        resetApp();
        grantStorage();
    }

    private ActivityMainBinding start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().getViewDataBinding();
    }

    @Test
    public void listsMediaStoreVideosNewestFirst() throws Exception {
        addVideo("beach", 1000);
        addVideo("concert", 3000);
        addVideo("birthday", 2000);

        ActivityMainBinding binding = start();

        assertEquals(View.VISIBLE, binding.dataListArea.getVisibility());
        assertEquals(Arrays.asList("concert", "birthday", "beach"), rowTitles(binding.dataListArea));
    }
}

/*
 * Checks that the screen shown after an ad counts down on its back_button label and then finishes
 * with RESULT_OK and a result extra of 1. The back_to_player_button and the system back must end
 * it the same way at once. All three paths share one helper for the finishing checks.
 */
package com.beltavio.videoplayer.pro.ui.player;

import static com.beltavio.videoplayer.pro.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.beltavio.videoplayer.pro.R;
import com.beltavio.videoplayer.pro.ui.ads.AfterAdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AfterAdsActivityTest {

    /**
     * The result extra defaults to 0 here, so a result without the extra fails the check.
     */
    private static void assertReturnsOk(AfterAdsActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("result", 0));
    }

    @Test
    public void countdownEndsInResultOk() throws Exception {
        AfterAdsActivity activity = Robolectric.buildActivity(AfterAdsActivity.class).setup().get();
        TextView label = activity.findViewById(R.id.back_button);
        List<String> shown = new ArrayList<>();
        // Polls until the activity finishes and appends the label only when it differs from the
        // last recorded text, so polls reading Back 3s, Back 3s, Back 2s record just [Back 3s,
        // Back 2s].
        waitFor(() -> {
            String text = label.getText().toString();
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text)) shown.add(text);
            return activity.isFinishing();
        });
        assertEquals("[Back 3s, Back 2s, Back 1s, Back 0s]", shown.toString());
        assertReturnsOk(activity);
    }

    @Test
    public void buttonAndBackReturnAtOnce() {
        AfterAdsActivity activity = Robolectric.buildActivity(AfterAdsActivity.class).setup().get();
        activity.findViewById(R.id.back_to_player_button).performClick();
        assertReturnsOk(activity);

        // A new activity is built because the first one is already finishing after the button
        // click.
        activity = Robolectric.buildActivity(AfterAdsActivity.class).setup().get();
        activity.onBackPressed();
        assertReturnsOk(activity);
    }
}

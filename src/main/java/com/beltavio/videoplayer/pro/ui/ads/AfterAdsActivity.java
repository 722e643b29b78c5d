/*
 * Shows a short countdown screen that closes itself, returning an OK result whose "result" extra
 * is 1 to the activity that started it. The on-screen button, the back key and the countdown
 * reaching zero all go through the same return path. Each one-second tick fires on a Timer thread,
 * hops to the UI thread and schedules the next tick with one second less. onDestroy cancels any
 * pending tick so that no tick runs against a destroyed activity.
 */
package com.beltavio.videoplayer.pro.ui.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.beltavio.videoplayer.pro.R;

import java.util.Timer;
import java.util.TimerTask;

public class AfterAdsActivity extends AppCompatActivity {
    private TextView mBackArea;
    private LinearLayout mBackButton;
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_ads);
        mBackArea = findViewById(R.id.back_button);

        mBackButton = findViewById(R.id.back_to_player_button);
        mBackButton.setOnClickListener(view -> returnToPlayerActivity());

        startCountDown(3);
    }

    @Override
    public void onBackPressed() {
        returnToPlayerActivity();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Each call first shows the seconds left, so a start of 3 shows 3s, 2s, 1s and then 0s before
     * returning.
     */
    private void startCountDown(final int timeToClose){
        mBackArea.setText(getText(R.string.back_text)+ " "+ timeToClose +"s");
        if (timeToClose <= 0){
            returnToPlayerActivity();
            return;
        }

        // Cancelling the previous timer keeps at most one tick pending at a time.
        if (mTimer != null){
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the view update and the next step
                // must be posted to the UI thread.
                runOnUiThread(() -> startCountDown(timeToClose - 1));
            }
        }, 1000);
    }

    private void returnToPlayerActivity(){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", 1);
        setResult(Activity.RESULT_OK, returnIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask(); /** reach API 21 */
        } else {
            finish();
        }
    }
}

/*
 * Splash screen that counts down two seconds, updating a label on each one-second tick. When the
 * timer finishes, it checks the token saved at creation. With no token it opens the login screen.
 * Otherwise it initialises IM with the stored IM token and opens the main screen. Either way the
 * splash finishes.
 */
package com.norvovan.norvovan;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralravan.ming.base.utils.SharedPreUtils;

public class StartActivity extends AppCompatActivity {
    private static final String TAG = "StartActivity";
    private String token;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        token = SharedPreUtils.getString(this, "token");
        final TextView textView = findViewById(R.id.text);
        countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "onTick: StartActivity" );
                // Integer division truncates, so 1998 ms remaining shows as 1 second.
                textView.setText("倒计时" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {

                // The token was read once in onCreate; a login during the countdown is not seen
                // here.
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    String imToken = SharedPreUtils.getString(StartActivity.this, "imToken");
                    LoginPhoneCodeActivity.initIm(imToken);
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from starting the next screen after this activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}

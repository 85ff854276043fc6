/*
 * Plain activity that only inflates the activity_m_aallet layout when created, with no data
 * loading or click handling.
 */
package com.norvovan.norvovan.mine.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvovan.norvovan.R;

public class MAalletActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_m_aallet);
    }
}

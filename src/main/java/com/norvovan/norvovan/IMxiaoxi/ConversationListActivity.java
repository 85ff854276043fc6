package com.norvovan.norvovan.IMxiaoxi;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.norvovan.norvovan.R;

/**
 * The IM's conversation list screen, registered by ConversationActivity: the conversations held, in the IM's list.
 */
public class ConversationListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subconversation_list);
    }
}

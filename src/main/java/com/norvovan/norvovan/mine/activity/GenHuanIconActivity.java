package com.norvovan.norvovan.mine.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 更换头像: only its type is used (a field of EditProfileActivity); the avatar is changed there.
 */
public class GenHuanIconActivity extends AppCompatActivity {
}

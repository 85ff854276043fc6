/*
 * Lets the user pick one identity label and one social label from two three-column grids, then
 * saves both. initData loads the options with request code 0. Each adapter reports a selection
 * through its callback, which replaces the stored label string. The next button sends both values
 * as JSON with request code 1. On success, the screen either opens the main screen or just closes,
 * depending on the title it was started with.
 */
package com.norvovan.norvovan;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.norvovan.norvovan.login.IdentityTagsAdapter;
import com.norvovan.norvovan.login.SocialLabelAdapter;
import com.norvovan.norvovan.login.UserLabelBean;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLabelActivity extends BaseAppCompatActivity {

    private String title;
    private static final String TAG = "UserLabelActivity";
    private String socialLabel;
    private String identityLabel;
    private IdentityTagsAdapter identityTagsAdapter;
    private SocialLabelAdapter socialLabelAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_label;
    }

    @Override
    protected void initView() {
        Button button_next = (Button) get(R.id.button_next);
        // The title extra also serves as the button text, and success later compares it to decide
        // where to go after saving.
        title = getIntent().getStringExtra("title");
        // Labels already chosen arrive as extras. If both are present, saving works even when the
        // user changes nothing.
        socialLabel = getIntent().getStringExtra("socialIdIds");
        identityLabel = getIntent().getStringExtra("identityIds");
        button_next.setText(title);

        RecyclerView recyclerView_Identity_tags = (RecyclerView) this.get(R.id.recyclerView_Identity_tags);
        recyclerView_Identity_tags.setLayoutManager(new GridLayoutManager(this, 3));
        identityTagsAdapter = new IdentityTagsAdapter(this);
        recyclerView_Identity_tags.setAdapter(identityTagsAdapter);
        RelativeLayout relativeLayout = findViewById(R.id.relativelayout);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        RecyclerView recyclerView_Social_label = (RecyclerView) this.get(R.id.recyclerView_Social_label);
        recyclerView_Social_label.setLayoutManager(new GridLayoutManager(this, 3));
        socialLabelAdapter = new SocialLabelAdapter(this);
        recyclerView_Social_label.setAdapter(socialLabelAdapter);
        socialLabelAdapter.setOnCircleListener(new SocialLabelAdapter.OnCircleListener() {
            @Override
            public void circle(String i) {
                // The adapter passes the selection as a single string, which is stored as is and
                // sent unchanged in the update body.
                socialLabel = i;
            }
        });

        identityTagsAdapter.setOnCircleListener(new IdentityTagsAdapter.OnCircleListener() {
            @Override
            public void circle(String i) {
                identityLabel = i;
            }
        });

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_back:
                        finish();
                        break;
                    case R.id.button_next:
                        getUpdate();
                        break;
                }
            }
        }, R.id.button_next, R.id.relativelayout_back);
    }

    @Override
    protected void initData() {
        getUserLabel();
    }

    @Override
    public void success(int requestCode, String response) {
        super.success(requestCode, response);
        // Request 0 is the label list from getUserLabel: its identity and social lists are given
        // to their adapters. Request 1 is the save from getUpdate.
        if (requestCode == 0) {
            UserLabelBean data = new Gson().fromJson(response, UserLabelBean.class);
            List<UserLabelBean.IdentityBean> identity = data.getIdentity();
            identityTagsAdapter.setData(identity);
            List<UserLabelBean.SocialBean> Social = data.getSocial();
            socialLabelAdapter.setData(Social);
        } else if (requestCode == 1) {
            // Only the entry flow, where the title equals this literal, goes on to the main
            // screen; any other title just closes this screen.
            if ("由此进入".equals(title)) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            finish();
            finish();
        }
    }

    public void getUserLabel() {
        setTokenHeader();
        net(true, false).get(0, "member/cp-member-label/index", null);
    }

    public void getUpdate() {
        setJsonHeader();
        // The checks come before the token header and body are built. An empty identity or social
        // label shows a toast and sends nothing.
        if (TextUtils.isEmpty(identityLabel)) {
            toast("请选择身份标签");
            return;
        }
        if (TextUtils.isEmpty(socialLabel)) {
            toast("请选择社交标签");
            return;
        }
        setTokenHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("identityLabel", identityLabel);
            jsonObject.put("socialLabel", socialLabel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the two label strings in one JSON object, for example
        // {"identityLabel":"…","socialLabel":"…"}, sent with PUT under request code 1.
        RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(true, false).putJson(1, "member/cp-member/update/all", json);
    }

}

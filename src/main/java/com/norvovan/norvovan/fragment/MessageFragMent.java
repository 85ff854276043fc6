/*
 * Message tab with three TextView badges for unread counts and six rows that open their own
 * screens. toResume sets the token header and sends two GET requests whose JSON replies are maps
 * of names to counts. success routes each reply by its request code: 0 fills the likes and
 * comments badges, 1 the new-fans badge. The static jumpUserChat puts a user's name and photo into
 * the IM's user cache, then opens a private chat with that user.
 */
package com.norvovan.norvovan.fragment;

import com.norvovan.norvovan.mine.activity.NewGuanZhuActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvovan.norvovan.IMxiaoxi.ConversationActivity;
import com.norvovan.norvovan.IMxiaoxi.PatActivity;
import com.norvovan.norvovan.IMxiaoxi.XiTongActivity;
import com.norvovan.norvovan.R;
import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.model.Api;

import java.util.Map;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * 消息: unread likes, comments and new fans (request codes 0 and 1), and the entries to likes received, comments
 * received, new fans, system and pet notices, and the IM conversations.
 */
public class MessageFragMent extends BaseFragment {
    private TextView huoZanCount, pingLunCount, guanZhuCount;

    /**
     * Opens the IM chat with a user, whose name and photo the IM screens show.
     */
    public static void jumpUserChat(Context context, String userId, String nickname, String photo) {
        // The cache is refreshed before routing so the chat screen can show this name and photo.
        // An empty photo becomes a null Uri instead of a parsed empty string.
        RongUserInfoManager.getInstance().refreshUserInfoCache(
                new UserInfo(userId, nickname, TextUtils.isEmpty(photo) ? null : Uri.parse(photo)));
        // Opens a private one-to-one conversation keyed by the same userId.
        RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.PRIVATE, userId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View root) {
        huoZanCount = get(R.id.view_huozan_count);
        pingLunCount = get(R.id.view_pinglun_count);
        guanZhuCount = get(R.id.view_guanzhu_count);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to the likes screen. view_huozan_layout matches no branch below, so it
                // opens this default.
                Intent intent = new Intent(getActivity(), HuoZanActivity.class);
                if (v.getId() == R.id.view_pinglun_layout) {
                    intent.setClass(getActivity(), PingLunActivity.class);
                } else if (v.getId() == R.id.view_guanzhu_layout) {
                    intent.setClass(getActivity(), NewGuanZhuActivity.class);
                } else if (v.getId() == R.id.view_xitong_layout) {
                    intent.setClass(getActivity(), XiTongActivity.class);
                } else if (v.getId() == R.id.view_pat_layout) {
                    intent.setClass(getActivity(), PatActivity.class);
                } else if (v.getId() == R.id.view_conversation_layout) {
                    intent.setClass(getActivity(), ConversationActivity.class);
                }
                startActivity(intent);
            }
        }, R.id.view_huozan_layout, R.id.view_pinglun_layout, R.id.view_guanzhu_layout, R.id.view_xitong_layout,
                R.id.view_pat_layout, R.id.view_conversation_layout);
    }

    @Override
    protected void initData() {
        toResume();
    }

    /**
     * Reloads the unread counts (MainActivity calls it when the tab comes back).
     */
    public void toResume() {
        // The header is set before both requests.
        setTokenHeader();
        // Request code 0: the reply holds the approval and comment counts.
        net(false, false).get(0, Api.getNotice_url, null);
        // Request code 1: the reply holds the fans count.
        net(false, false).get(1, Api.cp_member_follow_group_index, null);
    }

    @Override
    public void success(int code, String json) {
        super.success(code, json);
        // Parses the reply as a flat map of names to integers, for example
        // {"approval":3,"comment":0}. A key missing from the reply yields null.
        Map<String, Integer> counts = new Gson().fromJson(json, new TypeToken<Map<String, Integer>>() {
        }.getType());
        // Any other code changes no badge.
        if (code == 0) {
            showCount(huoZanCount, counts.get("approval"));
            showCount(pingLunCount, counts.get("comment"));
        } else if (code == 1) {
            showCount(guanZhuCount, counts.get("fans"));
        }
    }

    private static void showCount(TextView view, Integer count) {
        // Worked cases: null or 0 hides the badge, 5 shows "5", and 120 shows "99+".
        view.setVisibility(count == null || count == 0 ? View.GONE : View.VISIBLE);
        view.setText(count != null && count > 99 ? "99+" : String.valueOf(count));
    }
}

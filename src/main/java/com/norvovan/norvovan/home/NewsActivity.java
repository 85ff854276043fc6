/*
 * Shows one information group: a header with name, rounded icon, follower count and follow
 * checkbox, a wrapped topic strip of at most two rows, and four tabbed pages that each get the
 * group id. Replies arrive in success(): id 0 fills the header and labels, id 1 is the result of a
 * follow toggle and adjusts the checkbox and the follower count held in followCount. The
 * more-topics button sends the current labels as JSON to MoreTopicsActivity, and the follow
 * checkbox sends the toggle request.
 */
package com.norvovan.norvovan.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.bean.InformationGroupInfoBean;
import com.norvovan.norvovan.home.news.HotFragment;
import com.norvovan.norvovan.home.news.ImageTextFragment;
import com.norvovan.norvovan.home.news.MoreTopicsActivity;
import com.norvovan.norvovan.home.news.NewestFragment;
import com.norvovan.norvovan.home.news.VideoFragment;
import com.norvovan.norvovan.home.news.adapter.TopicOfConversationAdapter;
import com.norvovan.norvovan.util.ConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增热点*
 */
public class NewsActivity extends BaseAppCompatActivity {
    private TextView name, count;
    private ImageView icon;
    private CheckBox followStatus;
    private RecyclerView mTopicRecyclerView;
    List<String> mTitle;
    List<Fragment> mFragment;
    private List<InformationGroupInfoBean.LabelsDTO> labels = new ArrayList<>();
    /**
     * Kept locally so a follow toggle can move the shown count by one without fetching the group
     * again.
     */
    private int followCount;
    /**
     * Overwritten in initView from the "location" extra, and becomes null if that extra is absent.
     */
    private String location = "information";
    /**
     * Written in getItem just before it goes into the page's bundle, so each page gets the value
     * for its own position.
     */
    private int condition = 0;
    private String id;
    TopicOfConversationAdapter topicOfConversationAdapter;

    @Override
    protected void initData() {
        getGroupInfoData(id);
    }

    @Override
    protected void initView() {
        // id is sent by getGroupInfoData and put into every tab page's bundle as groupId.
        location = getIntent().getStringExtra("location");
        id = getIntent().getStringExtra("id");
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.relativelayout_back:
                        finish();
                        break;
                    case R.id.image_view_moretopics:
                        Intent intent = new Intent(NewsActivity.this, MoreTopicsActivity.class);
                        // labels stay empty until the group info reply arrives.
                        intent.putExtra("labels", new Gson().toJson(labels));
                        startActivity(intent);
                        break;
                    case R.id.follow_status_id:
                        //变更关注状态
                        updateFollowStatus();
                        break;
                }
            }
        }, R.id.relativelayout_back, R.id.image_view_moretopics, R.id.follow_status_id);
        name = (TextView) get(R.id.name_text_id);
        count = (TextView) get(R.id.count_text_id);
        icon = (ImageView) get(R.id.icon_text_id);
        followStatus = (CheckBox) get(R.id.follow_status_id);
        mTopicRecyclerView = (RecyclerView) get(R.id.topic_recyclerview);
        TabLayout mTabLayout = (TabLayout) get(R.id.news_tablayout);
        ViewPager mViewPage = (ViewPager) get(R.id.news_viewpage);
        mTitle = new ArrayList<>();
        mTitle.add("热门");
        mTitle.add("最新");
        mTitle.add("视频");
        mTitle.add("图文");
        // A limit of 4 pages on each side covers all four tabs, so none are destroyed while
        // switching.
        mViewPage.setOffscreenPageLimit(4);//设置缓存Fragment
        mFragment = new ArrayList<>();
        mFragment.add(new HotFragment(location));
        mFragment.add(new NewestFragment(location));
        mFragment.add(new VideoFragment(location));
        mFragment.add(new ImageTextFragment(location));
        mViewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // For positions 0 to 3 a new HotFragment is created and condition is set to the
                // position, e.g. the 视频 tab at position 2 gets condition 2 in its bundle.
                Fragment fragment = mFragment.get(position);

                if (fragment != null) {
                    switch (position) {
                        case 0:
                            fragment = new HotFragment(location);
                            condition = 0;
                            break;
                        case 1:
                            fragment = new HotFragment(location);
                            condition = 1;
                            break;
                        case 2:
                            fragment = new HotFragment(location);
                            condition = 2;
                            break;
                        case 3:
                            fragment = new HotFragment(location);
                            condition = 3;
                            break;
                    }
                }
                //传值
                Bundle bundle = new Bundle();
                bundle.putString("groupId", id);
                bundle.putInt("condition", condition);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                // The page count follows mFragment, which must stay as long as mTitle for
                // getPageTitle to find a title.
                return mFragment.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitle.get(position);
            }
        });
        mTabLayout.setupWithViewPager(mViewPage);
        // Height 0 hides the selected-tab underline.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        //话题
        mTopicRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Vertical scrolling is turned off so the topic strip never scrolls inside the page; with
        // setMaxLine(2) labels wrap into at most two rows.
        FlexboxLayoutManager mFlexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mFlexboxLayoutManager.setMaxLine(2); //设置最大显示的行数为2
        mFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        mFlexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        mFlexboxLayoutManager.setAlignItems(AlignItems.CENTER);
        mFlexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mTopicRecyclerView.setLayoutManager(mFlexboxLayoutManager);
        topicOfConversationAdapter = new TopicOfConversationAdapter(this);
        mTopicRecyclerView.setAdapter(topicOfConversationAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    public void success(int method, String json) {
        super.success(method, json);

        // Group info reply: fills the header, follower count, follow state and label strip.
        if (method == 0) {
            Gson gson = new Gson();
            InformationGroupInfoBean temp = gson.fromJson(json, new TypeToken<InformationGroupInfoBean>() {
            }.getType());
            //头部
            name.setText(temp.getInfo().getName());
            //圆角
            RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
            // Glide loads the icon URL with 10-pixel rounded corners into the header image.
            Glide.with(this)
                    .load(temp.getInfo().getIcon())
                    .apply(mRequestOptions)
                    .into(icon);
            followCount = temp.getCount();
            count.setText(ConvertUtil.quantityConversion(followCount));
            // Any follow status other than 0 shows as followed.
            if (temp.getFollowStatus() == 0){
                followStatus.setChecked(false);
            }else {
                followStatus.setChecked(true);
            }
            // Stored so the more-topics button sends the labels currently shown.
            labels = temp.getLabels();
            topicOfConversationAdapter.setData(temp.getLabels());
        }
        if (method == 1) {
            Gson gson = new Gson();
            Map<String, Integer> map = gson.fromJson(json, new TypeToken<Map<String, Integer>>() {
            }.getType());
            // Status 0 means no longer followed. Example: followCount 10 with status 1 shows 11;
            // with status 0 it shows 9. The count moves by one locally rather than being read
            // again.
            if (map.get("status") == 0) {
                followStatus.setChecked(false);
                count.setText(ConvertUtil.quantityConversion(--followCount));
            }else {
                followStatus.setChecked(true);
                count.setText(ConvertUtil.quantityConversion(++followCount));
            }
        }
    }
    /**
     * 获取头部分组数据
     */
    private void getGroupInfoData(String id) {
        // Request id 0 routes the reply to the header branch of success().
        setTokenHeader();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        net(true, false).get(0, "information/cp-information-group/info", map);
    }
    //非热门分组更新关注信息
    private void updateFollowStatus() {
        // Sends type 1 with the group id; the reply comes back as id 1 carrying the new status
        // that success() applies.
        setJsonHeader();
        JSONObject object = new JSONObject();
        try {
            object.put("type", 1);
            object.put("informationGroup", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        net(false, false).putJson(1, "member/cp-member-follow/add", requestBody);
    }

}

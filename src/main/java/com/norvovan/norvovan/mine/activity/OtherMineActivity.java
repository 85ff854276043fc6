/*
 * Shows the profile page of the member whose id arrives as the "userId" intent extra. The page has
 * a header, counters, label chips, pet avatars and a pager of that member's posts. initView binds
 * views, adapters and click handling, and initData stores the viewer's own id and fires two GET
 * requests. Every network reply comes back through success, which branches on the request number
 * (0 profile, 1 pets, 2 collection, 3 follow, 4 blacklist) and fills the views. The background URL
 * saved by the profile reply is drawn whenever the window gains focus, and a Flutter method
 * channel can open MainActivity with a key.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cc.shinichi.library.ImagePreview;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvovan.norvovan.MainActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.fragment.MessageFragMent;
import com.norvovan.norvovan.home.bean.DynamicSttusBean;
import com.norvovan.norvovan.home.bean.HuaTiBean;
import com.norvovan.norvovan.mine.adapter.IconAdapter;
import com.norvovan.norvovan.mine.adapter.MineTopicAdapter;
import com.norvovan.norvovan.mine.adapter.PetAvatarAdapter;
import com.norvovan.norvovan.mine.fragment.MineDynamicFragment;
import com.norvovan.norvovan.mine.mineBean.PersonalInfoBean;
import com.norvovan.norvovan.mine.mineBean.PetListBean;
import com.norvovan.norvovan.report.ReportActivity;
import com.norvovan.norvovan.util.AlertUtil;
import com.norvovan.norvovan.util.ConvertUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherMineActivity extends BaseAppCompatActivity {

    /**
     * Channel name the Flutter side must use to reach the handler set up in
     * configureFlutterEngine.
     */
    private static final String CHANNEL = "plugin_demo";

    /**
     * Adapter for the wrapped label chips, filled in success case 0 with identity labels followed
     * by social labels.
     */
    private MineTopicAdapter topicOfConversationAdapter;

    private ImageView imageViewBackground;

    private RecyclerView mineRecylerViewTopic;

    private TextView mTextViewNikname;
    private TextView mRemark;
    private TextView mTextFollowCount;
    private TextView mTextFansCount;
    private TextView mTextApprovalCount;
    private TextView mTextMemberCount;

    private ViewPager mainViewpager;

    private ImageView viewPetAvatarAdd;

    private ImageView imageView;
    private ImageView otherPersonalMessageSendImage;

    private ImageView otherPersonalMessageFollowImage;
    private ImageView otherPersonalMessageIconImage;

    private LinearLayout linearLayoutMembersLayout;

    private ImageView mImageViewHeadPortrait;

    private RecyclerView iconRecyclerView;
    private IconAdapter iconAdapter;
    private RecyclerView mRecylerViewPetAvatar;
    private PetAvatarAdapter petAvatarAdapter;
    private RelativeLayout petParentLayout;

    private String backgroundImage;

    private RelativeLayout topParentLayout;

    private PersonalInfoBean.InfoBean userInfoBean;

    /**
     * Pet list parsed in success case 1 and handed to petAvatarAdapter.
     */
    private List<PetListBean> listBean;

    /**
     * Picks the "other member" branches in getInfo, getPetList and success. It starts as "other"
     * and nothing in this class reassigns it, so the id parameters are always sent and an empty
     * pet list hides the pet section.
     */
    private String location = "other";

    private static final String TAG = "MineFragment";

    /**
     * Id of the member being shown, read from the intent in initView. It is sent with the profile,
     * pet, follow and blacklist requests and passed to the chat, report and statistics screens. It
     * must be non-null before success case 0 calls equals on it.
     */
    private String userId="";

    /**
     * Cached from the profile reply so the chat shortcut and the avatar preview have a name and a
     * photo URL; both stay empty strings until that reply arrives.
     */
    private String nickname="";
    private String photo="";

    /**
     * The viewer's own member id from shared preferences; when it equals userId, the follow and
     * message buttons are hidden.
     */
    private String meMemberId;

    private int mScreenWidth = 0;

    @Override
    protected void initData() {
        // Loaded before the requests are fired so it is ready when success case 0 compares it with
        // userId.
        meMemberId = SharedPreUtils.getString(getApplication(), "meMemberId");
        // getInfo answers as request 0 and getPetList as request 1; both read userId, so the
        // intent extra must already have been read in initView.
        getInfo();
        getPetList();
    }

    @Override
    protected void initView() {
        // Without a "userId" extra this is null, and success case 0 would then fail on
        // userId.equals.
        userId = getIntent().getStringExtra("userId");
        mImageViewHeadPortrait = ((ImageView) get(R.id.image_view_head_portrait));
        mTextViewNikname = ((TextView) get(R.id.text_view_nickname));
        mRemark = ((TextView) get(R.id.text_view_introduction));
        mTextFollowCount = ((TextView) get(R.id.text_followCount));
        mTextFansCount = ((TextView) get(R.id.text_fansCount));
        mTextApprovalCount = ((TextView) get(R.id.text_approvalCount));
        mTextMemberCount = ((TextView) get(R.id.text_memberCount));
        mineRecylerViewTopic = (RecyclerView) get(R.id.mine_recyclerView_topic);
        petParentLayout = ((RelativeLayout) get(R.id.view_pet_parent_layout));

        topParentLayout = ((RelativeLayout) get(R.id.view_top_parent_layout));
        otherPersonalMessageSendImage  = ((ImageView) get(R.id.view_other_personal_message_send));
        otherPersonalMessageFollowImage = ((ImageView) get(R.id.view_other_personal_message_follow));
        linearLayoutMembersLayout = (LinearLayout) get(R.id.linearlayout_members);
        imageViewBackground = ((ImageView) get(R.id.background_id));
        imageView = ((ImageView) get(R.id.image_view_personal_message));
        otherPersonalMessageIconImage = ((ImageView) get(R.id.other_personal_message_icon));
        iconRecyclerView = ((RecyclerView) get(R.id.text_view_icon));
        // Role icons scroll in a horizontal row; iconAdapter is filled from the roles in the
        // profile reply.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OtherMineActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconRecyclerView.setLayoutManager(linearLayoutManager);
        iconAdapter = new IconAdapter(this);
        iconRecyclerView.setAdapter(iconAdapter);
        viewPetAvatarAdd = ((ImageView) get(R.id.image_view_petavatar_add));
        //宠物头像添加
        mRecylerViewPetAvatar = (RecyclerView) get(R.id.recyclerView_pet_avatar);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(OtherMineActivity.this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecylerViewPetAvatar.setLayoutManager(linearLayoutManager1);
        petAvatarAdapter = new PetAvatarAdapter(this);
        mRecylerViewPetAvatar.setAdapter(petAvatarAdapter);

        // One listener serves every id listed after it; the switch picks the action from the
        // clicked view's id.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_back:
                        OtherMineActivity.this.finish();
                         break;
                    case R.id.image_view_petavatar_add:
                        // Opens the pet editor with action "add".
                        startActivity(new Intent(OtherMineActivity.this, EditPetProfileActivity.class).putExtra("action","add"));
                        break;
                    case R.id.image_view_head_portrait:
                        // Previews the avatar URL cached by success case 0; before that reply,
                        // photo is still the empty string.
                        ImagePreview.getInstance().setContext(OtherMineActivity.this).setImage(photo).start();
                        break;
                    case R.id.linearlayout_focuson:
                        // Both counters open the same statistics screen for this member; they
                        // differ only in the "datas" text passed along.
                        startActivity(new Intent(OtherMineActivity.this, OtherDataStatisticsActivity.class).putExtra("userId",userId).putExtra("datas", "关注"));
                        break;
                    case R.id.linearlayout_fans:
                        startActivity(new Intent(OtherMineActivity.this, OtherDataStatisticsActivity.class).putExtra("userId",userId).putExtra("datas", "粉丝"));
                        break;

                    // Builds the share sheet for another member: the row R.id.share_blacklist_dele
                    // is hidden, and the blacklist and report rows are shown with their own
                    // handlers.
                    case R.id.other_personal_message_icon:
                        View view1 = AlertUtil.alertWindow(OtherMineActivity.this, R.layout.layout_share);
                        LinearLayout viewEdit = ((LinearLayout) view1.findViewById(R.id.share_blacklist_dele));
                        viewEdit.setVisibility(View.GONE);
                        ((ImageView) view1.findViewById(R.id.delect)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertUtil.dismissAlert();
                            }
                        });
                        LinearLayout linearLayout = ((LinearLayout) view1.findViewById(R.id.share_blacklist_layout));
                        linearLayout.setVisibility(View.VISIBLE);
                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertUtil.dismissAlert();
                                // Dismisses the sheet first and then opens a second confirmation
                                // dialog; the blacklist request is sent only from that dialog.
                                showWarn();
                            }
                        });
                        LinearLayout reportLayout = ((LinearLayout) view1.findViewById(R.id.share_report_layout));
                        reportLayout.setVisibility(View.VISIBLE);
                        reportLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertUtil.dismissAlert();
                                // Opens the report screen with type 1 and this member's id as
                                // reportId.
                                startActivity(new Intent(OtherMineActivity.this, ReportActivity.class).putExtra("type", 1).putExtra("reportId",userId));
                            }
                        });
                        break;

                    case R.id.view_other_personal_message_send:
                        // Opens a chat using the nickname and photo cached from the profile reply;
                        // these are empty strings if that reply has not arrived.
                        MessageFragMent.jumpUserChat(OtherMineActivity.this,userId,nickname,photo);
                        break;

                    case R.id.view_other_personal_message_follow:
                        // Sends request 3; its reply in success swaps the follow button's
                        // drawable.
                        addFollow(userId);
                        break;

                }
            }
        }, R.id.view_back, R.id.image_view_petavatar_add, R.id.image_view_head_portrait, R.id.linearlayout_focuson, R.id.linearlayout_fans, R.id.linearlayout_won_praise, R.id.linearlayout_members, R.id.view_other_personal_message_send,R.id.view_other_personal_message_follow,R.id.other_personal_message_icon);

        mineRecylerViewTopic.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // canScrollVertically returns false, so the chip list never scrolls vertically by itself.
        // Chips flow in rows that wrap and are centred on both axes.
        FlexboxLayoutManager flexboxLayoutManager12 = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        flexboxLayoutManager12.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager12.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager12.setAlignItems(AlignItems.CENTER);
        flexboxLayoutManager12.setJustifyContent(JustifyContent.CENTER);
        mineRecylerViewTopic.setLayoutManager(flexboxLayoutManager12);
        topicOfConversationAdapter = new MineTopicAdapter(this);
        mineRecylerViewTopic.setAdapter(topicOfConversationAdapter);


        // The pager holds a single MineDynamicFragment, switched to "other" mode for this member's
        // id.
        List<Fragment> list = new ArrayList<>();
        MineDynamicFragment fragment = new MineDynamicFragment();
        fragment.setLocation("other",userId);
        list.add(fragment);

        mainViewpager = (ViewPager) get(R.id.mine_viewPager);
        RadioGroup mainRadioGroup = (RadioGroup) get(R.id.radiogroup);
        Button but1 = (Button) get(R.id.but1);
        Button but2 = (Button) get(R.id.but2);

        NotePagerAdapter mainPageAdapter = new NotePagerAdapter(getSupportFragmentManager(), list);
        mainViewpager.setAdapter(mainPageAdapter);
        mainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        // The radio buttons drive the pager: but1 selects page 0 and but2 selects page 1.
        mainRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == but1.getId()) {
                    mainViewpager.setCurrentItem(0);
                } else if (checkedId == but2.getId()) {
                    mainViewpager.setCurrentItem(1);
                }

            }
        });

        mainViewpager.setCurrentItem(0);

    }

    /**
     * Confirmation dialog for blacklisting. Cancel only dismisses it; confirm dismisses it and
     * then sends request 4 through addBlacklist.
     */
    private void showWarn() {
        View view = AlertUtil.alertWindow(this, R.layout.alert_window_version);
        TextView text = ((TextView) view.findViewById(R.id.text));
        TextView text1 = ((TextView) view.findViewById(R.id.text1));
        // Title and explanation text of the confirmation dialog.
        text.setText("加入黑名单");
        text1.setText("对方将无法关注、评论、收藏你的动态\n以及无法向你发送消息\n对方不会收到被拉黑的通知");

        Button button_cancel = ((Button) view.findViewById(R.id.button_cancel));

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtil.dismissAlert();
            }
        });

        Button button_determine = ((Button) view.findViewById(R.id.button_determine));

        button_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtil.dismissAlert();
                addBlacklist();
            }
        });
    }

    @Override
    public void success(int requsetNum, String results) {
        super.success(requsetNum, results);
        switch (requsetNum){
            case 0:
                PersonalInfoBean object = new Gson().fromJson(results, PersonalInfoBean.class);
                int followStatus = object.getFollowStatus();
                // A followStatus of 2 shows button_notfollow; any other value shows button_follow.
                if(location.equals("other")){
                    if (followStatus == 2) {
                        otherPersonalMessageFollowImage.setBackground(getResources().getDrawable(R.drawable.button_notfollow));
                    }else {
                        otherPersonalMessageFollowImage.setBackground(getResources().getDrawable(R.drawable.button_follow));
                    }
                }
                // When the shown profile is the viewer's own, the follow and message buttons are
                // hidden.
                if (userId.equals(meMemberId)){
                    otherPersonalMessageFollowImage.setVisibility(View.GONE);
                    otherPersonalMessageSendImage.setVisibility(View.GONE);
                }

                PersonalInfoBean.InfoBean infoBean = object.getInfo();
                nickname = infoBean.getNickname();
                photo = infoBean.getPhoto();
                userInfoBean = infoBean;
                mTextViewNikname.setText(infoBean.getNickname());
                Glide.with(this).load(infoBean.getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageViewHeadPortrait);
                // An empty or null remark hides the introduction line rather than showing blank
                // text.
                if (TextUtils.isEmpty(infoBean.getRemark())){
                    mRemark.setVisibility(View.GONE);
                }else {
                    mRemark.setText(infoBean.getRemark());
                }


                // Each count passes through ConvertUtil.quantityConversion before it is displayed.
                mTextFollowCount.setText(ConvertUtil.quantityConversion(object.getFollowCount()));
                mTextFansCount.setText(ConvertUtil.quantityConversion(object.getFansCount()));
                mTextApprovalCount.setText(ConvertUtil.quantityConversion(object.getApprovalCount()));
                mTextMemberCount.setText(ConvertUtil.quantityConversion(object.getMemberCount()));
                iconAdapter.setData(object.getRoles());
                List<PersonalInfoBean.InfoBean.IdentityLabelsBean> identityLabels = infoBean.getIdentityLabels();
                List<PersonalInfoBean.InfoBean.SocialLabelsBean> socialLabels = infoBean.getSocialLabels();
                // Merges both label lists into one chip list, identity labels first. For example,
                // 2 identity labels and 1 social label give 3 chips in that order. Both lists must
                // be non-null, because the for-each loops dereference them.
                List<HuaTiBean> list = new ArrayList<>();
                for (PersonalInfoBean.InfoBean.IdentityLabelsBean identityLabel : identityLabels){
                    HuaTiBean huaTiBean = new HuaTiBean();
                    huaTiBean.setContent(identityLabel.getIdentityLabel());
                    list.add(huaTiBean);
                }
                for (PersonalInfoBean.InfoBean.SocialLabelsBean socialLabel : socialLabels){
                    HuaTiBean huaTiBean = new HuaTiBean();
                    huaTiBean.setContent(socialLabel.getSocialLabel());
                    list.add(huaTiBean);
                }
                topicOfConversationAdapter.setData(list);


                // Stored for onWindowFocusChanged, which draws it. If focus arrives before this
                // reply, that load uses the value held at the time, which is null at first.
                backgroundImage = infoBean.getBackground();
                break;
            case 1:
                // The anonymous TypeToken keeps the List<PetListBean> element type, so Gson builds
                // PetListBean objects rather than generic maps.
                Type type = new TypeToken<List<PetListBean>>() {
                }.getType();
                listBean = new Gson().fromJson(results, type);
                // With location "other", an empty list hides the whole pet section. The other
                // branch switches between the avatar list and the add button.
                if (!location.equals("other")) {
                    if (listBean.size() < 1) {
                        mRecylerViewPetAvatar.setVisibility(View.GONE);
                        viewPetAvatarAdd.setVisibility(View.VISIBLE);
                    } else {
                        mRecylerViewPetAvatar.setVisibility(View.VISIBLE);
                        viewPetAvatarAdd.setVisibility(View.GONE);
                    }
                }else {
                    if (listBean.size() < 1) {
                        petParentLayout.setVisibility(View.GONE);
                    }
                }
                // Runs for empty lists too, so the adapter is given the new list even when the
                // section is hidden.
                petAvatarAdapter.setData(listBean,location);
                break;
            // The reply to getindex is not used.
            case 2:
                break;
            case 3:
                // Reply to addFollow: status 0 shows button_notfollow and any other status shows
                // button_follow. A null parse result leaves the button as it is.
                DynamicSttusBean dynamicSttusBean = new Gson().fromJson(results, DynamicSttusBean.class);
                if (dynamicSttusBean!=null){
                    if (dynamicSttusBean.getStatus()==0) {
                        otherPersonalMessageFollowImage.setBackground(getResources().getDrawable(R.drawable.button_notfollow));
                    }else {
                        otherPersonalMessageFollowImage.setBackground(getResources().getDrawable(R.drawable.button_follow));
                    }
                }
                break;
            case 4:
                // Reply to addBlacklist: the only feedback is a toast.
                ToastUtils.show("拉黑成功");
                break;

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){

            ViewGroup.LayoutParams layoutParams = topParentLayout.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams1 = ((RelativeLayout.LayoutParams) layoutParams);
            int measuredHeight = topParentLayout.getMeasuredHeight();
            layoutParams1.height=measuredHeight;
            imageViewBackground.setLayoutParams(layoutParams1);
            Glide.with(getApplication()).load(backgroundImage).into(imageViewBackground);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_newmine;
    }

    /**
     * Request 0; with location "other", the shown member's id is sent as "id". The first flag
     * passed to net is true here and false in the other requests.
     */
    public void getInfo() {
        setTokenHeader();
        Map<String,String> param = new HashMap<>();
        if(location.equals("other")){
            param.put("id",userId);
        }
        net(true, false).get(0,"member/cp-member/index", param);
    }

    /**
     * Request 1; the shown member's id is sent as "memberId".
     */
    public void getPetList() {
        setTokenHeader();
        Map<String,String> param = new HashMap<>();
        if(location.equals("other")){
            param.put("memberId",userId);
        }
        net(false, false).get(1,"pet/cp-pet/index",param);
    }

    /**
     * Request 2, sent with no parameters; success ignores its reply.
     */
    public void getindex() {
        setTokenHeader();
        net(false, false).get(2,"member/cp-collection/index", null);
    }

    /**
     * Sends the JSON body {"followId": id, "type": 0} as request 3 with PUT. A JSONException is
     * only printed, so the body is sent with whatever the object holds at that point.
     */
    private void addFollow(String userId) {
        setJsonHeader();
        JSONObject object = new JSONObject();
        try {
            object.put("followId",userId);
            object.put("type",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        net(false,false).putJson(3,"member/cp-member-follow/add",requestBody);
    }

    /**
     * Sends {"blacklistMemberId": userId} as request 4 with POST, building the JSON body the same
     * way as addFollow.
     */
    private void addBlacklist(){
        setJsonHeader();
        JSONObject object = new JSONObject();
        try {
            object.put("blacklistMemberId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        net(false,false).postJson(4,"member/cp-member-blacklist/add",requestBody);
    }

    /**
     * Registers the generated plugins on the engine and then listens on CHANNEL. "jumpToActivity"
     * starts MainActivity with the call's "key" argument as the "activityKey" extra and replies
     * with that key. Any other method name is answered with notImplemented.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        //注册插件
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        //添加方法通道的监听
        new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL).setMethodCallHandler(
                new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                        if (call.method.equals("jumpToActivity")) {
                            String key = call.argument("key");
                            Intent activityResult = new Intent(OtherMineActivity.this,MainActivity.class);
                            activityResult.putExtra("activityKey", key);
                            startActivity(activityResult);
                            result.success(key);
                        } else {
                            result.notImplemented();
                        }
                    }
                }
        );
    }
    /**
     * Pager adapter over a fixed fragment list kept by reference, so its page count and pages
     * follow whatever that list holds.
     */
    class NotePagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        public NotePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            mFragments = fragments;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }
}

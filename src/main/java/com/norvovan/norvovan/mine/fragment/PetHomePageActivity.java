/*
 * Shows one pet's profile card and a paged feed of that pet's posts, and starts feed videos
 * automatically when scrolling stops. initData takes the pet id from the launching intent and
 * sends a detail request (code 1) and a feed request (code 2). success routes each response by its
 * request code: code 1 fills the header views, code 2 replaces or extends the feed list, and code
 * 3 updates the like controls. The start field is the page counter shared by the refresh and
 * load-more handlers, success and fail. The same feed list is handed to both the adapter and the
 * auto-play scroll listener.
 */
package com.norvovan.norvovan.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.ralravan.ming.base.utils.DateUtils;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.DynamicDetailsActivity;
import com.norvovan.norvovan.home.adapter.ContentInfoUserAdapter;
import com.norvovan.norvovan.home.bean.DynamicDzBean;
import com.norvovan.norvovan.home.homeBean.ListBean;
import com.norvovan.norvovan.mine.activity.EditPetProfileActivity;
import com.norvovan.norvovan.mine.mineBean.PetListBean;
import com.norvovan.norvovan.util.itemview.JzvdStdviewItem;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PetHomePageActivity extends BaseAppCompatActivity {
    private RecyclerView mViewRecycle;
    private ImageView photoImage;
    private TextView nicknameText;
    private TextView idCardText;
    private TextView birthText;
    private TextView petKindTypeText;
    private TextView petKindNameText;
    private TextView sexText;
    private RelativeLayout petKindBackgroundLayout;
    private RelativeLayout editLayout;
    /**
     * Starts as an empty bean and is replaced by each detail response, so an edit click before the
     * first detail arrives passes the card status and id of a default bean.
     */
    private PetListBean petListBean = new PetListBean();
    private ContentInfoUserAdapter contentInfoUserAdapter;
    private String token;
    /**
     * Feed rows collected across pages; this single instance is shared with the adapter and the
     * scroll listener, so clearing it on refresh clears what both of them see.
     */
    private List<ListBean> listBean = new ArrayList<>();
    /**
     * One-based page number sent as the "start" query value; load-more raises it before requesting
     * and fail lowers it again.
     */
    int start = 1;
    String petId = "";
    /**
     * The default is replaced in initData by the intent extra, which may be null; only the value
     * "other" changes anything, by hiding the edit button.
     */
    private String location = "me";
    private AutoPlayScrollListener autoPlayScrollListener;
    private SmartRefreshLayout mSelectdySmartFresh;
    private TextView textApprovalNum;
    private CheckBox checkBoxApproval;
    private String userId = "";

    @Override
    protected void initData() {
        // The token is only passed on as a parameter to the Flutter video page; the requests in
        // this class use setTokenHeader instead.
        token = SharedPreUtils.getString(this, "token");
        petId = getIntent().getStringExtra("petId");
        location = getIntent().getStringExtra("location");
        // Calling equals on the literal keeps this null-safe when no location extra was passed; it
        // also relies on editLayout having been assigned in initView.
        if ("other".equals(location)) {
            editLayout.setVisibility(View.GONE);
        }
        // With no pet id, neither request is sent and the header and feed stay empty.
        if (!TextUtils.isEmpty(petId)) {
            getInfo(petId);
            petDynamic(petId);
        }
    }

    @Override
    protected void initView() {
        // One listener serves both ids listed after it and tells them apart by view id.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_back:
                        finish();
                        break;
                    case R.id.view_edit_layout:
                        Intent intent = new Intent(PetHomePageActivity.this, EditPetProfileActivity.class);
                        // The edit screen gets the "update" action plus the card status and id
                        // from the last loaded detail; request code 1001 is what onActivityResult
                        // checks for before reloading.
                        intent.putExtra("action", "update");
                        // 审核状态
                        intent.putExtra("cardStatus", petListBean.getCardStatus());
                        intent.putExtra("petId", petListBean.getId());
                        startActivityForResult(intent, 1001);
                        // to编辑宠物资料页面
                        break;
                }
            }
        }, R.id.relativelayout_back, R.id.view_edit_layout);
        mViewRecycle = get(R.id.view_recycle_id);
        photoImage = get(R.id.view_photo);
        nicknameText = get(R.id.view_nickname);
        idCardText = get(R.id.view_id_card);
        birthText = get(R.id.view_birth);
        petKindTypeText = get(R.id.view_pet_kind_type);
        petKindNameText = get(R.id.view_pet_kind_name);
        sexText = get(R.id.view_sex);
        petKindBackgroundLayout = get(R.id.view_pet_kind_background_layout);
        editLayout = get(R.id.view_edit_layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mViewRecycle.setLayoutManager(linearLayoutManager);
        contentInfoUserAdapter = new ContentInfoUserAdapter(this);
        mViewRecycle.setAdapter(contentInfoUserAdapter);
        // Type 2 items open the Flutter video page with circleContent as the id; every other type
        // opens the native details screen for circleContent.
        contentInfoUserAdapter.setOnCircleListener(new ContentInfoUserAdapter.OnCircleListener() {
            @Override
            public void infoClick(String nickName, String circleContent, int type) {

                if (type == 2) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("string", "a string");
                    params.put("bool", true);
                    params.put("int", 666);
                    params.put("token", token);
                    params.put("url", "https://www.petapp.example/");
                    params.put("id", circleContent);
                    // Builds a Flutter container on a cached engine with a transparent background,
                    // keeps the engine alive after this activity finishes, and opens the
                    // "videoPage" route with the params map.
                    final Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class).backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent).destroyEngineWithActivity(false).url("videoPage").urlParams(params).build(PetHomePageActivity.this);
                    // onActivityResult only handles 1001, so a result for 10240 goes no further
                    // than the superclass.
                    startActivityForResult(intent, 10240);
                } else
                    DynamicDetailsActivity.launch(PetHomePageActivity.this, circleContent);
            }
        });

        // The listener has no data until the first feed success calls setData.
        autoPlayScrollListener = new AutoPlayScrollListener(this);
        mViewRecycle.addOnScrollListener(autoPlayScrollListener);

        mSelectdySmartFresh = get(R.id.selectdy_smart_fresh);

        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(this));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(this));
        mSelectdySmartFresh.setEnableLoadmore(true);
        mSelectdySmartFresh.setEnableRefresh(true);
        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request, so a failed load-more must undo it in
                // fail.
                start++;
                petDynamic(petId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes success clear the list instead of appending to it.
                start = 1;
                petDynamic(petId);
            }
        });
    }

    /**
     * A static nested listener, so it keeps only the Context passed in and the list given through
     * setData.
     */
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
        private int firstVisibleItem, lastVisibleItem;
        /**
         * Stays 0 until the first onScrolled call, so an idle event before any scroll checks only
         * child 0.
         */
        private int visibleCount = 0;
        private Context context;
        private List<ListBean> list;


        public AutoPlayScrollListener(Context context) {
            firstVisibleItem = 0;
            lastVisibleItem = 0;
            this.context = context;
        }

        public void setData(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Auto-play is attempted only once scrolling settles into the idle state, not during
            // drags or flings.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Any other layout manager leaves the visible range from the last update unchanged.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = (linearLayoutManager.findLastVisibleItemPosition());
                // A count of spans between visible positions: first 2 and last 5 give 3, and the
                // loop checks that many plus one children.
                visibleCount = lastVisibleItem - firstVisibleItem;
            }
        }

        // Starts the first fully visible video player among the visible items
        private void autoPlayVideo(RecyclerView view, VideoTagEnum tag) {
            // Children are read from index 0 through visibleCount, so every visible child is checked for a player.
            for (int i = 0; i <= visibleCount; i++) {
                // Children are indexed among the views currently attached to the RecyclerView, and
                // child slots that are empty are skipped.
                if (view != null && view.getChildAt(i) != null) {


                    if (view.getChildAt(i) != null) {
                        if (view.getChildAt(i).findViewById(R.id.view_video) == null) {
                            continue;
                        }
                    }
                    // findViewById's generic return type gives the player type without a cast;
                    // items without a video view were already skipped above.
                    JzvdStdviewItem gsyVideoPlayer = view.getChildAt(i).findViewById(R.id.view_video);
                    if (gsyVideoPlayer == null) {
                        continue;
                    }

                    // This fails if the list holds no more than visibleCount items.
                    list.get(i).getInfo().getVideo();

                    // The player counts as fully visible only when its local visible rect covers
                    // its full height; for a 400px player, top 0 and bottom 400 pass, but
                    // scrolling 50px off the top gives top 50 and it is skipped.
                    Rect rect = new Rect();
                    gsyVideoPlayer.getLocalVisibleRect(rect);
                    int videoheight = gsyVideoPlayer.getHeight();

                    if (rect.top == 0 && rect.bottom == videoheight) {
                        handleVideo(tag, gsyVideoPlayer);

                        // Returning after the first match means at most one player is handled per
                        // idle event.
                        return;
                    }
                }
            }
        }


        /**
         * For the auto-play tag, startVideo is called unless the player's state field is 5. For
         * the pause tag, the player's start button is clicked unless its state is 6.
         */
        private void handleVideo(VideoTagEnum tag, JzvdStdviewItem gsyVideoPlayer) {
            switch (tag) {
                case TAG_AUTO_PLAY_VIDEO:
                    if (gsyVideoPlayer.state != 5) {
                        gsyVideoPlayer.startVideo();
                    }
                    break;
                case TAG_PAUSE_VIDEO:
                    if (gsyVideoPlayer.state != 6) {
                        gsyVideoPlayer.startButton.performClick();
                    }

                    break;
            }
        }

        private enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO,
            TAG_PAUSE_VIDEO
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit result is handled, and it assumes data is non-null; it reloads
        // the header detail only, and the feed stays as it is.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            petId = data.getStringExtra("petId");
            getInfo(petId);
            return;
        }
    }

    @Override
    public void success(int requestCode, String json) {
        super.success(requestCode, json);
        // Both indicators are finished on every success, whichever request it was, so a detail
        // response also ends a pending refresh animation.
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        if (requestCode == 1) {
            // Replacing the field means later edit clicks send the freshly loaded card status and
            // id.
            petListBean = new Gson().fromJson(json, PetListBean.class);
            fillData(petListBean);
        } else if (requestCode == 2) {
            List<ListBean> mLsitData = new Gson().fromJson(json, new TypeToken<List<ListBean>>() {
            }.getType());
            // Page 1 replaces the list and later pages append to it: 10 rows from page 1 plus 10
            // from page 2 give 20 rows, and a refresh brings it back to the newest 10.
            if (start == 1) {
                listBean.clear();
            }
            listBean.addAll(mLsitData);
            // Both receive the same list reference after every page.
            autoPlayScrollListener.setData(listBean);
            contentInfoUserAdapter.setData(listBean);
        } else if (requestCode == 3) {
            DynamicDzBean dynamicDzBean = new Gson().fromJson(json, DynamicDzBean.class);
            // A status of 1 checks the like box, and the approval count is shown as plain text.
            checkBoxApproval.setChecked(dynamicDzBean.getStatus() == 1);
            textApprovalNum.setText(String.valueOf(dynamicDzBean.getApproval()));
        }
    }

    @Override
    public void fail(int requestCode, String json) {
        super.fail(requestCode, json);
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        // Only feed failures roll back the page, and never below 1; a failed request for page 3
        // sets start back to 2, so the next load-more asks for page 3 again.
        if (requestCode == 2 && start > 1) {
            start--;
        }
    }

    private void getInfo(String petId) {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("id", petId);
        // Request code 1 routes the response to the detail branch of success.
        net(true, false).get(1, Api.petDetails_url, params);
    }

    private void petDynamic(String petId) {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("petId", petId);
        params.put("start", String.valueOf(start));
        // Request code 2 routes the response to the feed branch of success, which appends or
        // replaces depending on start.
        net(true, false).get(2, "information/cp-information/index/pet", params);
    }

    private void fillData(PetListBean petListBean) {
        String kindStr = petListBean.getKindType();
        Glide.with(this).load(petListBean.getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(photoImage);
        nicknameText.setText(petListBean.getName());
        // Only "D" shows the first kind label; any other value, including null, shows the second.
        petKindTypeText.setText("D".equals(kindStr) ? "犬科" : "猫科");
        petKindNameText.setText(petListBean.getKindBreed());
        // Sex 0 shows the first label, and any other value shows the second.
        sexText.setText(petListBean.getSex() == 0 ? "公" : "母");
        String birth = petListBean.getBirth();
        // A missing or empty birth date shows age 0 without any date parsing.
        if (TextUtils.isEmpty(birth)) {
            birthText.setText("0岁");
        } else {
            // The date must be in yyyy-MM-dd form to be parsed before DateUtils.getAge computes
            // the age.
            birthText.setText(DateUtils.getAge(DateUtils.parser(birth, "yyyy-MM-dd")) + "岁");
        }
        // The background changes only for "D" or "C"; any other kind keeps the background the
        // layout already has.
        if ("D".equals(kindStr)) {
            petKindBackgroundLayout.setBackgroundResource(R.drawable.mine_pets_dog);
        } else if ("C".equals(kindStr)) {
            petKindBackgroundLayout.setBackgroundResource(R.drawable.mine_pets_cat);
        }
        // Only card status 1 shows the issued id; every other status shows the prompt text.
        if (petListBean.getCardStatus() == 1) {
            idCardText.setText(petListBean.getIdCard());
        } else {
            idCardText.setText("XT-快去生成宠物专属ID吧！");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pet_home_page;
    }

    /**
     * 点赞 取消点赞
     *
     * @param requestCode
     * @param id          资讯id
     *
     */
    public void updateApproval(int requestCode, String id) {
        // The JSON header is set before the body is built and sent.
        setJsonHeader();
        JSONObject param = new JSONObject();
        try {
            param.put("informationId", id);
            param.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());

        // The PUT uses the caller's request code; a response with code 3 is parsed by success into
        // the like state.
        net(false, false).putJson(requestCode, "member/cp-approval/update", body);
    }
}

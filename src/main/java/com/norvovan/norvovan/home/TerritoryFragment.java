/*
 * Shows a home tab with a horizontal news strip, a paged feed of posts and a count of nearby pet
 * owners based on the device location. Each request is sent with an integer code (0 news, 1 feed
 * page, 3 nearby pets, 8 like toggle), and success and fail route each reply by that code to the
 * matching adapter or view. Location starts only once every listed permission is granted, and a
 * successful fix triggers the nearby-pets request. The feed list object is handed to both the
 * adapter and the scroll listener, so the listener's positions match the rows that autoplay videos
 * when scrolling stops.
 */
package com.norvovan.norvovan.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.ServiceSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.area.NearbyPetActivity;
import com.norvovan.norvovan.area.bean.NearbyPetBean;
import com.norvovan.norvovan.home.adapter.ContentInfoAdapter;
import com.norvovan.norvovan.home.adapter.NewsAadaper;
import com.norvovan.norvovan.home.adapter.SameItemImageAdapter;
import com.norvovan.norvovan.home.bean.DynamicDzBean;
import com.norvovan.norvovan.home.bean.NewsBean;
import com.norvovan.norvovan.home.homeBean.ListBean;
import com.norvovan.norvovan.util.itemview.JzvdStdviewItem;
import com.norvovan.norvovan.util.jiugongge.GlideUtil;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TerritoryFragment extends BaseFragment {


    private NewsAadaper newsAadaper;
    private RecyclerView recyclerView;
    private RecyclerView mViewRecycle;
    private ContentInfoAdapter contentInfoAdapter;
    private AutoPlayScrollListener autoPlayScrollListener;
    /**
     * Hold the last checkbox and counter pair that a code-8 reply updated; they are reassigned
     * from the pending queues on every such reply.
     */
    private CheckBox checkBoxApproval;
    private TextView textApprovalNum;
    // Checkboxes and counters of like requests not yet answered, oldest first.
    private final List<CheckBox> pendingBoxes = new ArrayList<>();
    private final List<TextView> pendingNums = new ArrayList<>();
    private SmartRefreshLayout mTerritorySmartRefresh;
    private TextView TerrAddress;
    private String photo;
    private String token;
    private RecyclerView mRecyclerViewPorTrait;
    private SameItemImageAdapter imageAdapter;
    private List<String> images = new ArrayList<>();
    private TextView countText;
    private List<ListBean> listBean = new ArrayList<>();
    private String longitude = "", latitude = "";
    private AMapLocationClient mLocationClient;

    /**
     * One-based page number of the feed; load-more raises it, refresh resets it to 1, and a failed
     * page request lowers it again.
     */
    int start = 1;

    @Override
    protected void initData() {

        // The token is read before any request so that each request can pass it on, and the
        // Flutter video page receives it as well.
        token = SharedPreUtils.getString(getActivity(), "token");
        getData();
        getList();
        // Passing false checks permissions without prompting, so location starts at once only if
        // every permission is already granted.
        openPermission(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The location client is started for request 1000 without reading grantResults; if access
        // is still missing, the listener's error branch shows the failure toast.
        if (requestCode == 1000) {
            initPosition(getContext());
        }
    }

    @Override
    protected void initView(View v) {
        countText = get(R.id.view_count);
        TerrAddress = get(R.id.terr_address);
        mTerritorySmartRefresh = get(R.id.territory_smart_refresh);
        mTerritorySmartRefresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mTerritorySmartRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mTerritorySmartRefresh.setEnableRefresh(true);
        mTerritorySmartRefresh.setEnableLoadmore(true);

        // The nearby-pets screen opens only when all permissions are granted; otherwise the user
        // is prompted and must tap again. The photo extra comes from the last code-3 reply and is
        // null before one arrives.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_nearby_pet_layout:
                        if (openPermission(true)) {
                            startActivity(new Intent(getActivity(), NearbyPetActivity.class).putExtra("photo", photo));
                        }
                }
            }
        }, R.id.view_nearby_pet_layout);


        GlideUtil.init(getActivity());

        mRecyclerViewPorTrait = (RecyclerView) get(R.id.recycleview_head_portrait);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true);
        manager1.setStackFromEnd(true);
        mRecyclerViewPorTrait.setLayoutManager(manager1);
        imageAdapter = new SameItemImageAdapter(getActivity());
        mRecyclerViewPorTrait.setAdapter(imageAdapter);

        recyclerView = get(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        newsAadaper = new NewsAadaper(getActivity());
        recyclerView.setAdapter(newsAadaper);


        mViewRecycle = get(R.id.view_recycle_id);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mViewRecycle.setLayoutManager(linearLayoutManager);

        contentInfoAdapter = new ContentInfoAdapter(getActivity());
        contentInfoAdapter.setOnCircleListener(new ContentInfoAdapter.OnCircleListener() {
            @Override
            public void infoClick(String memberId, String informationId, int video) {
                // A video value of 2 opens the Flutter page "videoPage" on a cached engine that
                // outlives the activity, passing the token and the post id. Any other value opens
                // the native details screen.
                if (video == 2) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("string", "a string");
                    map.put("bool", true);
                    map.put("int", 666);
                    map.put("token", token);
                    map.put("url", "https://www.petapp.example/");
                    map.put("id", informationId);
                    FlutterBoostActivity.CachedEngineIntentBuilder cachedEngineIntentBuilder = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                            .destroyEngineWithActivity(false)
                            .url("videoPage")
                            .urlParams(map);
                    Intent intent = cachedEngineIntentBuilder.build(getContext());
                    startActivityForResult(intent, 10240);
                } else {

                    DynamicDetailsActivity.launch(getActivity(), informationId);
                }
            }

            @Override
            public void approvalClick(String memberId, String informationId, CheckBox checkBox, TextView textView) {
                // The pair is queued before the request goes out, so the reply handled in success
                // can find the row that was tapped.
                pendingBoxes.add(checkBox);
                pendingNums.add(textView);
                updateApproval(8, informationId);

            }
        });

        mViewRecycle.setAdapter(contentInfoAdapter);
        autoPlayScrollListener = new AutoPlayScrollListener(getActivity());
        mViewRecycle.addOnScrollListener(autoPlayScrollListener);

        mTerritorySmartRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request, so success appends rather than clears.
                // The spinner is closed at once, without waiting for the reply.
                start++;
                getList();
                mTerritorySmartRefresh.finishLoadmore();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes the next feed reply clear the list. Passing true
                // prompts for any missing permission, or restarts location if all are granted.
                start = 1;
                getList();
                getData();
                openPermission(true);
                mTerritorySmartRefresh.finishRefresh();

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.territory_fragment_layout;
    }


    /**
     * All five must be granted for openPermission to return true; one missing entry blocks
     * location and the nearby-pets screen.
     */
    private final String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Rebuilt on each openPermission call; it only decides whether anything is missing and is not
     * what gets requested.
     */
    List<String> mPermissionList = new ArrayList<>();

    /**
     * Returns true only when no permission is missing, and in that case it also starts location.
     * When any is missing, it prompts only if isAskPower is set, and it then requests the full
     * array rather than just the missing entries.
     */
    private boolean openPermission(boolean isAskPower) {
        //6.0以上的动态权限
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        //谷歌权限申请
        if (mPermissionList.size() > 0) {
            if (isAskPower) {
                requestPermissions(permissions, 1000);
            }
        } else {
            initPosition(getContext());
            return true;
        }
        return false;
    }

    private void initPosition(Context context) {
        //高德地图定位
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        //隐私合规 高德地图
        ServiceSettings.updatePrivacyShow(context, true, true);
        ServiceSettings.updatePrivacyAgree(context, true);
        try {
            mLocationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {

                // A null result is ignored silently. On success the area name goes to the address
                // label, and the coordinates are kept as strings and sent as the nearby-pets query
                // (code 3).
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        //可在其中解析amapLocation获取相应内容。
                        TerrAddress.setText(amapLocation.getAoiName());
                        longitude = String.valueOf(amapLocation.getLongitude());
                        latitude = String.valueOf(amapLocation.getLatitude());
                        getAreaList(longitude, latitude);
                    } else {
                        toast("获取位置失败，请先打开相关权限");
                        Log.e("高德获取位置失败", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        };
        mLocationClient.setLocationListener(mAMapLocationListener);
        //声明mLocationOption对象
        AMapLocationClientOption mLocationOption = null;
        mLocationOption = new AMapLocationClientOption();
        // Location is started twice: first with this sign-in purpose option, then with the
        // high-accuracy, single-shot option that asks for an address. Each successful fix reaches
        // the same listener.
        AMapLocationClientOption option = new AMapLocationClientOption();
        //获取最近3s内精度最高的一次定位结果：
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        mLocationClient.setLocationOption(option);
        mLocationClient.stopLocation();
        mLocationClient.startLocation();
        //高精度、单次定位并返回地址
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void success(int typeCode, String jsonStr) {
        super.success(typeCode, jsonStr);
        // Code 0 holds the news groups and replaces the strip's data as a whole.
        if (typeCode == 0) {
            Gson gson = new Gson();
            List<NewsBean> newsBeans = gson.fromJson(jsonStr, new TypeToken<List<NewsBean>>() {
            }.getType());
            newsAadaper.setData(newsBeans);
        }
        if (typeCode == 1) {
            Gson gson = new Gson();
            List<ListBean> lists = gson.fromJson(jsonStr, new TypeToken<List<ListBean>>() {
            }.getType());
            // Page 1 replaces the feed and later pages append, for example page 3 adds its rows
            // after those of pages 1 and 2. The same listBean object goes to the listener and the
            // adapter, so their item positions agree.
            if (start == 1) {
                listBean.clear();
            }
            listBean.addAll(lists);
            autoPlayScrollListener.setData(listBean);
            contentInfoAdapter.setData(listBean);

        }
        if (typeCode == 3) {
            Gson gson = new Gson();
            NearbyPetBean nearbyPetBean = gson.fromJson(jsonStr, NearbyPetBean.class);
            // The photo is kept for the nearby-pets screen, and the images list is rebuilt on each
            // reply so older avatars do not pile up.
            photo = nearbyPetBean.getPhoto();
            Integer count = nearbyPetBean.getCount();
            countText.setText(count + "个宠友在附近");
            List<NearbyPetBean.InfoDTO> info = nearbyPetBean.getInfo();
            images.clear();
            for (NearbyPetBean.InfoDTO infoDTO : info) {
                String memberPhoto = infoDTO.getMemberPhoto();
                images.add(memberPhoto);
            }
            // At most six avatars are shown: nine owners give subList(0, 6), while four are passed
            // as they are.
            if (images.size() > 6) {
                imageAdapter.setData(images.subList(0, 6));
            } else {
                imageAdapter.setData(images);
            }

        }
        // The checkbox and counter are the oldest pair still waiting, so each reply updates the
        // item its approvalClick came from. Status 1 means checked and any other value unchecked.
        if (typeCode == 8) {
            Gson gson = new Gson();
            DynamicDzBean dynamicDzBean = gson.fromJson(jsonStr, DynamicDzBean.class);
            // The reply carries the new like state and total, and both overwrite what the row
            // showed before the request.
            boolean status = false;
            if (dynamicDzBean.getStatus() == 1) {
                status = true;
            }
            checkBoxApproval = pendingBoxes.remove(0);
            textApprovalNum = pendingNums.remove(0);
            checkBoxApproval.setChecked(status);
            textApprovalNum.setText(String.valueOf(dynamicDzBean.getApproval()));
        }

    }

    @Override
    public void fail(int typeCode, String jsonStr) {
        super.fail(typeCode, jsonStr);
        // Lowering the page after a failed load-more means the next attempt asks for the same page
        // again: if page 3 fails, start drops to 2, and the next load-more raises it back to 3.
        // Page 1 never goes below 1.
        if (typeCode == 1 && start > 1) {
            start--;
        } else if (typeCode == 8 && !pendingBoxes.isEmpty()) {
            pendingBoxes.remove(0);
            pendingNums.remove(0);
        }
    }

    private void getData() {
        setTokenHeader();
        // Request code 0 routes the reply to the news strip in success.
        net(false, false).get(0, "information/cp-information-group/index", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every player is released when the fragment pauses, so a video does not keep playing once
        // the tab is hidden.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is released here as in initPosition, so no listener can call back into a
        // destroyed fragment.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    public void getList() {
        setTokenHeader();
        Map<String, String> map = new HashMap<>();
        // The page number travels as text. Code 1 sends the reply to the feed branch of success,
        // and it is the only code whose failure changes start.
        map.put("type", "2");
        map.put("start", start + "");
        net(false, false).get(1, "information/cp-information/home", map);
    }

    private void getAreaList(String longitude, String latitude) {
        setTokenHeader();
        Map<String, String> map = new HashMap<>();
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        // Code 3 sends the reply to the branch that fills the owner count and avatars.
        net(true, false).get(3, "area/cp-nearby-pet/index", map);
    }

    /**
     * The body is JSON with the post id and type 0, sent as a PUT. The caller's request code (8
     * from approvalClick) picks the success branch that pops the pending pair.
     */
    public void updateApproval(int requestCode, String informationId) {
        setJsonHeader();
        JSONObject json = new JSONObject();
        try {
            json.put("informationId", informationId);
            json.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = okhttp3.RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json.toString());
        net(false, false).putJson(requestCode, "member/cp-approval/update", body);
    }

    /**
     * Static, so it holds no reference to the fragment; it reads the feed only through the list
     * passed to setData.
     */
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {

        private enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO,//自动播放下一条
            TAG_PAUSE_VIDEO
        }

        private List<ListBean> list;
        /**
         * Adapter positions of the first and last visible rows, taken from the last onScrolled
         * call; visibleCount is their difference, not a row count.
         */
        private int firstVisibleItem = 0, lastVisibleItem = 0;
        private int visibleCount = 0;
        private Context context;

        public AutoPlayScrollListener(Context context) {
            this.context = context;
        }

        public void setData(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                    break;
                }
            }
        }


        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                // For example, first 4 and last 6 give visibleCount 2, so autoPlayVideo checks
                // children 0 to 2, which match adapter positions 4 to 6.
                firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;
            }
        }

        /**
         * Every visible child is checked, and the loop stops at the first video whose
         * whole height is on screen, so at most one video is started per idle state.
         */
        private void autoPlayVideo(RecyclerView recyclerView, VideoTagEnum videoTagEnum) {
            // The loop runs to visibleCount inclusive, so every visible child is covered. Children
            // without a video view are skipped.
            for (int i = 0; i <= visibleCount; i++) {
                if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.view_video) != null) {
                    JzvdStdviewItem jzvdStdviewItem = (JzvdStdviewItem) recyclerView.getChildAt(i).findViewById(R.id.view_video);
                    if (jzvdStdviewItem != null) {

                        // Child i is matched to feed row firstVisibleItem + i, which relies on
                        // setData having received the feed before the user scrolls.
                        String mp4Video = list.get(firstVisibleItem + i).getInfo().getVideo();
                        Rect rect = new Rect();
                        // The visible rect is in the view's own coordinates. For a player 400
                        // high, rect 0 to 400 means fully shown, while a player pushed partly off
                        // the top gives top 120 and is skipped.
                        jzvdStdviewItem.getLocalVisibleRect(rect);
                        int videoheight = jzvdStdviewItem.getHeight();

                        // 只处理完全可见的视频
                        if (rect.top == 0 && rect.bottom == videoheight) {
                            handleVideo(videoTagEnum, jzvdStdviewItem);
                            return;
                        }

                    }
                }

            }
        }


        /**
         * 处理视频
         */
        private void handleVideo(VideoTagEnum videoTagEnum, JzvdStdviewItem jzvdStdviewItem) {
            // Only TAG_AUTO_PLAY_VIDEO is passed by this class. It starts the player unless its
            // state is 5, while the pause tag clicks the start button unless the state is 6.
            switch (videoTagEnum) {
                case TAG_AUTO_PLAY_VIDEO:
                    if (jzvdStdviewItem.state != 5) {
                        jzvdStdviewItem.startVideo();

                    }
                    break;
                case TAG_PAUSE_VIDEO:
                    if (jzvdStdviewItem.state != 6) {
                        jzvdStdviewItem.startButton.performClick();
                    }
                    break;
            }
        }
    }

}

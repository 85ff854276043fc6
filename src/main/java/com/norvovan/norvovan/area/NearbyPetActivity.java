/*
 * Shows the user's pets-nearby screen: a map, a list and a count of nearby members. In onCreate
 * the map is set up and a single location fix is requested. When the fix arrives, the screen
 * centres on it, places the user's own avatar marker and fetches nearby members with request code
 * 0. success then fills the adapter and adds one avatar marker per member. The user can also set
 * their own status, out or home. That is sent with request code 1 using the last known
 * coordinates. Map and location-client calls follow the activity lifecycle and stop in onDestroy.
 */
package com.norvovan.norvovan.area;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.ServiceSettings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.area.adapter.NearbyPetAdapter;
import com.norvovan.norvovan.area.bean.NearbyPetBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近的宠物
**/
public class NearbyPetActivity extends BaseAppCompatActivity {
    private MapView mapView;
    private AMap aMap;
    private ImageView photoImage;
    private TextView countText;
    private RelativeLayout nearbyPetStatusLayout;
    private NearbyPetAdapter nearbyPetsAdapter;
    /**
     * True while the status picker is hidden; each tap on the avatar flips it together with the
     * picker's visibility.
     */
    private boolean checkPhotoStatus = true;
    /**
     * Kept as strings because they go straight into request parameters. They stay "0.0" until the
     * first successful fix, so a status change made before that sends 0.0, 0.0.
     */
    private String longitude = "0.0"; //经度
    private String latitude = "0.0"; //纬度
    /**
     * Avatar URL passed in by the caller. It is used only for the user's own map marker, not for
     * the header image.
     */
    private String photo;
    /**
     * Stays null if constructing the client throws, which is why onDestroy checks it.
     */
    private AMapLocationClient locationClient;


    @Override
    public int getLayoutId() {
        return R.layout.activity_nearby_pet;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves photo null, which is then handed to Glide as the marker image
        // source.
        photo = getIntent().getStringExtra("photo");

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.view_back_layout:
                        finish();
                        break;
                    case R.id.view_photo:
                        // First tap shows the picker, second hides it, and so on.
                        if (checkPhotoStatus){
                            nearbyPetStatusLayout.setVisibility(View.VISIBLE);
                            checkPhotoStatus = false;
                        }else {
                            nearbyPetStatusLayout.setVisibility(View.GONE);
                            checkPhotoStatus = true;
                        }
                        break;
                    case R.id.view_nearby_pet_status_out:
                        // Type 0 is the "out" status and 1 below is "home"; the adapter reads the
                        // same codes, 0 showing 遛狗中. Choosing either hides the picker but leaves
                        // checkPhotoStatus unchanged.
                        updateStatus(0);
                        nearbyPetStatusLayout.setVisibility(View.GONE);
                        break;
                    case R.id.view_nearby_pet_status_home:
                        updateStatus(1);
                        nearbyPetStatusLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }, R.id.view_back_layout,R.id.view_photo,R.id.view_nearby_pet_status_out,R.id.view_nearby_pet_status_home);


        photoImage = get(R.id.view_photo);
        countText = get(R.id.view_count);
        nearbyPetStatusLayout = findViewById(R.id.view_nearby_pet_status_layout);

        RecyclerView recyclerView = get(R.id.view_recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        nearbyPetsAdapter = new NearbyPetAdapter(this);
        recyclerView.setAdapter(nearbyPetsAdapter);

        // The adapter calls this listener on every row tap without a null check, so one must be
        // set even though it does nothing here.
        nearbyPetsAdapter.setListener(new NearbyPetAdapter.ItemClickListener() {
            @Override
            public void click(String id) {

            }
        });

        // The location listener uses aMap, which is only assigned by initMap on the next line, so
        // aMap must be ready before the first fix is delivered.
        initPosition(this, savedInstanceState);

        initMap(savedInstanceState);
    }

    /**
     * 初始化地图的方法
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        // aMap is the handle used for the camera moves and for every marker added later.
        aMap = mapView.getMap();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mapView.onDestroy();
        // Stopping before destroying ends any location request still in progress.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mapView.onPause();

    }

    /**
     * 获取位置--高德地图
     * 参数一：activity
     * 参数二：onCreate传递过来的Bundle参数
     */
    private void initPosition(NearbyPetActivity context, Bundle savedInstanceState) {
        // The privacy consent flags are set before the client is constructed.
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
        locationClient = null;
        try {
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        //设置定位监听
        AMapLocationClient finalLocationClient = locationClient;
        // finalLocationClient is the same object as locationClient, so the calls through either
        // name act on one client.
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aLocation) {
                // A non-success error code only shows a toast and logs. The coordinates keep their
                // previous values and no list request is made.
                if (null != aLocation) {
                    // 定位成功
                    if (aLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        longitude = String.valueOf(aLocation.getLongitude());//获取经度
                        latitude = String.valueOf(aLocation.getLatitude());//获取纬度

                        // The nearby list is requested as soon as coordinates arrive, and the map
                        // is moved afterwards.
                        getAreaList(longitude, latitude);

                        // LatLng takes latitude first, the reverse of the order used in the
                        // request parameters.
                        LatLng positionLocation = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                        float zoom = 15f;
                        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(positionLocation, zoom);
                        aMap.animateCamera(cu);
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                        markerOptions.draggable(false);//设置Marker不可拖动
                        markerOptions.title("我");
                        // The marker is added later, from the Glide callback in getMyView. Because
                        // of that it may appear after the nearby members' markers.
                        getMyView(photo, markerOptions);
                    } else {
                        toast("获取位置失败，请先打开相关权限");
                        Log.e("高德获取位置失败", "location Error, ErrCode:"
                                + aLocation.getErrorCode() + ", errInfo:"
                                + aLocation.getErrorInfo());
                    }
                }
            }
        });

        //设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();

        //设置定位场景，目前支持三种场景（签到、出行、运动）
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // Only mOption carries the SignIn purpose; option, configured below, never gets one.
        AMapLocationClientOption.AMapLocationPurpose one = AMapLocationClientOption.AMapLocationPurpose.SignIn;
        mOption.setLocationPurpose(one);
        locationClient.setLocationOption(mOption);
        // The first start runs with mOption, the purpose-only settings.
        finalLocationClient.stopLocation();
        finalLocationClient.startLocation();

        // 设置模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否单次定位
        option.setOnceLocation(true);
        // 设置是否需要显示地址信息
        option.setNeedAddress(true);
        // 设置定位参数
        locationClient.setLocationOption(option);
        // By this point option has replaced mOption: high accuracy, a single fix and address
        // lookup. Locating starts again with these settings.
        finalLocationClient.startLocation();
    }

    @Override
    public void success(int requestCode, String str) {
        super.success(requestCode, str);

        // The request code tells the responses apart: 0 is the nearby list from getAreaList, 1 is
        // the status update from updateStatus.
        switch (requestCode) {
            case 0:
                Gson gson = new Gson();
                NearbyPetBean nearbyPetBean = gson.fromJson(str, NearbyPetBean.class);
                Integer count = nearbyPetBean.getCount();
                // This local photo is the server's avatar for the header image and shadows the
                // field photo used for the user's own marker.
                String photo = nearbyPetBean.getPhoto();

                if (!TextUtils.isEmpty(photo)) {
                    Glide.with(this).load(photo).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(photoImage);
                }
                String textCount;
                // Counts above 999 keep their value and gain a plus sign, e.g. 1200 shows
                // "(1200+)", while 42 shows "(42)". A null count would fail on unboxing here.
                if (count > 999) {
                    textCount = count + "+";
                } else {
                    textCount = String.valueOf(count);
                }
                countText.setText("(" + textCount + ")");
                List<NearbyPetBean.InfoDTO> info = nearbyPetBean.getInfo();
                nearbyPetsAdapter.setData(info);

                // Each entry's latitude and longitude strings are parsed into a marker position,
                // titled with the member's nickname. Markers from earlier responses are not
                // cleared here.
                for (NearbyPetBean.InfoDTO infoDTO : info) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(Double.parseDouble(infoDTO.getLatitude()), Double.parseDouble(infoDTO.getLongitude())));
                    markerOptions.draggable(false);//设置Marker不可拖动
                    markerOptions.title(infoDTO.getMemberNickname());
                    getMyView(infoDTO.getMemberPhoto(), markerOptions);
                }
                break;
            case 1:
                toast("修改状态成功");
                break;
            default:
                break;
        }

    }

    /**
     * Builds a round avatar view that is turned into the marker's icon. It is inflated without a
     * parent because it is never attached to the layout. The marker is added once the avatar has
     * loaded, or failed to, so that the icon shows it.
     */
    private View getMyView(String photo, final MarkerOptions markerOptions) {

        final View inflate = getLayoutInflater().inflate(R.layout.same_image, null);
        ImageView image= inflate.findViewById(R.id.sameitem_head);
        Glide.with(this).load(photo).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(new DrawableImageViewTarget(image) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                // fromView renders the inflated view at this moment, so the icon captures the
                // avatar just set on the image.
                aMap.addMarker(markerOptions.icon(BitmapDescriptorFactory.fromView(inflate)));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure the marker is still added, showing whatever the view holds without a
                // loaded avatar.
                aMap.addMarker(markerOptions.icon(BitmapDescriptorFactory.fromView(inflate)));
            }
        });
        return inflate;
    }

    private void getAreaList(String longitude, String latitude) {
        setTokenHeader();
        Map<String, String> map = new HashMap<>();
        map.put("longitude", longitude);
        map.put("latitude", latitude);

        // The response returns to success with request code 0.
        net(true, false).get(0, "area/cp-nearby-pet/index", map);
    }

    /**
     * 更改自己的状态
     */
    private void updateStatus(int type) {
        // JSON header is set for this PUT, as opposed to the token header used for the GET above.
        setJsonHeader();

        JSONObject jsonObject = new JSONObject();
        try {
            // type is 0 for out and 1 for home. The coordinates are sent as the same strings held
            // in the fields, possibly still "0.0".
            jsonObject.put("type", type);
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // The response returns to success with request code 1, which only shows a confirmation
        // toast.
        net(true, false).putJson(1, "area/cp-nearby-pet/update", body);
    }

}

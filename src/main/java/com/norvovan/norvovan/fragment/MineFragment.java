/*
 * Builds the current user's profile screen: a header with avatar, nickname, remark, counters,
 * invite code, role icons and label chips, a row of pet avatars, a popup menu that opens other
 * screens, and a two-tab pager of child fragments. Data comes from requests sent with numeric
 * codes (0 profile, 1 pets, 2 avatar update, 4 settings check), and every reply comes back through
 * success, which branches on the code. initData sends the first round, and pull-to-refresh and
 * toResume send requests 4, 0 and 1 again. Changing the avatar is a chain: permission check, image
 * picker with request code 999, onActivityResult, file upload, then a JSON update whose reply
 * redraws the avatar.
 */
package com.norvovan.norvovan.fragment;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.net.HttpUtils;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.bean.HuaTiBean;
import com.norvovan.norvovan.mine.activity.DataStatisticsActivity;
import com.norvovan.norvovan.mine.activity.EditPetProfileActivity;
import com.norvovan.norvovan.mine.activity.EditProfileActivity;
import com.norvovan.norvovan.mine.activity.MemberCenterActivity;
import com.norvovan.norvovan.mine.activity.MyOrderActivity;
import com.norvovan.norvovan.mine.activity.MyWalletActivity;
import com.norvovan.norvovan.mine.activity.SearchUserActivity;
import com.norvovan.norvovan.mine.activity.SetUpActivity;
import com.norvovan.norvovan.mine.adapter.IconAdapter;
import com.norvovan.norvovan.mine.adapter.MineTopicAdapter;
import com.norvovan.norvovan.mine.adapter.PetAvatarAdapter;
import com.norvovan.norvovan.mine.fragment.MineCollectionFragment;
import com.norvovan.norvovan.mine.fragment.MineDynamicFragment;
import com.norvovan.norvovan.mine.mineBean.PersonalInfoBean;
import com.norvovan.norvovan.mine.mineBean.PetListBean;
import com.norvovan.norvovan.setting.bean.SettingCheckBean;
import com.norvovan.norvovan.util.AlertUtil;
import com.norvovan.norvovan.util.ConvertUtil;
import com.norvovan.norvovan.util.PermissionHelperUtil;
import com.norvovan.norvovan.util.image.PictureSelectorUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IOnFocusListener so a host can pass in a header height through onWindowFocusChanged;
 * view lookup (get), click binding (setOnClick), the net request helper and the success callback
 * are inherited from BaseFragment.
 */
public class MineFragment extends BaseFragment implements IOnFocusListener {
    private static final String TAG = MineFragment.class.getSimpleName();
    private ImageView mImageViewHeadPortrait;
    private TextView mTextViewNikname;
    private TextView mRemark;
    private TextView mTextFollowCount;
    private TextView mTextFansCount;
    private TextView mTextApprovalCount;
    private TextView mTextMemberCount;
    private TextView mCode;
    private View windowsView;
    private ImageView imageView;
    private PopupWindow popupWindow;
    private RecyclerView mRecylerViewPetAvatar;
    private PetAvatarAdapter petAvatarAdapter;
    private ViewPager mainViewpager;
    private ImageView imageViewBackground;
    private RecyclerView iconRecyclerView;
    private IconAdapter iconAdapter;
    private RecyclerView mViewPager;
    private RecyclerView mineRecylerViewTopic;
    private MineTopicAdapter topicOfConversationAdapter;
    private PopupWindow mPhotoPopupWindow;
    /**
     * Profile from the last reply to request 0; null until that reply arrives, and serialized to
     * JSON for the edit-profile screen.
     */
    private PersonalInfoBean.InfoBean userInfoBean;
    private ImageView viewPetAvatarAdd;
    private RelativeLayout topParentLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Pet list from the last reply to request 1, replaced as a whole on each reply.
     */
    private List<PetListBean> listBean;

    /**
     * Value from the settings check (request 4); null until that reply arrives, then passed on to
     * the setup screen and used to hide the wallet entry in the popup.
     */
    private Boolean checkStatus;
    private SettingCheckBean settingCheckBean;

    /**
     * Read once in initData from shared preferences and sent as the User-Token header on uploads,
     * so a token stored later is not picked up until initData runs again.
     */
    private String token;
    @Override
    protected void initData() {
        token= SharedPreUtils.getString(getActivity(),"token");
        // getInfo and getPetList only send requests; their results are applied later in success
        // under codes 0 and 1.
        getInfo();
        getPetList();
        // Must run before checkStatus: the request-4 branch of success looks up the wallet entry
        // inside windowsView, and inflating the popup first means that view exists before the
        // request is even sent.
        initPersonalMessage();
        checkStatus();
    }

    /**
     * Files for the avatar upload; cleared when the permissions are granted just before the picker
     * opens, then given the one picked file in onActivityResult.
     */
    private ArrayList<File> list=new ArrayList<>();
    /**
     * URL of the uploaded avatar, taken from the upload reply, sent by updateInfo and drawn once
     * request 2 succeeds.
     */
    private String newPhoto;
    /**
     * Background URL from the profile reply; it is loaded into the view only when
     * onWindowFocusChanged reports focus with a positive height.
     */
    private String backgroundImage;
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 is the request code passed to PictureSelectorUtils.openPicture in openPhoto, so only
        // picker results are handled here.
        if (requestCode ==999){
            List<LocalMedia> list1 = PictureSelector.obtainMultipleResult(data);
            // nothing selected, e.g. the picker was cancelled
            if (list1 == null || list1.isEmpty()) {
                return;
            }
            // Only the first selected item is used: its real path becomes a File that is appended
            // to list before the upload starts.
            String realPath = list1.get(0).getRealPath();
            File file =new File(realPath);
            list.add(file);
            upload(list);
        }
    }
    /**
     * Uploads every file in list to file/cp-file/uploads with the stored token as the User-Token
     * header and an empty field map; the reply is read as a JSON array of URL strings.
     */
    private void upload(ArrayList<File> list) {
        Map<String,String> headers=new HashMap<>();
        headers.put("User-Token",token);
        Map<String, String> map =new HashMap<>();
        new HttpUtils().isShowLoading(true).setContext(getContext()).uploadFiles("file/cp-file/uploads",list,headers,map,0).result(new HttpUtils.HttpListener() {
            @Override
            public void success(String data) {

                // An empty reply is ignored, and so is an empty array; otherwise the first URL
                // becomes newPhoto and updateInfo saves it, so the avatar changes only after that
                // second request succeeds. Example: a reply of ["u1","u2"] sets newPhoto to "u1".
                if (!TextUtils.isEmpty(data)) {
                   List<String> urlList = new Gson().fromJson(data, new TypeToken<List<String>>() {
                    }.getType());
                    if (urlList.size() > 0) {
                        newPhoto = urlList.get(0);
                        updateInfo();
                    }

                }
            }
            @Override
            public void fail(String message) {
                // Only a toast is shown; newPhoto keeps its previous value and no update is sent.
                ToastUtils.show("上传失败");
            }
        });
    }

    /**
     * Both instances are replaced in initView before the pager is built; the refresh listener
     * reads these fields when it runs, so its toResume calls reach the instances the pager
     * actually holds.
     */
    private MineDynamicFragment mineDynamicFragment = new MineDynamicFragment();
    private MineCollectionFragment mineCollectionFragment = new MineCollectionFragment();

    @Override
    protected void initView(@Nullable View view) {
        mImageViewHeadPortrait = get(R.id.image_view_head_portrait);
        mTextViewNikname = get(R.id.text_view_nickname);
        mRemark = get(R.id.text_view_introduction);
        mTextFollowCount = get(R.id.text_followCount);
        mTextFansCount = get(R.id.text_fansCount);
        mTextApprovalCount = get(R.id.text_approvalCount);
        mTextMemberCount = get(R.id.text_memberCount);
        mineRecylerViewTopic = get(R.id.mine_recyclerView_topic);
        imageViewBackground = get(R.id.background_id);
        // Pull-to-refresh only; load-more is turned off, which is why onLoadmore is left empty.
        refreshLayout = (SmartRefreshLayout) get(R.id.smart_view);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setEnableLoadmore(false);//是否启用上拉加载功能
        refreshLayout.setEnableRefresh(true);//是否启用刷新功能
        topParentLayout = get(R.id.view_top_parent_layout);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Sends requests 4, 0 and 1 again and ends the refresh animation at once, without
                // waiting for those replies; the two child tabs then reload through their own
                // toResume.
                checkStatus();
                getInfo();
                getPetList ();

                refreshlayout.finishRefresh();
                mineDynamicFragment.toResume();
                mineCollectionFragment.toResume();
            }
        });
        mCode = get(R.id.text_view_Invitecode);
        imageView = get(R.id.image_view_personal_message);
        iconRecyclerView = get(R.id.text_view_icon);
        // Role icons scroll in one horizontal row.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconRecyclerView.setLayoutManager(manager);
        iconAdapter = new IconAdapter(getActivity());
        iconRecyclerView.setAdapter(iconAdapter);

        // The add button and the pet avatar row share this area; the code-1 branch of success
        // shows exactly one of them, depending on whether the pet list is empty.
        viewPetAvatarAdd = get(R.id.image_view_petavatar_add);
        mRecylerViewPetAvatar = get(R.id.recyclerView_pet_avatar);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecylerViewPetAvatar.setLayoutManager(manager1);
        petAvatarAdapter = new PetAvatarAdapter(getActivity());
        mRecylerViewPetAvatar.setAdapter(petAvatarAdapter);

        // One listener serves every view ID passed after it; the switch dispatches on the clicked
        // view's ID, and a view whose ID is not in that list never reaches it.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.image_view_petavatar_add:
                        startActivity(new Intent(getActivity(), EditPetProfileActivity.class).putExtra("action", "add"));
                        break;
                    case R.id.image_button:
                        // Copies whatever the invite-code view shows, which is empty until request
                        // 0 has filled it.
                        ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                        clipboard.setText(mCode.getText());
                        toast("已复制");
                        break;
                    case R.id.image_view_personal_message:
                        PersonalMessage();
                        break;
                    case R.id.image_view_head_portrait:
                        // Tapping the avatar opens a small sheet from the mine_bounced layout with
                        // cancel, edit profile and replace picture, and each choice closes it
                        // through AlertUtil.dismissAlert.
                        View view = AlertUtil.alertWindow(getActivity(), R.layout.mine_bounced);
                        TextView menuCancel = view.findViewById(R.id.menu_cancel);
                        menuCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertUtil.dismissAlert();
                            }
                        });
                        TextView textViewEditData = view.findViewById(R.id.text_view_edit_data);
                        textViewEditData.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                                // userInfoBean is null until request 0 answers; in that case Gson
                                // writes the string "null" as the extra.
                                intent.putExtra("userInfo", new Gson().toJson(userInfoBean));
                                startActivity(intent);
                                AlertUtil.dismissAlert();
                            }
                        });
                        TextView textViewReplacePicture = view.findViewById(R.id.text_view_replace_picture);
                        textViewReplacePicture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPhoto();
                                AlertUtil.dismissAlert();
                            }

                            private void openPhoto() {
                                // Asks for storage and camera permissions together; the picker
                                // opens from onGranted, right after list is cleared, so the upload
                                // holds only the new pick.
                                AndPermission.with(getContext()).runtime().permission("android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA").onGranted(data -> {
                                    list.clear();
                                    PictureSelectorUtils.openPicture(getActivity(), 999, PictureMimeType.ofImage(), 2, true, 1, PictureSelectorUtils.MIN_SELECT_MIN, false);
                                }).onDenied(data -> {
                                    // After a denial, the dialog offering the app settings appears
                                    // only on API 23 and above and only when a permission is
                                    // permanently denied; any other denial passes without
                                    // feedback.
                                    if (Build.VERSION.SDK_INT >= 23 && AndPermission.hasAlwaysDeniedPermission(MineFragment.this, data)) {
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("权限获取失败")
                                                .setMessage("没有权限该功能不能使用，是否进入应用设置中进行权限中设置!")
                                                .setPositiveButton("好的", (di, i) -> PermissionHelperUtil.simpleSetting(getActivity()))
                                                .setNegativeButton("取消", null)
                                                .create().show();
                                    }
                                }).start();
                            }
                        });
                        break;
                    case R.id.linearlayout_focuson:
                        // The four counter areas open the same statistics screen, each putting a
                        // different label in the datas extra so the screen can tell which counter
                        // was tapped.
                        Intent intent = new Intent(getActivity(), DataStatisticsActivity.class);
                        intent.putExtra("datas", "关注");
                        startActivity(intent);
                        break;
                    case R.id.linearlayout_fans:
                        Intent fensintent = new Intent(getActivity(), DataStatisticsActivity.class);
                        fensintent.putExtra("datas", "粉丝");
                        startActivity(fensintent);
                        break;
                    case R.id.linearlayout_won_praise:
                        Intent dzintent = new Intent(getActivity(), DataStatisticsActivity.class);
                        dzintent.putExtra("datas", "获赞");
                        startActivity(dzintent);
                        break;
                    case R.id.linearlayout_members:
                        Intent hyintent = new Intent(getActivity(), DataStatisticsActivity.class);
                        hyintent.putExtra("datas", "我的会员");
                        startActivity(hyintent);
                        break;

                    default:
                        break;
                }
            }
        }, R.id.image_view_petavatar_add, R.id.image_button, R.id.image_view_personal_message, R.id.image_view_head_portrait,R.id.linearlayout_focuson,R.id.linearlayout_fans,R.id.linearlayout_won_praise,R.id.linearlayout_members);
        mineRecylerViewTopic.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // The constructor already sets row direction and wrapping; the setters repeat them and add
        // centering on both axes, so label chips wrap into centered rows.
        FlexboxLayoutManager manager3 = new FlexboxLayoutManager(getActivity(), FlexDirection.ROW, FlexWrap.WRAP);
        manager3. setFlexWrap( FlexWrap.WRAP);
        manager3.setFlexDirection(FlexDirection.ROW);
        manager3.setAlignItems(AlignItems.CENTER);
        manager3.setJustifyContent(JustifyContent.CENTER);
        mineRecylerViewTopic.setLayoutManager(manager3);
        topicOfConversationAdapter = new MineTopicAdapter(getActivity());
        mineRecylerViewTopic.setAdapter(topicOfConversationAdapter);


        // Two pages: index 0 is the dynamic fragment and index 1 the collection fragment; the
        // radio buttons but1 and but2 map to these indexes.
        mineDynamicFragment = new MineDynamicFragment();
        mineCollectionFragment = new MineCollectionFragment();
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(mineDynamicFragment);
        mFragments.add(mineCollectionFragment);
        mainViewpager = get(R.id.mine_viewPager);
        final RadioGroup radioGroup = get(R.id.radiogroup);
        Button A = get(R.id.but1);
        Button B = get(R.id.but2);
        NotePagerAdapter mAdapter = new NotePagerAdapter(getChildFragmentManager(), mFragments);
        mainViewpager.setAdapter(mAdapter);

        // The pager and the radio group mirror each other: swiping checks the matching button, and
        // checking a button moves the pager. A check caused by a swipe fires onCheckedChanged,
        // which asks for the page that is already shown.
        mainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page other than 0 checks B; with two pages that can only be page 1.
                radioGroup.check(position == 0 ? A.getId() : B.getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == A.getId()) {
                    mainViewpager.setCurrentItem(0);
                } else if (checkedId == B.getId()) {
                    mainViewpager.setCurrentItem(1);
                }
            }
        });
        mainViewpager.setCurrentItem(0);
    }
    /**
     * Returns the pre-built fragments from the given list by position; built with the child
     * fragment manager, so both tabs are nested inside this fragment.
     */
    class NotePagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> mFragments;

        public NotePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
            super(fragmentManager);
            mFragments = fragmentList;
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
    /**
     * Creates the popup and inflates its content once. PersonalMessage later attaches listeners
     * and shows it, and the request-4 branch of success toggles an entry inside the same view.
     */
    private void initPersonalMessage() {
        popupWindow = new PopupWindow(getActivity());
        windowsView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_personal_message, null);
        popupWindow.setContentView(windowsView);
    }
    /**
     * Reattaches the click listeners each time it is called, each new listener replacing the last,
     * then sizes the popup and shows it under the menu icon. Every entry dismisses the popup after
     * acting; the beautician and shop entries only show a coming-soon toast.
     */
    public void PersonalMessage() {

        windowsView.findViewById(R.id.linearlayout_setup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SetUpActivity.class);
                // Passes the latest checkStatus, which is still null if request 4 has not answered
                // yet.
                intent.putExtra("checkStatus", checkStatus);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        windowsView.findViewById(R.id.linearlayout_my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        windowsView.findViewById(R.id.linearlayout_myall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        windowsView.findViewById(R.id.linearlayout_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MemberCenterActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        windowsView.findViewById(R.id.view_user_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchUserActivity.class).putExtra("type", 0));
                popupWindow.dismiss();
            }
        });
        windowsView.findViewById(R.id.linearlayout_beautician).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("敬请期待");
                popupWindow.dismiss();
            }
        });
        windowsView.findViewById(R.id.linearlayout_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("敬请期待");
                popupWindow.dismiss();
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置屏幕宽度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions; a transparent one keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not focusable, so the popup does not take key focus away from the screen below it.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);  //设置可以触摸弹出框以外的地方
        // Anchored below the menu icon and shifted right by the dp_5 dimension, truncated to whole
        // pixels.
        popupWindow.showAsDropDown(imageView, (int) getResources().getDimension(R.dimen.dp_5), 0);
    }


    /**
     * When focused with a height above 0, takes topParentLayout's layout params, which must be
     * RelativeLayout.LayoutParams or the cast throws, sets their height, and gives that same
     * object to the background image, so both views share one params instance. A height of 0 or
     * less changes nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus, int viewHeight) {
        if (hasFocus) {
            ViewGroup.LayoutParams layoutParams = topParentLayout.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutParams;
            if (viewHeight > 0) {
                layoutParams1.height = viewHeight;
                imageViewBackground.setLayoutParams(layoutParams1);
                // backgroundImage is set only by the reply to request 0; before that it is null
                // and Glide is given a null model.
                Glide.with(getContext()).load(backgroundImage).into(imageViewBackground);
            }
        }
    }

    /**
     * Reload for a host: re-sends the settings check, profile and pet requests, but leaves the
     * popup and the child tabs alone.
     */
    public void toResume() {
        checkStatus();
        getInfo();
        getPetList();
    }
    /**
     * Each request sent through net ends here with its code; any code not handled below, such as
     * 3, passes only through the base class.
     */
    @Override
    public void success(int requestCode, String s) {
        super.success(requestCode, s);
        if (requestCode == 0) {
            // Code 0 fills the header from the profile reply: the info block supplies nickname,
            // avatar, remark, invite code, labels and background, while the counts and roles are
            // read from the top level.
            PersonalInfoBean personalInfoBean = new Gson().fromJson(s, PersonalInfoBean.class);
            PersonalInfoBean.InfoBean info = personalInfoBean.getInfo();
            userInfoBean = info;
            mTextViewNikname.setText(info.getNickname());
            Glide.with(this).load(info.getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageViewHeadPortrait);
            // An empty remark hides the line with View.GONE, so the layout closes the gap.
            if (TextUtils.isEmpty(info.getRemark())){
                mRemark.setVisibility(View.GONE);
            }else {
                mRemark.setVisibility(View.VISIBLE);
                mRemark.setText(info.getRemark());
            }

            // Each count goes through ConvertUtil.quantityConversion before display.
            mTextFollowCount.setText(ConvertUtil.quantityConversion(personalInfoBean.getFollowCount()));
            mTextFansCount.setText(ConvertUtil.quantityConversion(personalInfoBean.getFansCount()));
            mTextApprovalCount.setText(ConvertUtil.quantityConversion(personalInfoBean.getApprovalCount()));
            mTextMemberCount.setText(ConvertUtil.quantityConversion(personalInfoBean.getMemberCount()));
            mCode.setText(info.getInviteCode());
            iconAdapter.setData(personalInfoBean.getRoles());
            List<PersonalInfoBean.InfoBean.IdentityLabelsBean> identityLabels = info.getIdentityLabels();
            List<PersonalInfoBean.InfoBean.SocialLabelsBean> socialLabels = info.getSocialLabels();
            // The chip list holds all identity labels first, then all social labels, each wrapped
            // in a HuaTiBean with only its content set. Example: identities [A] and socials [B, C]
            // give chips A, B, C.
            List<HuaTiBean> topicOfConversationList = new ArrayList<>();
                for (PersonalInfoBean.InfoBean.IdentityLabelsBean row : identityLabels) {
                HuaTiBean listBean = new HuaTiBean();
                listBean.setContent(row.getIdentityLabel());
                topicOfConversationList.add(listBean);
            }
                for (PersonalInfoBean.InfoBean.SocialLabelsBean row : socialLabels) {
                HuaTiBean listBean = new HuaTiBean();
                listBean.setContent(row.getSocialLabel());
                topicOfConversationList.add(listBean);
            }
            topicOfConversationAdapter.setData(topicOfConversationList);
            // Only stored here; drawing it waits for onWindowFocusChanged.
            backgroundImage = info.getBackground();
        }else if (requestCode == 1) {
            Type type = new TypeToken<List<PetListBean>>() {
            }.getType();
            listBean = new Gson().fromJson(s, type);
            // An empty list hides the avatar row and shows the add button; one or more pets do the
            // reverse. Either way the adapter gets the list, tagged "me".
            if (listBean.size()<1){
                mRecylerViewPetAvatar.setVisibility(View.GONE);
                viewPetAvatarAdd.setVisibility(View.VISIBLE);
            }else {
                mRecylerViewPetAvatar.setVisibility(View.VISIBLE);
                viewPetAvatarAdd.setVisibility(View.GONE);
            }
            petAvatarAdapter.setData(listBean,"me");

        }else if (requestCode == 2) {
            // Code 2 means the update carrying the new photo succeeded; the avatar is redrawn from
            // newPhoto without fetching the profile again.
            Glide.with(this).load(newPhoto).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageViewHeadPortrait);

        } else if (requestCode == 4) {
            settingCheckBean = new Gson().fromJson(s, SettingCheckBean.class);
            // Code 4: a true checkStatus hides the wallet entry in the popup, and false shows it
            // again.
            checkStatus= settingCheckBean.getAndroid().isCheckStatus();
            LinearLayout linearlayout_myall =  windowsView.findViewById(R.id.linearlayout_myall);
            if (checkStatus) {
                linearlayout_myall.setVisibility(View.GONE);
            }else{
                linearlayout_myall.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Request 0, the only one here that passes true as the first argument to net; like the others,
     * it sets the token header first.
     */
    public void getInfo() {
        setTokenHeader();
        net(true, false).get(0, "member/cp-member/index", null);
    }
    public void getPetList(){
        setTokenHeader();
        net(false, false).get(1, "pet/cp-pet/index", null);
    }

    /**
     * Uses code 1, so its reply goes through the pet-list branch of success.
     */
    public void getindex() {
        setTokenHeader();
        net(false, false).get(1, "member/cp-collection/index", null);
    }

    /**
     * Builds {"photo": newPhoto}, sets the JSON header instead of the token header, and sends the
     * body through putJson with code 2.
     */
    public void updateInfo() {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("photo", newPhoto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false, false).putJson(2, "member/cp-member/update/all", body);
    }
    /**
     * Request 4; its reply sets checkStatus and the wallet entry's visibility.
     */
    public void checkStatus() {
        setTokenHeader();
        net(false, false).get(4, "setting/cp-api-setting/check", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_newmine;
    }

}

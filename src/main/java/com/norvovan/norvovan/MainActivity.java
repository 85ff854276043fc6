/*
 * Hosts the app's bottom tab bar: a radio group swaps four fragments stacked in one frame layout
 * by hiding all of them and showing the chosen one. The second tab has no fragment; it opens a
 * Flutter page with a request code, and when that page returns, the tab that was checked before it
 * is checked again. `indexId` and `lastIndexId` track the current and previous tab, and `mark`
 * records the last tab picked so `onResume` can refresh it. On start the activity asks for storage
 * permission and requests two rule configs. Their responses either open an update dialog or show a
 * pet popup over a dimmed window.
 */
package com.norvovan.norvovan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.Utils;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.google.gson.Gson;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.norvovan.norvovan.fabu.PushActivity;
import com.norvovan.norvovan.fragment.HomeFragMent;
import com.norvovan.norvovan.fragment.IOnFocusListener;
import com.norvovan.norvovan.fragment.MessageFragMent;
import com.norvovan.norvovan.fragment.MineFragment;
import com.norvovan.norvovan.fragment.VideoFragMent;
import com.norvovan.norvovan.home.TiktokFragment;
import com.norvovan.norvovan.mine.activity.EditPetProfileActivity;
import com.norvovan.norvovan.setting.bean.HomeWindowBean;
import com.norvovan.norvovan.setting.bean.VersionUpdateBean;
import com.norvovan.norvovan.util.SpringScaleInterpolator;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseAppCompatActivity {
    public RadioButton button, button1, button3, button4;
    private RadioButton button2;
    public RadioGroup radio;
    private FrameLayout frame_layout;
    private static final String TAG = "MainActivity";
    private HomeFragMent homeFragMent;
    private FragmentTransaction transaction;
    private VideoFragMent videoFragMent;
    private TiktokFragment orderFragMent;
    private MessageFragMent messageFragMent;
    /**
     * Id of the radio button checked most recently; it starts as the first tab's id and the tab
     * listener updates it.
     */
    public int indexId;
    private MineFragment mineFragment;
    private int index = -1;
    private int theme;
    private long downloadLength = 0;
    private long contentLength = 0;
    private ArrayList<Fragment> list;
    private String downloadUrl = "http://download.api.pet-app.example/android.apk";
    private boolean isNight;
    Vibrator vibrator;
    /**
     * Set to the name of the last tab picked, so onResume knows to refresh the message tab when it
     * is showing.
     */
    String mark = "";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * All three are requested together, but verifyStoragePermissions only checks the write
     * permission before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
    };
    private String token;
    private String visonCode;
    /**
     * Tab id checked just before the current one; after the Flutter page returns, onActivityResult
     * uses it to put the selection back.
     */
    public int lastIndexId;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Runs before any view lookup; the request is asynchronous, so the view setup below does
        // not wait for the user's answer.
        verifyStoragePermissions(this);
        frame_layout = findViewById(R.id.frame_layout);
        radio = findViewById(R.id.radiogroup);
        button = findViewById(R.id.button);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        button4 = findViewById(R.id.button4);
        indexId = R.id.button;
        Intent intent = getIntent();
        index = intent.getIntExtra("index", -1);
        theme = intent.getIntExtra("theme", 0);
    }

    @Override
    protected void initData() {
        token = SharedPreUtils.getString(this, "token");
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        visonCode = Utils.createVersion(MainActivity.this);
        homeFragMent = new HomeFragMent();
        orderFragMent = new TiktokFragment();
        messageFragMent = new MessageFragMent();
        mineFragment = new MineFragment();
        // Tabs restored after a recreation are removed at once, before their views and requests start.
        transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.frame_layout) {
                transaction.remove(restored);
            }
        }
        // commitNow applies the removal at once, before the second transaction is built. Without
        // it the four new tabs could end up stacked on top of stale copies in the same container.
        transaction.commitNow();
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, homeFragMent);
        transaction.add(R.id.frame_layout, orderFragMent);
        transaction.add(R.id.frame_layout, messageFragMent);
        transaction.add(R.id.frame_layout, mineFragment);
        // All four tabs are added and then hidden in the same commit, so only home is visible when
        // the transaction applies.
        hideAllFragment(transaction);
        transaction.show(homeFragMent);
        transaction.commit();
        final MainActivity mainActivity = this;
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // Each case first hides every tab. An existing fragment is then only shown, which
                // keeps its view and state; a null one is created and added.
                switch (checkedId) {
                    case R.id.button:
                        hideAllFragment(transaction);
                        mark = "button";
                        if (homeFragMent == null) {
                            indexId = R.id.button;
                            homeFragMent = new HomeFragMent();
                            transaction.add(R.id.frame_layout, homeFragMent);
                        } else {
                            transaction.show(homeFragMent);
                        }
                        break;

                    // The Flutter page is launched only after the transaction below hides every
                    // tab. The screen behind it stays empty until onActivityResult re-checks the
                    // previous tab.
                    case R.id.button1:
                        hideAllFragment(transaction);
                        mark = "button1";
                        Map<String, Object> params = new HashMap<>();
                        params.put("string", "a string");
                        params.put("bool", true);
                        params.put("int", 666);
                        params.put("token", token);
                        params.put("url", "https://www.pet-app-cn.example/");
                        Intent intent1 = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                                .destroyEngineWithActivity(false)
                                .url("videoPage")
                                .urlParams(params)
                                .build(mainActivity);
                        // 10240 is the code onActivityResult matches to restore the previous tab
                        // when this page closes.
                        startActivityForResult(intent1, 10240);
                        break;
                    case R.id.button3:
                        hideAllFragment(transaction);
                        mark = "button3";
                        if (messageFragMent == null) {
                            indexId = R.id.button3;
                            messageFragMent = new MessageFragMent();
                            transaction.add(R.id.frame_layout, messageFragMent);
                        } else {
                            transaction.show(messageFragMent);
                        }
                        break;
                    case R.id.button4:
                        hideAllFragment(transaction);
                        mark = "button4";
                        if (mineFragment == null) {
                            indexId = R.id.button4;
                            mineFragment = new MineFragment();
                            transaction.add(R.id.frame_layout, mineFragment);
                        } else {
                            transaction.show(mineFragment);
                        }
                        break;
                }
                // Order matters here: the old id is saved before it is overwritten. For example,
                // with home checked, picking the Flutter tab gives lastIndexId = R.id.button and
                // indexId = R.id.button1.
                lastIndexId = indexId;
                indexId = checkedId;
                transaction.commit();
            }
        });
        // These click listeners only play the bounce animation; the tab switch itself comes from
        // the radio group's checked-change listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScaleAnimationBySpringWayOne(button);
            }
        });

        // This button does not switch tabs; each click opens the publishing screen.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PushActivity.class);
                startActivity(intent);
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScaleAnimationBySpringWayOne(button3);
            }
        });
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScaleAnimationBySpringWayOne(button4);
            }
        });
        // Each type number also serves as the request code, so success receives type 2 as the
        // version-update rule and type 3 as the home-popup rule.
        getRuleConfig(2);
        getRuleConfig(3);
    }

    private void showPopupWindow() {
//        设置contentView
        View view = View.inflate(MainActivity.this, R.layout.pet_id_window, null);
        // Wrap-content size, centred on the decor view below.
        PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        // Focusable together with outside-touchable means a tap outside the popup dismisses it.
        // That runs the dismiss listener, which restores the window.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);//不加响应Dismiss操作
        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        view.findViewById(R.id.pet_linearlayout_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        view.findViewById(R.id.pet_imageview_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pet editor in add mode and closes the popup, which triggers the alpha
                // restore in the dismiss listener.
                startActivity(new Intent(MainActivity.this, EditPetProfileActivity.class).putExtra("action", "add"));
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reverts the dimming applied before showing: alpha goes back to 1 and
                // FLAG_DIM_BEHIND is cleared. Every way of closing the popup passes through here.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;//设置背景透明度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);//设置layout在PopupWindow中显示的位置
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 隐藏所有Fragment
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        if (homeFragMent != null) {
            transaction.hide(homeFragMent);
        }
        if (orderFragMent != null) {
            transaction.hide(orderFragMent);
        }
        if (videoFragMent != null) {
            transaction.hide(videoFragMent);
        }
        if (messageFragMent != null) {
            transaction.hide(messageFragMent);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * The view jumps to 120% scale on both axes and settles back to 100% over 300 ms; the
     * interpolator shapes the return.
     */
    private void onScaleAnimationBySpringWayOne(View target) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1.2f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new SpringScaleInterpolator(0.2f));
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for code 999 are passed to the mine tab only when they succeed.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Returning from the Flutter page checks the tab saved in lastIndexId again. This fires
        // the radio listener, which shows that tab's fragment. If lastIndexId matches none of the
        // three, no tab is re-checked.
        if (requestCode == 10240) {
            if (lastIndexId == R.id.button) {
                button.setChecked(true);
            } else if (lastIndexId == R.id.button3) {
                button3.setChecked(true);
            } else if (lastIndexId == R.id.button4) {
                button4.setChecked(true);
            }
            radio.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /*判断是否为后退键*/
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            /*两次点击退出*/
            if (System.currentTimeMillis() - exitTime > 2000) {
                toast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Back presses that reach this branch are consumed, so the default back handling never
            // runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        String string = intent.getStringExtra("location");
        // The "location" extra is removed and the intent stored again after it is handled. Without
        // that, every later resume would jump back to the mine tab. Checking button4 fires the tab
        // listener, which shows the mine fragment.
        if (!TextUtils.isEmpty(string) && "mine".equals(string)) {
            button4.setChecked(true);
            if (mineFragment != null) {
                mineFragment.toResume();
            }
            intent.removeExtra("location");
            setIntent(intent);
        }
        // When the message tab was the last one picked, it is refreshed on every resume.
        if ("button3".equals(mark)) {
            if (messageFragMent != null) {
                messageFragMent.toResume();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the measured height of the mine tab's top layout along with the focus change.
        if (mineFragment instanceof IOnFocusListener) {
            RelativeLayout layout = mineFragment.getView()
                    .findViewById(R.id.view_top_parent_layout);
            mineFragment.onWindowFocusChanged(hasFocus, layout.getHeight());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so onResume reads extras such as "location" from
        // the latest launch.
        setIntent(intent);
    }

    public static void verifyStoragePermissions(Activity activity) {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            // Only the write permission is checked; when it is missing, all three in
            // PERMISSIONS_STORAGE are requested under code 1. Any exception is printed and
            // ignored.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(int requestCode, String response) {
        super.success(requestCode, response);
        if (requestCode == 2) {
            VersionUpdateBean versionUpdateBean = new Gson().fromJson(response, VersionUpdateBean.class);
            Integer status = versionUpdateBean.getStatus();
            // status is an Integer compared with 0, so it is unboxed here; only status 0 with a
            // non-null rule leads to a dialog.
            if (status == 0) {
                VersionUpdateBean.RuleBean rule = versionUpdateBean.getRule();
                if (rule != null) {
                    DownloadBuilder builder = AllenVersionChecker
                            .getInstance()
                            .downloadOnly(UIData.create()
                                    .setDownloadUrl(rule.getUrl())
                                    .setTitle(versionUpdateBean.getName())
                                    .setContent(rule.getBrief())
                            );
                    // For a forced update, cancelling the dialog finishes this activity instead of
                    // leaving the user on the old version.
                    if (rule.getForced()) {
                        builder.setOnCancelListener(this::finish);
                    }
                    builder.executeMission(this);
                }
            }
        } else if (requestCode == 3) {
            HomeWindowBean homeWindowBean = new Gson().fromJson(response, HomeWindowBean.class);
            Integer status = homeWindowBean.getStatus();
            if (status == 0) {
                HomeWindowBean.RuleBean rule = homeWindowBean.getRule();
                // The popup is shown only when the rule exists and is not marked hidden.
                if (rule != null && !rule.getHide()) {
                    // Posting to a view's queue delays showPopupWindow until the current UI work
                    // finishes, rather than showing it inside the network callback.
                    findViewById(R.id.button1).post(new Runnable() {
                        @Override
                        public void run() {
                            showPopupWindow();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void fail(int requestCode, String response) {
        super.fail(requestCode, response);
    }

    private void getRuleConfig(int type) {
        // The stored token is set as a header before the GET; the type is sent as a query value
        // and reused as the request code.
        setTokenHeader();
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        net(false, false).get(type, "setting/cp-api-rule-config/info", map);
    }
}

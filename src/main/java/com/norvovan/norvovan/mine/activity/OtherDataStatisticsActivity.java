/*
 * Shows another user's follow list and fan list as two swipeable pages, with a radio group acting
 * as tabs. The "userId" extra is passed to both fragments, and the "datas" extra picks the opening
 * tab. A page listener and a radio listener keep the pager and the checked button in step.
 * ViewPagerAdapter serves the fragments and titles from the activity's two lists.
 */
package com.norvovan.norvovan.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.fragment.OtherFansFragment;
import com.norvovan.norvovan.mine.fragment.OtherFollowFragment;

import java.util.ArrayList;
import java.util.List;

public class OtherDataStatisticsActivity extends BaseAppCompatActivity {


    /**
     * The fragment list and the title list share indexes: page 0 is follow and page 1 is fans.
     * ViewPagerAdapter reads both lists by those indexes.
     */
    private List<Fragment> fList;
    private List<String> sList;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private String userId;
    private String datas;

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_data_statistics;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        radioGroup = findViewById(R.id.radio_group);

        sList = new ArrayList<>();
        sList.add("Ta的关注");
        sList.add("Ta的粉丝");

        // The id is read before the fragments are built, because each fragment receives it in its
        // constructor. A missing extra gives them null.
        userId = getIntent().getStringExtra("userId");
        fList = new ArrayList<>();
        fList.add(new OtherFollowFragment(userId));
        fList.add(new OtherFansFragment(userId));

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // A limit equal to the page count keeps both fragments attached, so showing one page never
        // destroys the other page's view.
        viewPager.setOffscreenPageLimit(fList.size());

        // Only "关注" or "粉丝" change the opening page. An empty value, null or any other value
        // leaves page 0 and whichever button the layout checks.
        datas = getIntent().getStringExtra("datas");
        if (!TextUtils.isEmpty(datas)){
            if (TextUtils.equals("关注",datas)){
                // Both the pager and the radio group are set here, because the listeners that keep
                // them in step are attached only further down.
                viewPager.setCurrentItem(0);
                radioGroup.check(R.id.quanbus);
            } else if (datas.equals("粉丝")){
                viewPager.setCurrentItem(1);
                radioGroup.check(R.id.daifukuans);
            }
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the current page onto the radio buttons. Checking a button that is
                // already checked does not fire its listener again, so no change loops back to the
                // pager.
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.quanbus);
                        break;
                    case 1:
                        radioGroup.check(R.id.daifukuans);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //viewpager的setCurrentItem（int）是写页面切换的方法：
                //第一个int（0,1,2,3,4 等）为你第N个标题页（切换到第N个界面）
                //第二个参数为是否显示滑动效果（true显示，false不显示）
                if (i == R.id.quanbus) {
                    viewPager.setCurrentItem(0, false);
                } else if (i == R.id.daifukuans) {
                    viewPager.setCurrentItem(1, false);
                } else if (i == R.id.daifahuos) {
                    viewPager.setCurrentItem(2, false);
                } else if (i == R.id.daishouhuos) {
                    viewPager.setCurrentItem(3, false);
                }
            }
        });
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_back:
                        finish();
                        break;
                }
            }
        }, R.id.relativelayout_back);
    }

    @Override
    protected void initData() {

    }

    /**
     * An inner class, so it reads the activity's fList and sList directly. The page count comes
     * from fList, so sList needs at least as many titles as there are fragments.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fList.get(position);
        }

        @Override
        public int getCount() {
            return fList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sList.get(position);
        }
    }
}

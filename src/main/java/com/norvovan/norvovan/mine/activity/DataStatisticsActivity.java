/*
 * Shows four fragment pages in a ViewPager kept in step with a radio group. fList holds the pages
 * and sList their titles at matching indexes, and the adapter reads both lists. The "datas" intent
 * extra picks the opening page by its title. After that, a page change checks the matching button,
 * and a button check jumps to its page without animation. Each listener's setter makes the other
 * listener fire once more, but that echoed call targets the page or button already selected, so it
 * stops there.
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
import com.norvovan.norvovan.mine.fragment.FansFragment;
import com.norvovan.norvovan.mine.fragment.FocusonFragment;
import com.norvovan.norvovan.mine.fragment.MembersFragment;
import com.norvovan.norvovan.mine.fragment.WonPraiseFragment;

import java.util.ArrayList;
import java.util.List;

public class DataStatisticsActivity extends BaseAppCompatActivity {
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private List<String> sList;
    /**
     * Index i here must match the title at sList index i and the page number used by both
     * listeners and the datas branches.
     */
    private List<Fragment> fList;
    private String datas;

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        sList = new ArrayList<>();
        sList.add("关注");
        sList.add("粉丝");
        sList.add("获赞");
        sList.add("我的会员");
        fList = new ArrayList<>();
        fList.add(new FocusonFragment());
        fList.add(new FansFragment());
        fList.add(new WonPraiseFragment());
        fList.add(new MembersFragment());
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        //设置ViewPager缓存Fragment的个数
        //这个相当于同时加载fList的前后几个，获得个数1就是同时能获得第一个跟第二个，获得个数2就是同时能获得第一个跟第二、三个，也就说当你滑动到第二个时，第一个已经加载好了
        viewPager.setOffscreenPageLimit(fList.size());

        //判断接收筛选的种类
        datas = getIntent().getStringExtra("datas");
        // If the extra is absent, empty or not one of the four titles, the pager stays on page 0
        // and the group keeps whatever button the layout checks.
        if (!TextUtils.isEmpty(datas)) {
            if (TextUtils.equals("关注", datas)) {
                viewPager.setCurrentItem(0);
                radioGroup.check(R.id.quanbus);
            } else if (datas.equals("粉丝")) {
                viewPager.setCurrentItem(1);
                radioGroup.check(R.id.daifukuans);
            } else if (datas.equals("获赞")) {
                viewPager.setCurrentItem(2);
                radioGroup.check(R.id.daifahuos);
            } else if (datas.equals("我的会员")) {
                viewPager.setCurrentItem(3);
                radioGroup.check(R.id.daishouhuos);
            }
        }

        // These listeners are registered after the opening selection, so the setCurrentItem and
        // check calls above run without them reacting.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0://关注
                        radioGroup.check(R.id.quanbus);
                        break;
                    case 1://粉丝
                        radioGroup.check(R.id.daifukuans);
                        break;
                    case 2://获赞
                        radioGroup.check(R.id.daifahuos);
                        break;
                    case 3://我的会员
                        radioGroup.check(R.id.daishouhuos);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Passing false switches pages without the slide animation; an id other than these
                // four leaves the page unchanged.
                if (i == R.id.quanbus) {
                    //关注
                    viewPager.setCurrentItem(0, false);
                } else if (i == R.id.daifukuans) {
                    //粉丝
                    viewPager.setCurrentItem(1, false);
                } else if (i == R.id.daifahuos) {
                    //获赞
                    viewPager.setCurrentItem(2, false);
                } else if (i == R.id.daishouhuos) {
                    //我的会员
                    viewPager.setCurrentItem(3, false);
                }
            }
        });
        setOnClick(new View.OnClickListener() {//返回
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.relativelayout_back://返回
                        finish();
                        break;
                }
            }
        }, R.id.relativelayout_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_statistics;
    }

    @Override
    protected void initData() {
        
    }

    /**
     * Returns the prebuilt fragments from fList instead of creating new ones per position; count
     * and titles come from the two lists, so they must stay the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fList.get(i);
        }

        @Override
        public int getCount() {
            return fList.size();
        }

        //获得页面标题的方法
        @Override
        public CharSequence getPageTitle(int position) {
            // A title list shorter than fList would throw here for the missing positions.
            return sList.get(position);
        }
    }
}

/*
 * Two-page screen where a ViewPager of two fragments is kept in step with a RadioGroup in both
 * directions. Swiping checks the matching radio button, and checking a button moves the pager. The
 * title list and the fragment list must both be filled before the adapter is attached, with index
 * i of each describing the same page.
 */
package com.norvovan.norvovan.mine.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.fragment.OpeningMemberFragment;
import com.norvovan.norvovan.mine.fragment.PetIDFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：我的购买
 */
public class MyOrderActivity extends BaseAppCompatActivity {

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    /**
     * Reads the outer activity's lists. getCount uses fList but getPageTitle indexes sList, so
     * both lists need the same length or a title lookup can go out of range.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(@NonNull FragmentManager fm) {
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

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return sList.get(position);
        }
    }

    /**
     * Page titles, in the same order as the fragments in fList.
     */
    private List<String> sList;
    private List<Fragment> fList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        viewPager = findViewById(R.id.view_pager);
        radioGroup = findViewById(R.id.radio_group);
        sList = new ArrayList<>();
        sList.add("开通会员");
        sList.add("宠物ID");
        fList = new ArrayList<>();
        fList.add(new OpeningMemberFragment());
        fList.add(new PetIDFragment());

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // Setting the limit to the page count keeps both fragments alive instead of recreating
        // them when the user switches pages.
        viewPager.setOffscreenPageLimit(fList.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 checks quanbus and page 1 checks daifukuans. Checking a button fires
                // onCheckedChanged, which asks the pager for the page it is already on.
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
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps each radio id back to its page index, the reverse of the page listener
                // above.
                switch (i) {
                    case R.id.quanbus:
                        // Passing false jumps to the page without a scroll animation.
                        viewPager.setCurrentItem(0,false);
                        break;
                    case R.id.daifukuans:
                        viewPager.setCurrentItem(1,false);
                        break;
                }
            }
        });
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The missing break does no harm, because this is the only case.
                    case R.id.relativelayout_back:
                        finish();
                }
            }
        }, R.id.relativelayout_back);
    }
}

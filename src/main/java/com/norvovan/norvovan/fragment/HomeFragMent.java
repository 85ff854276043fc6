/*
 * Builds the home screen as three swipeable pages under a custom tab strip, with two clickable
 * views that open user search and a web page. initView looks up the views and wires the clicks.
 * initData then creates the three page fragments, binds them through a pager adapter to the
 * ViewPager and tab strip, and opens the middle page. initData uses mViewPager and
 * mCustomTabLayout, which only initView assigns, so initView has to run first.
 */
package com.norvovan.norvovan.fragment;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ralravan.ming.base.BaseFragment;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.WebViewsActivity;
import com.norvovan.norvovan.home.FollowFragment;
import com.norvovan.norvovan.home.SelectedFragment;
import com.norvovan.norvovan.home.TerritoryFragment;
import com.norvovan.norvovan.mine.activity.SearchUserActivity;
import com.norvovan.norvovan.util.tab.CustomTabLayout;
import com.norvovan.norvovan.util.tab.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragMent extends BaseFragment {
    private RadioGroup radio;
    private RadioButton mGuanzhu;
    private RadioButton mjingxuan;
    private RadioButton mDipan;
    private FrameLayout frame_layout;
    private FollowFragment followFragment;
    private SelectedFragment selectedFragment;
    private TerritoryFragment territoryFragment;
    private FragmentTransaction transaction;
    private ArrayList<Fragment> list;
    private long downloadLength = 0;//已下载字节长度
    private long contentLength = 0;//下载文件总长度

    private CustomTabLayout mCustomTabLayout;
    private ViewPager mViewPager;
    private int mCheckedId = 1;
    private final String[] mTitles = {
            "关注", "精选", "地盘"
    };


    @Override
    protected void initData() {
        // This local list hides the field of the same name. The fragment order here must match
        // mTitles, since the adapter indexes both by the same position.
        List<Fragment> list = new ArrayList<>();
        list.add(Fragment.instantiate(getActivity(),FollowFragment.class.getName()));
        list.add(Fragment.instantiate(getActivity(),SelectedFragment.class.getName()));
        list.add(Fragment.instantiate(getActivity(),TerritoryFragment.class.getName()));

        // getChildFragmentManager is used because the pages are nested inside this fragment.
        FragmentTextApader adapter = new FragmentTextApader(getChildFragmentManager(), list, mTitles);
        mViewPager.setAdapter(adapter);
        mCustomTabLayout.setupWithViewPager(mViewPager);
        // Index 1 is the second of the three pages, so the home screen opens on the 精选 tab.
        mViewPager.setCurrentItem(1);
        mCustomTabLayout.addOnTabSelectedListener(new CustomTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CustomTabLayout.Tab tab) {
            }
            @Override
            public void onTabUnselected(CustomTabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(CustomTabLayout.Tab tab) {

            }
        });

        // With 3 pages the limit is 3, so every page stays alive while swiping and none is rebuilt
        // when revisited.
        mViewPager.setOffscreenPageLimit(list.size());
    }

    @Override
    protected void initView(View view) {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.linearlayout_search:
                        // The search screen receives an int extra named type, set to 3.
                        startActivity(new Intent(getActivity(),SearchUserActivity.class).putExtra("type",3));
                        break;
                    case R.id.linearlayout_logo:
                        Intent intent = new Intent(getActivity(), WebViewsActivity.class);
                        intent.putExtra("url","https://m.app.example/#/pages/InsureList/center");
                        startActivity(intent);
                        break;
                }
            }
        },R.id.linearlayout_search,R.id.linearlayout_logo);

        // These lookups must happen before initData, which dereferences both views.
        mCustomTabLayout = (CustomTabLayout) get(R.id.mCustomTabLayout);
        mViewPager = (ViewPager) get(R.id.viewPager);

        radio = (RadioGroup) get(R.id.radiogroup);
    }

    /**
     * Styles a tab's label. A MyTextView already set as the tab's custom view is restyled in
     * place; otherwise a new one is made with the tab's text and installed. All branches use the
     * same size and centred gravity, and only selection changes the colour call.
     */
    private void setTabTextView(CustomTabLayout.Tab tab, boolean isSelect) {
        MyTextView tabView = (MyTextView) tab.getCustomView();
        if (tabView != null && isSelect) {
            // applyDimension with COMPLEX_UNIT_PX returns the 15 unchanged, so the text ends up at
            // 15 sp.
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics()));
            tabView.setcolor(true);
            tabView.setGravity(Gravity.CENTER);
        } else if (tabView != null) {
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics()));
            tabView.setcolor(false);
            tabView.setGravity(Gravity.CENTER);
        } else {
            if (isSelect) {
                tabView = new MyTextView(getActivity());
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics()));
                tabView.setcolor(true);
                tabView.setText(tab.getText());
                tabView.setGravity(Gravity.CENTER);
                tab.setCustomView(tabView);
            } else {
                // Unlike the other branches, this one never calls setcolor, so a new unselected
                // label keeps whatever colour MyTextView starts with.
                tabView = new MyTextView(getActivity());
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics()));
                tabView.setText(tab.getText());
                tabView.setGravity(Gravity.CENTER);
                tab.setCustomView(tabView);
            }
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.home_fragment_layout;
    }

    /**
     * Serves the prebuilt fragments by position. getItem hands back the same instance each time
     * instead of making a new one.
     */
    class FragmentTextApader extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        private String[] mTitles;

        public FragmentTextApader(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
            super(fm);
            mFragmentList = fragmentList;
            mTitles = titles;

        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // mTitles must be at least as long as the fragment list, or a position past its end
            // throws ArrayIndexOutOfBoundsException.
            return mTitles[position];
        }
    }
}

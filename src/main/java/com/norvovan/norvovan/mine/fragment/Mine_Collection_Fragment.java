/*
 * Hosts two child pages, the article list and the collection list, in a ViewPager and shows the
 * counts returned by the collection count request on the two tab labels. initView builds both
 * child fragments and the adapter, and the radio group moves the pager to page 0 or 1. initData
 * then fetches the counts, which success writes into the labels. toResume repeats the count
 * request and forwards toResume to both children, so it must not run before initView has created
 * them.
 */
package com.norvovan.norvovan.mine.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.MineCollenttonBean;

import java.util.ArrayList;
import java.util.List;

public class Mine_Collection_Fragment extends BaseFragment {

    private ViewPager mMineViewPager;
    private MineArticleFragment mineArticleFragment;
    private MineCollenttonStartFragment mineCollenttonStartFragment;
    private String token;
    private TextView MineSize1;
    private TextView MineSize2;

    @Override
    public int getLayoutId() {
        return R.layout.mine_collection_fragment;
    }

    @Override
    protected void initData() {
        token = SharedPreUtils.getString(getActivity(), "token");
        conllectionurl();
    }

    @Override
    protected void initView(View view) {
        // List order fixes the page indices: 0 is the article page and 1 the collection page,
        // matching the two radio buttons.
        List<Fragment> fragmentsItems = new ArrayList<>();
        mineArticleFragment = new MineArticleFragment();       //文章
        mineCollenttonStartFragment = new MineCollenttonStartFragment();       //收藏
        fragmentsItems.add(mineArticleFragment);
        fragmentsItems.add(mineCollenttonStartFragment);

        mMineViewPager = get(R.id.mine_viewPager);
        RadioGroup mMineRadioGroup = get(R.id.mine_radiogroup);
        Button mMineBut1 = get(R.id.mine_but1);
        Button mMineBut2 = get(R.id.mine_but2);

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        NotePagerAdapter adapter = new NotePagerAdapter(getChildFragmentManager(), fragmentsItems);
        mMineViewPager.setAdapter(adapter);

        //查询帖子的数量
        MineSize1 = get(R.id.mine_but1_size);
        MineSize2 = get(R.id.mine_btn2_size);

        mMineViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the radio group drives the pager; the page change callbacks above are empty.
        mMineRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == mMineBut1.getId()) {
                    mMineViewPager.setCurrentItem(0);
                } else if (checkedId == mMineBut2.getId()) {
                    mMineViewPager.setCurrentItem(1);
                }
            }
        });
        mMineViewPager.setCurrentItem(0);
    }

    public void toResume() {
        conllectionurl();
        mineArticleFragment.toResume();
        mineCollenttonStartFragment.toResume();
    }

    private MineCollenttonBean mineCollenttonBean;

    @Override
    public void success(int id, String json) {
        super.success(id, json);
        // This fragment sends only one request, tag 0, so the tag is not checked; dynamicCount
        // goes to the first label and informationCount to the second.
        mineCollenttonBean = new Gson().fromJson(json, MineCollenttonBean.class);
        MineSize1.setText(mineCollenttonBean.getDynamicCount() + "");
        MineSize2.setText(mineCollenttonBean.getInformationCount() + "");
    }

    private void  conllectionurl() {
        setTokenHeader();
        // GET with no parameters, tagged 0.
        net(false, false).get(0, "member/cp-collection/count", null);
    }

    /**
     * Returns the prebuilt fragments by position instead of creating new ones, so here getCount is
     * 2.
     */
    class NotePagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        public NotePagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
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

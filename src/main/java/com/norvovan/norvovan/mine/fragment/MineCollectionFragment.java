/*
 * Hosts two collection pages in a ViewPager, with a RadioGroup kept in step with it, and shows a
 * count above each button. The article page is page 0 and MineCollenttonStartFragment is page 1.
 * Request id 0 fetches the counts: dynamicCount goes to the first label and informationCount to
 * the second. toResume reloads the counts and then asks both child pages to reload.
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

/**
 * @ClassName: MineCollectionFragment
 * @Description: 我的收藏
 */
public class MineCollectionFragment extends BaseFragment {


    /**
     * 定义MineArticleFragment
     */
    private MineArticleFragment mineArticleFragment;
    /**
     * 定义MineCollenttonStartFragment
     */
    private MineCollenttonStartFragment mineCollenttonStartFragment;
    /**
     * 定义ViewPager对象
     */
    private ViewPager mMineViewPager;

    /**
     * Count labels above the first and second buttons.
     */
    private TextView MineSize1, MineSize2;

    /**
     * 数量
     */
    private MineCollenttonBean mineCollenttonBean;

    private String token;


    @Override
    protected void initData() {
        // The token is read before the count request.
        token = SharedPreUtils.getString(getActivity(), "token");
        getCollection();
    }

    @Override
    protected void initView(View view) {
        //将两个Fragment装载进集合
        List<Fragment> mFragments = new ArrayList<>();
        mineArticleFragment = new MineArticleFragment();
        mineCollenttonStartFragment = new MineCollenttonStartFragment();
        // The order of adds sets the page indexes that the radio buttons map to: the article page
        // is 0 and the start page is 1.
        mFragments.add(mineArticleFragment);
        mFragments.add(mineCollenttonStartFragment);
        mMineViewPager = get(R.id.mine_viewPager);
        RadioGroup mineRadioGroup = get(R.id.mine_radiogroup);
        Button mineBut1 = get(R.id.mine_but1);
        Button mineBut2 = get(R.id.mine_but2);
        //设置适配器
        NotePagerAdapter mNotePagerAdapter = new NotePagerAdapter(getChildFragmentManager(), mFragments);
        mMineViewPager.setAdapter(mNotePagerAdapter);

        MineSize1 = get(R.id.mine_but1_size);
        MineSize2 = get(R.id.mine_btn2_size);


        mMineViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 checks the first button; any other page checks the second.
                mineRadioGroup.check(position == 0 ? mineBut1.getId() : mineBut2.getId());
            }
        });
        // Selection flows both ways: the buttons move the pager, and the page listener checks the
        // matching button.
        mineRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //切换对应页面
                if (checkedId == mineBut1.getId()) {
                    mMineViewPager.setCurrentItem(0);
                } else if (checkedId == mineBut2.getId()) {
                    mMineViewPager.setCurrentItem(1);
                }
            }
        });
        // The pager opens on page 0, the article page.
        mMineViewPager.setCurrentItem(0);

    }

    /**
     * Needs the child pages to have built their views, because MineArticleFragment.toResume uses a
     * view field that is set in its initView.
     */
    public void toResume() {
        getCollection();
        mineArticleFragment.toResume();
        mineCollenttonStartFragment.toResume();
    }

    @Override
    public void success(int type, String result) {
        super.success(type, result);
        // Every success is parsed as counts without checking type, because getCollection is the
        // only request this fragment sends.
        mineCollenttonBean = new Gson().fromJson(result, MineCollenttonBean.class);

        // Appending an empty string turns the count into text for the label.
        MineSize1.setText(mineCollenttonBean.getDynamicCount() + "");


        MineSize2.setText(mineCollenttonBean.getInformationCount() + "");
    }

    /**
     * 数量
     */
    private void getCollection() {
        setTokenHeader();
        // There are no query parameters; request id 0 is the count request.
        net(false, false).get(0, "member/cp-collection/count", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_collection_fragment;
    }


    /**
     * 定义适配器，传递fragment
     */
    class NotePagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragments;

        public NotePagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
            // Uses the FragmentManager-only constructor of FragmentStatePagerAdapter, and the
            // pages come from the list passed in.
            super(fm);
            this.mFragments = mFragments;

        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instances created in initView, so the pager shows those same
            // objects that toResume reloads.
            return mFragments.get(position);
        }

    }
}

/*
 * Shows a titled, vertical list of followed entries. The list is filled with fifteen beans built
 * in place, not loaded from the network. Each bean's position picks one of five fixed name,
 * content and image sets, and its goodsId runs from 1 to 15.
 */
package com.norvovan.norvovan.mine.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.adapter.MyConcernsAdapter;
import com.norvovan.norvovan.mine.bean.MyConcernsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：我的关注
 */
public class MyConcernsActivity extends BaseAppCompatActivity {

    private RecyclerView mRecyclerViewConcerns;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_concerns;
    }

    @Override
    protected void initData() {
        // The title bar, back button and title text are set here, separately from the view setup
        // in initView.
        setShowTitle(true);
        isShowBack(true);
        setTitle("我的关注");
    }

    @Override
    protected void initView() {
        mRecyclerViewConcerns = get(R.id.recyclerView_concerns);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewConcerns.setLayoutManager(layoutManager);
        MyConcernsAdapter adapter = new MyConcernsAdapter(this);
        // The adapter is attached empty and gets its rows from setData once the loop has built
        // them.
        mRecyclerViewConcerns.setAdapter(adapter);
        List<MyConcernsBean> mList = new ArrayList<>();
        // The remainder of i divided by 5 picks the set. For example, i=0 falls to the else branch
        // with id 1, i=1 takes the first set with id 2, and i=5 returns to the else branch with id
        // 6. Each of the five sets therefore appears three times, in a repeating order.
        for (int i = 0; i < 15; i++) {
            MyConcernsBean bean = new MyConcernsBean();
            bean.setGoodsId(i+1);
            if(i % 5 == 1){
                bean.setGoodsName("猴子");
                bean.setContent("猴子快点吃胖啊！！-----小泰迪");
                bean.setImage("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606298848358&di=95a53bea75546b23e98facab3a54ec30&imgtype=0&src=http%3A%2F%2Fimg.redocn.com%2Fsheying%2F20160829%2Fhuangsetaidigougou_7017133.jpg");
            }else if(i % 5 == 2){
                bean.setGoodsName("皮皮");
                bean.setContent("皮皮可爱啊！！-----------二皮");
                bean.setImage("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606298765236&di=159850366b1559a0de4f6998177ac5cc&imgtype=0&src=http%3A%2F%2Fimg.go007.com%2F2016%2F10%2F26%2F3e1ea63e222683b2_3.jpg");
            }else if(i % 5 == 3){
                bean.setGoodsName("汤圆");
                bean.setContent("汤圆快点长胖啊！！----------------汤圆圆");
                bean.setImage("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606298806433&di=04c2b6c791a3dd0aa6160ca639486b1e&imgtype=0&src=http%3A%2F%2Fimg.go007.com%2F2017%2F03%2F19%2Fd87411c4aab10665_5.jpg");
            }else if(i % 5 == 4){
                bean.setGoodsName("小金");
                bean.setContent("小金太凶了！！----------------金金");
                bean.setImage("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=2841658088,4048916701&fm=26&gp=0.jpg");
            }else{
                bean.setGoodsName("潘森");
                bean.setContent("潘森肯木头！！----------------小潘森");
                bean.setImage("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606299418816&di=1f8d33991401d187bdbc2730fd2f4a59&imgtype=0&src=http%3A%2F%2Fimg.ewebweb.com%2Fuploads%2F20191010%2F17%2F1570699631-FKwidbhoyU.jpg");
            }
            mList.add(bean);
        }
        // setData is called once, after all fifteen beans are in the list.
        adapter.setData(mList);
    }
}

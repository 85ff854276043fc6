/*
 * Shows a vertical list of topic labels that arrive as a JSON array in the "labels" intent extra.
 * initView builds the list, creates the adapter and wires the back button, and initData then
 * parses the extra with Gson and passes the result to that adapter, so it relies on initView
 * having created it.
 */
package com.norvovan.norvovan.home.news;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.bean.InformationGroupInfoBean;
import com.norvovan.norvovan.home.news.adapter.MoreTopicsAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreTopicsActivity extends BaseAppCompatActivity {
    private RecyclerView mMoreTopicsRecylerview;
    private MoreTopicsAdapter moreTopicsAdapter;
    private List<InformationGroupInfoBean.LabelsDTO> labels = new ArrayList<>();

    @Override
    protected void initData() {
        String labelsExtra = getIntent().getStringExtra("labels");

        // The TypeToken keeps the element type, so Gson builds LabelsDTO objects instead of
        // generic maps.
        labels = new Gson().fromJson(labelsExtra,new TypeToken<List<InformationGroupInfoBean.LabelsDTO>>(){}.getType());
        moreTopicsAdapter.setData(labels);
    }

    @Override
    protected void initView() {
        mMoreTopicsRecylerview = (RecyclerView) get(R.id.more_topic_recylerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMoreTopicsRecylerview.setLayoutManager(linearLayoutManager);

        moreTopicsAdapter = new MoreTopicsAdapter(this);
        mMoreTopicsRecylerview.setAdapter(moreTopicsAdapter);

        // The listener is registered only for relativelayout_back, and a click there closes the
        // screen.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.relativelayout_back) {
                    finish();
                }


            }
        },R.id.relativelayout_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_topics;
    }
}

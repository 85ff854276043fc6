/*
 * Lets the member choose a breed. initData() loads the grouped list (request 0), search() queries
 * by text (request 1), and a click in either list goes to pick(). pick() stores the choice in
 * breed and kindId. It then either sends an update for the pet (request 2), returning only once
 * success() sees the reply, or returns at once. The request codes route each reply in success(),
 * and back() reads the fields pick() set, so pick() must run before back().
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.adapter.VarietiesAdapter;
import com.norvovan.norvovan.mine.adapter.VarietiesSearchAdapter;
import com.norvovan.norvovan.mine.bean.PetDataBean;
import com.norvovan.norvovan.mine.mineBean.VarietiesClass;
import com.ralravan.ming.base.BaseAppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宠物品种: the breeds of the kind type given (犬科 / 猫科, else all) grouped by initial, or those a
 * search finds. A pick is saved to the pet first when action is "update", then returned as
 * petKindName and petKindId.
 */
public class VarietiesActivity extends BaseAppCompatActivity {
    private EditText searchEdit;
    private RecyclerView kindList, searchList;
    private VarietiesAdapter kindAdapter;
    private VarietiesSearchAdapter searchAdapter;
    /**
     * action and petId come from the intent; type is the kind code D, C or null; breed and kindId
     * hold the last pick until back() returns them.
     */
    private String action, petId, type, breed, kindId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_varieties;
    }

    @Override
    protected void initView() {
        setShowTitle(true);
        isShowBack(true);
        setTitle("选择品种");
        action = getIntent().getStringExtra("action");
        petId = getIntent().getStringExtra("petId");
        // The extra is read as a CharSequence and compared with contentEquals, so a String extra
        // matches as well as any other text.
        CharSequence kindType = getIntent().getCharSequenceExtra("petKindType");
        // Worked cases: 犬科 gives D and 猫科 gives C; any other text, or no extra (treated as empty),
        // leaves type null, and that null is put into both requests' parameters as is.
        type = "犬科".contentEquals(kindType == null ? "" : kindType) ? "D"
                : "猫科".contentEquals(kindType == null ? "" : kindType) ? "C" : null;
        searchEdit = get(R.id.view_search_content);
        kindList = get(R.id.view_recycler_list);
        searchList = get(R.id.view_search_list);
        kindList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setLayoutManager(new LinearLayoutManager(this));
        kindAdapter = new VarietiesAdapter(this);
        searchAdapter = new VarietiesSearchAdapter(this);
        kindList.setAdapter(kindAdapter);
        searchList.setAdapter(searchAdapter);
        // Both adapters call back with (breed, id), so one method handles a pick from either list.
        kindAdapter.setOnItemClickListener(this::pick);
        searchAdapter.setOnItemClickListener(this::pick);
        setOnClick(v -> search(), R.id.view_search_button);
    }

    @Override
    protected void initData() {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        net(true, false).get(0, "pet/cp-pet-kind/index", params);
    }

    private void search() {
        String content = searchEdit.getText().toString().trim();
        // The text is trimmed first, so blank input counts as empty: it brings back the grouped
        // list and sends no request.
        boolean searching = !TextUtils.isEmpty(content);
        kindList.setVisibility(searching ? View.GONE : View.VISIBLE);
        searchList.setVisibility(searching ? View.VISIBLE : View.GONE);
        if (searching) {
            setTokenHeader();
            Map<String, String> params = new HashMap<>();
            params.put("type", type);
            params.put("content", content);
            // Request code 1 routes the reply to the search branch of success().
            net(true, false).get(1, "pet/cp-pet-kind/search", params);
        }
    }

    private void pick(String breed, String id) {
        this.breed = breed;
        kindId = id;
        // Only an update with a known pet id writes to the server; for any other action the choice
        // is just returned for the caller to use.
        if ("update".equals(action) && !TextUtils.isEmpty(petId)) {
            // The JSON header matches the JSON body; the GET requests use the token header
            // instead.
            setJsonHeader();
            JSONObject json = new JSONObject();
            try {
                json.put("kindId", id);
                json.put("id", petId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Request code 2: the screen closes only in success(), so if the update fails the
            // screen stays open with the pick still stored.
            net(true, false).putJson(2, "pet/cp-pet/update",
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()));
        } else {
            back();
        }
    }

    private void back() {
        // RESULT_OK carries the breed text and its id back to the caller under petKindName and
        // petKindId.
        setResult(RESULT_OK, new Intent().putExtra("petKindName", breed).putExtra("petKindId", kindId));
        finish();
    }

    @Override
    public void success(int code, String json) {
        super.success(code, json);
        if (code == 0) {
            // The request 0 reply is parsed as a list of initial groups and replaces the adapter's
            // data.
            List<VarietiesClass> groups = new Gson().fromJson(json, new TypeToken<List<VarietiesClass>>() {
            }.getType());
            kindAdapter.setData(groups);
        } else if (code == 1) {
            List<PetDataBean> found = new Gson().fromJson(json, new TypeToken<List<PetDataBean>>() {
            }.getType());
            // Results are replaced even when empty, so earlier matches do not linger under the
            // toast.
            searchAdapter.setData(found);
            if (found.isEmpty()) {
                toast("没有找到该品种");
            }
        } else if (code == 2) {
            back();
        }
    }
}

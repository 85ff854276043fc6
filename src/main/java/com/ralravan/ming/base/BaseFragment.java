/*
 * Fragment counterpart of the base screen, without a title bar. onCreateView inflates the layout,
 * keeps its root and runs both hooks before returning it. get and setOnClick search that root, so
 * they rely on onCreateView having run. Headers and presenters come from the static helpers on
 * BaseAppCompatActivity, with the hosting activity as the model's context.
 */
package com.ralravan.ming.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralravan.ming.base.mvp.model.BaseModel;
import com.ralravan.ming.base.mvp.presenter.BasePresenter;
import com.ralravan.ming.base.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base page: inflates {@link #getLayoutId()}, then {@link #initView(View)} and {@link #initData()};
 * requests as in {@link BaseAppCompatActivity}.
 */
public abstract class BaseFragment extends Fragment implements BaseModel.CallBackListener {
    private View root;
    private Map<String, String> headMap = new HashMap<>();

    public abstract int getLayoutId();

    protected abstract void initView(View root);

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(getLayoutId(), container, false);
        // The hooks run before the view is attached, so initView can only reach views inside this
        // layout.
        initView(root);
        initData();
        return root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        return (T) root.findViewById(id);
    }

    public void setOnClick(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void toast(String msg) {
        ToastUtils.show(msg);
    }

    public void setTokenHeader() {
        // requireContext throws when the fragment is not attached, so headers can only be set
        // while it is attached.
        headMap = BaseAppCompatActivity.tokenHeader(requireContext());
    }

    public void setJsonHeader() {
        headMap = BaseAppCompatActivity.tokenHeader(requireContext());
        headMap.put("Content-Type", "application/json");
    }

    public BasePresenter net(boolean showLoading, boolean readCache) {
        // The hosting activity, not the fragment, is passed as the model's context; getActivity
        // returns null while the fragment is detached.
        return BaseAppCompatActivity.presenter(getActivity(), headMap, showLoading, readCache, this);
    }

    @Override
    public void success(int code, String json) {
    }

    @Override
    public void successBean(int code, Object o) {
    }

    /**
     * Failures are shown as a toast by default.
     */
    @Override
    public void fail(int code, String err) {
        toast(err);
    }
}

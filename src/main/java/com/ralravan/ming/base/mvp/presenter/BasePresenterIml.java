/*
 * Thin pass-through between a screen and one BaseModelIml. Each method forwards its arguments
 * unchanged and adds the listener fixed at construction, so every reply reaches the same screen.
 * The caller's request code travels with the request and comes back in the listener's callbacks,
 * which lets one screen tell several requests apart.
 */
package com.ralravan.ming.base.mvp.presenter;

import com.ralravan.ming.base.mvp.model.BaseModel;
import com.ralravan.ming.base.mvp.model.BaseModelIml;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Hands each request to the model; replies go to the listener (the screen) with the request code.
 */
public class BasePresenterIml implements BasePresenter {
    private final BaseModelIml model;
    private final BaseModel.CallBackListener listener;

    /**
     * Both fields are fixed for the presenter's lifetime. BaseAppCompatActivity.presenter builds a
     * new model and presenter pair for each net call.
     */
    public BasePresenterIml(BaseModelIml model, BaseModel.CallBackListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void get(int requestCode, String url, Map<String, String> params) {
        model.get(requestCode, url, params, listener);
    }

    @Override
    public void delete(int requestCode, String url, Map<String, String> params) {
        model.delete(requestCode, url, params, listener);
    }

    @Override
    public void post(int requestCode, String url, Map<String, String> params) {
        model.post(requestCode, url, params, listener);
    }

    @Override
    public void put(int requestCode, String url, Map<String, String> params) {
        model.put(requestCode, url, params, listener);
    }

    @Override
    public void postJson(int requestCode, String url, RequestBody requestBody) {
        model.postJson(requestCode, url, requestBody, listener);
    }

    @Override
    public void putJson(int requestCode, String url, RequestBody requestBody) {
        model.putJson(requestCode, url, requestBody, listener);
    }

    /**
     * keys and position are passed straight to the model, which defines their meaning.
     */
    @Override
    public void fileUpload(int requestCode, String url, Map<String, String> params,
                           ArrayList<String> keys, int position) {
        model.fileUpload(requestCode, url, params, keys, position, listener);
    }
}

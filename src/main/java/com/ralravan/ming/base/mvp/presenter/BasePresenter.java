/*
 * Declares the HTTP operations a presenter offers; each call takes an int request code and a URL,
 * with either string parameters or a prebuilt request body.
 */
package com.ralravan.ming.base.mvp.presenter;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

/** presenter层，负责做数据的逻辑处理 */
public interface BasePresenter {
    void get(int requestCode, String url, Map<String, String> params);

    void delete(int requestCode, String url, Map<String, String> params);

    void post(int requestCode, String url, Map<String, String> params);

    void put(int requestCode, String url, Map<String, String> params);

    /**
     * Takes an already built okhttp RequestBody instead of a string map, so the caller sets the
     * content.
     */
    void postJson(int requestCode, String url, RequestBody requestBody);

    void putJson(int requestCode, String url, RequestBody requestBody);

    /**
     * Adds keys and a position to the usual parameter map.
     */
    void fileUpload(int requestCode, String url, Map<String, String> params,
                    ArrayList<String> keys, int position);
}

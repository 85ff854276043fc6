package com.ralravan.ming.base.mvp.model;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Every call takes a caller-chosen int type that is handed back unchanged to the listener. One
 * listener can then serve several requests and tell the replies apart.
 */
public interface BaseModel {


    /**
     * 网络请求返回接口
     *
     * @param <T>
     */
    public interface CallBackListener<T> {
        //成功返回
        void success(int type, String json);

        //解析成功
        void successBean(int type, T t);

        //网络失败返回
        void fail(int type, String err);
    }


    /**
     * get 请求
     *
     * @param url
     * @param map
     */
    void get(int type, String url, Map<String, String> map, CallBackListener callBackListener);

    /**
     * POST 请求
     *
     * @param url
     * @param map
     */
    void post(int type, String url, Map<String, String> map, CallBackListener callBackListener);

    /**
     * DELETE 请求
     *
     * @param url
     * @param map
     */
    void delete(int type, String url, Map<String, String> map, CallBackListener callBackListener);

    /**
     * PUT 请求
     *
     * @param url
     * @param map
     */
    void put(int type, String url, Map<String, String> map, CallBackListener callBackListener);

    /**
     * The body is sent exactly as the caller built it. No map is converted, unlike put.
     */
    void putJson(int type, String url, RequestBody requestBody, CallBackListener callBackListener);


    /**
     * Post 请求
     *
     * @param url
     * @param requestBody
     */
    void postJson(int type, String url, RequestBody requestBody, CallBackListener callBackListener);


    /**
     * 文件上传
     *
     * @param url
     */
    void fileUpload(int type, String url, Map<String, String> map, ArrayList<String> urlFiles, int height, CallBackListener callBackListener);

}

/*
 * Carries out BaseModel's requests by building a new HttpUtils for each call, giving it the
 * context, loading flag, cache flag and header map stored on this object, and forwarding replies
 * to the caller's CallBackListener. Map-based calls go to doHttp, RequestBody calls to doHttps and
 * uploads to doUpload, and an internal code picks which HttpUtils method sends. When cls is null
 * the raw JSON reaches success; otherwise deliverBean parses it and calls successBean or fail. The
 * setters must run before a request, because each request reads these fields only when it is
 * built.
 */
package com.ralravan.ming.base.mvp.model;

import android.content.Context;

import com.ralravan.ming.base.net.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class BaseModelIml implements BaseModel {
    private Context mContext;

    /**
     * Handed to each HttpUtils built here; false until isShowLoading is called.
     */
    private boolean isShowLoading;

    private boolean isReadCache;

    /**
     * Starts as an empty map rather than null, so a request made before setHead still passes a map
     * to HttpUtils.
     */
    private Map<String, String> headMap = new HashMap<>();

    /**
     * Chooses the delivery path: null sends raw JSON to success and never calls successBean, while
     * a class sends parsed objects to successBean and never calls success.
     */
    private Class cls;

    /**
     * Pass null to get raw JSON strings, or a class to have replies parsed before delivery.
     */
    public BaseModelIml(Class cls) {
        this.cls = cls;
    }

    /**
     * 并不是所有的请求都是要返回一个实例对象，所以实例传入实例对象
     *
     * @param url
     * @param map
     * @param callBackListener
     */
    @Override
    public void get(int type, String url, Map<String, String> map, CallBackListener callBackListener) {
        // Code 0 makes doHttp call httpUtils.get; type is handed back unchanged to every callback
        // so the listener can tell which request replied.
        doHttp(0, type, url, map, callBackListener);
    }

    /**
     * 并不是所有的请求都是要返回一个实例对象，所以实例传入实例对象
     *
     * @param url
     * @param map
     * @param callBackListener
     */
    @Override
    public void post(int type, String url, Map<String, String> map, CallBackListener callBackListener) {
        // Code 1 selects httpUtils.post.
        doHttp(1, type, url, map, callBackListener);
    }

    @Override
    public void delete(int type, String url, Map<String, String> map, CallBackListener callBackListener) {
        // Code 2 selects httpUtils.delete.
        doHttp(2, type, url, map, callBackListener);
    }

    @Override
    public void put(int type, String url, Map<String, String> map, CallBackListener callBackListener) {
        // Code 3 selects httpUtils.put.
        doHttp(3, type, url, map, callBackListener);
    }


    @Override
    public void postJson(int type, String url, RequestBody requestBody, CallBackListener callBackListener) {
        // Code 4 goes to doHttps, not doHttp, which acts only on codes 0 to 3.
        doHttps(4, type, url, requestBody, callBackListener);
    }


    @Override
    public void putJson(int type, String url, RequestBody requestBody, CallBackListener callBackListener) {
        // Code 5 selects httpUtils.putJson in doHttps.
        doHttps(5, type, url, requestBody, callBackListener);
    }

    @Override
    public void fileUpload(int type, String url, Map<String, String> map, ArrayList<String> urlFiles, int height, CallBackListener callBackListener) {
        // Needs no code because doUpload has a single send path.
        doUpload(type, url, map, urlFiles, height, callBackListener);
    }


    /**
     * 请求
     *
     * @param url
     * @param map
     * @param callBackListener
     */
    private void doHttp(final int code, final int type, String url, Map<String, String> map, final CallBackListener callBackListener) {


        // A new instance per call means each request's listener is registered on its own object,
        // so concurrent requests cannot replace one another's callbacks.
        HttpUtils httpUtils = new HttpUtils();

        httpUtils.setContext(mContext);

        httpUtils.isShowLoading(isShowLoading);

        httpUtils.isReadCache(isReadCache);

        httpUtils.setHead(headMap);

        // Registered before the send call at the end of the method, so the listener is already in
        // place when the request starts.
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String json) {


                if (cls == null) {
                    callBackListener.success(type, json);
                } else {
                    deliverBean(type, json, callBackListener);
                }
            }

            @Override
            public void fail(String err) {
                // Network errors keep the caller's type, just as successes do.
                callBackListener.fail(type, err);
            }
        });

        // A code outside 0 to 3 sends nothing, and then no callback ever fires.
        if (code == 0) {//GET
            httpUtils.get(url, map);
        } else if (code == 1) {//POST
            httpUtils.post(url, map);
        } else if (code == 2) {//DELETE
            httpUtils.delete(url, map);
        } else if (code == 3) {//PUT
            httpUtils.put(url, map);
        }
    }

    /**
     * 请求
     *
     * @param callBackListener
     */
    private void doHttps(final int code, int type, String url, RequestBody requestBody, final CallBackListener callBackListener) {


        // A final copy that the anonymous listener below can capture.
        final int returnType = type;

        HttpUtils httpUtils = new HttpUtils();

        httpUtils.setContext(mContext);

        httpUtils.isShowLoading(isShowLoading);

        httpUtils.isReadCache(isReadCache);

        httpUtils.setHead(headMap);

        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String json) {

                if (cls == null) {
                    callBackListener.success(returnType, json);
                } else {
                    deliverBean(returnType, json, callBackListener);
                }
            }

            @Override
            public void fail(String err) {
                callBackListener.fail(returnType, err);
            }
        });

        // Any code other than 4 or 5 sends nothing and leaves the listener unused.
        if (code == 4) {
            httpUtils.postJson(url, requestBody);
        } else if (code == 5) {
            httpUtils.putJson(url, requestBody);
        }
    }

    /**
     * 上传
     *
     * @param url
     * @param map
     * @param urlFiles
     * @param height
     * @param callBackListener
     */
    private void doUpload(final int type, String url, Map<String, String> map, ArrayList<String> urlFiles, int height, final CallBackListener callBackListener) {

        final int returnType = type;

        HttpUtils httpUtils = new HttpUtils();

        httpUtils.setContext(mContext);

        httpUtils.isShowLoading(isShowLoading);

        httpUtils.isReadCache(isReadCache);

        httpUtils.setHead(headMap);

        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String json) {

                if (cls == null) {
                    callBackListener.success(returnType, json);
                } else {
                    deliverBean(returnType, json, callBackListener);
                }
            }

            @Override
            public void fail(String err) {
                callBackListener.fail(returnType, err);
            }
        });

        // sendFile takes the file list before the field map and the height last, an order
        // different from fileUpload's parameters.
        httpUtils.sendFile(url, urlFiles, map, height);
    }

    public void isShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    public void isReadCache(boolean isReadCache) {
        this.isReadCache = isReadCache;
    }

    /**
     * Keeps the caller's map itself, so later changes the caller makes to it show up in requests
     * built afterwards.
     */
    public void setHead(Map<String, String> headMap) {
        this.headMap = headMap;
    }

    /**
     * Stays null until set, and each request passes it to HttpUtils as it is.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /** Parses the reply as cls for successBean. Malformed JSON is reported through fail instead; an empty body gives null. */
    private void deliverBean(int type, String json, CallBackListener callBackListener) {
        Object o;
        try {
            o = new Gson().fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            // Uses the same fail callback as network errors, so a listener can tell a parse
            // failure from a transport one only by the message text.
            callBackListener.fail(type, e.getMessage());
            return;
        }
        callBackListener.successBean(type, o);
    }
}

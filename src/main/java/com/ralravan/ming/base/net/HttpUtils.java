/*
 * Each instance carries one request. The setters configure the context, loading dialog, headers
 * and listener; then one of the request methods builds a call on the shared Retrofit service, and
 * send subscribes to it. The body is read off the main thread, parsed on the main thread by
 * deliver, and routed through finish, which hides the dialog and calls the listener at most once.
 * Context and isShowLoading must be set before the request method, because send reads them
 * immediately. The static service is shared by all instances until the base-URL property changes.
 */
package com.ralravan.ming.base.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralravan.ming.base.dialog.DialogLoading;
import com.ralravan.ming.base.model.Api;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * One request through {@link HttpService}. The server answers {"code":200,"msg":..,"data":..};
 * the listener gets data as JSON text ("" when there is none) on the main thread, or msg on
 * failure. The host is the system property {@link #BASE_URL_PROPERTY}, else {@link Api#BASE_URL}.
 */
public class HttpUtils {
    public static final String BASE_URL_PROPERTY = "norvovan.base.url";

    private static HttpService service;
    private static String serviceUrl;

    private Context context;
    private boolean showLoading;
    private Map<String, String> head = new HashMap<>();
    private HttpListener listener;
    private DialogLoading.Builder loading;
    private boolean delivered;

    public interface HttpListener {
        void success(String json);

        void fail(String err);
    }

    private static synchronized HttpService service() {
        // The property is read on every request, so a value set at runtime takes effect on the
        // next call.
        String url = System.getProperty(BASE_URL_PROPERTY, Api.BASE_URL);
        // The service is rebuilt only when it is missing or the URL has changed. The synchronized
        // method keeps concurrent first calls from building two services.
        if (service == null || !url.equals(serviceUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            // Retrofit rejects a base URL that does not end with '/', so both the property and
            // Api.BASE_URL need the trailing slash.
            service = new Retrofit.Builder().baseUrl(url).client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(HttpService.class);
            serviceUrl = url;
        }
        return service;
    }

    public HttpUtils setContext(Context context) {
        this.context = context;
        return this;
    }

    public HttpUtils isShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    /** Replies are not cached: every request goes to the server. */
    public HttpUtils isReadCache(boolean readCache) {
        return this;
    }

    public HttpUtils setHead(Map<String, String> head) {
        // A null map becomes an empty one, so the service always receives a header map.
        this.head = head == null ? new HashMap<>() : head;
        return this;
    }

    public HttpUtils result(HttpListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Copies only entries whose key and value are both non-null, leaving the caller's map
     * untouched. For example, {page=1, keyword=null} becomes {page=1}.
     */
    private static Map<String, String> params(Map<String, String> map) {
        Map<String, String> out = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    out.put(e.getKey(), e.getValue());
                }
            }
        }
        return out;
    }

    public HttpUtils get(String url, Map<String, String> map) {
        return send(service().get(url, head, params(map)));
    }

    public HttpUtils post(String url, Map<String, String> map) {
        return send(service().post(url, head, params(map)));
    }

    public HttpUtils delete(String url, Map<String, String> map) {
        return send(service().delete(url, head, params(map)));
    }

    public HttpUtils put(String url, Map<String, String> map) {
        return send(service().put(url, head, params(map)));
    }

    public HttpUtils postJson(String url, RequestBody body) {
        return send(service().postJson(url, head, body));
    }

    public HttpUtils putJson(String url, RequestBody body) {
        return send(service().putJson(url, head, body));
    }

    /** Uploads files given by path; type 0 images, 1 video. */
    public HttpUtils sendFile(String url, ArrayList<String> files, Map<String, String> map, int type) {
        // A null list uploads no files but still sends the fields.
        ArrayList<File> list = new ArrayList<>();
        if (files != null) {
            for (String path : files) {
                list.add(new File(path));
            }
        }
        return uploadFiles(url, list, head, map, type);
    }

    /** Multipart upload of the files as parts named "files", the fields and fileType as query. */
    public HttpUtils uploadFiles(String url, ArrayList<File> files, Map<String, String> headers,
                                 Map<String, String> fields, int fileType) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            parts.add(MultipartBody.Part.createFormData("files", file.getName(),
                    RequestBody.create(MediaType.parse(fileType == 1 ? "video/*" : "image/*"), file)));
        }
        Map<String, String> query = params(fields);
        // fileType is added after filtering, so it overrides any field with the same name.
        query.put("fileType", String.valueOf(fileType));
        // This uses the headers argument, not the instance's head; sendFile passes head in.
        return send(service().uploadMorePic(url, headers == null ? new HashMap<>() : headers, query, parts));
    }

    private HttpUtils send(Observable<ResponseBody> call) {
        // The dialog needs an Activity context. With any other context, or with loading off, no
        // dialog is shown.
        if (showLoading && context instanceof Activity) {
            loading = new DialogLoading.Builder((Activity) context);
            loading.show();
        }
        // Network I/O and body reading run on the io scheduler, and the string is then handed to
        // the main thread, where both deliver and failed run.
        call.subscribeOn(Schedulers.io())
                .map(ResponseBody::string)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliver, this::failed);
        return this;
    }

    /** A network error goes to the listener; one thrown by the listener itself is not hidden. */
    private void failed(Throwable e) {
        // If finish has already run, this error was thrown by the listener and routed here by
        // RxJava. It is rethrown on the main looper so it is not reported as a second, false
        // network failure.
        if (delivered) {
            new Handler(Looper.getMainLooper()).post(() -> {
                throw new IllegalStateException("reply handler failed", e);
            });
            return;
        }
        // String.valueOf turns a null message into the text "null" instead of passing null, which
        // finish would treat as success.
        finish(null, String.valueOf(e.getMessage()));
    }

    private void deliver(String body) {
        JsonObject reply;
        try {
            // Anything that is not a JSON object, including an empty body, ends up in the catch.
            reply = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            finish(null, "数据格式错误");
            return;
        }
        JsonElement code = reply.get("code");
        // A missing code, or any code other than 200, counts as a failure.
        if (code != null && code.getAsInt() == 200) {
            JsonElement data = reply.get("data");
            // Strings and numbers arrive unquoted, while objects and arrays arrive as JSON text:
            // data "abc" gives abc, data {"id":1} gives {"id":1}, and null or missing data gives
            // "".
            String json = data == null || data.isJsonNull() ? ""
                    : data.isJsonPrimitive() ? data.getAsString() : data.toString();
            finish(json, null);
        } else {
            JsonElement msg = reply.get("msg");
            // Uses the server's msg when present, otherwise a generic failure text.
            finish(null, msg == null || msg.isJsonNull() ? "请求失败" : msg.getAsString());
        }
    }

    private void finish(String json, String err) {
        // Set before the listener runs, so that failed can recognise an exception thrown by the
        // listener.
        delivered = true;
        if (loading != null) {
            loading.hint();
        }
        // With no listener the dialog still closes, and the reply is dropped.
        if (listener == null) {
            return;
        }
        if (err == null) {
            listener.success(json);
        } else {
            listener.fail(err);
        }
    }
}

/* Backend stand-in: one request as the handlers see it: query and form parameters, the JSON body, the raw
 * body (multipart uploads), and the member whose User-Token came with it. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Request {

    public static final int PAGE_SIZE = 10;

    public final String method;
    public final String path;
    public final String contentType;
    public final byte[] body;
    public final Store store;
    /** The member the User-Token belongs to, or null when there is none or it is unknown. */
    public final Store.Member member;
    private final Map<String, String> params = new HashMap<>();
    private JsonObject json = new JsonObject();

    Request(HttpExchange ex, String path, Store store) throws IOException {
        this.method = ex.getRequestMethod();
        this.path = path;
        this.store = store;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        contentType = type == null ? "" : type;
        body = ex.getRequestBody().readAllBytes();
        parse(ex.getRequestURI().getRawQuery());
        String text = new String(body, StandardCharsets.UTF_8);
        if (contentType.contains("x-www-form-urlencoded")) {
            parse(text);
        } else if (contentType.contains("json") && !text.trim().isEmpty()) {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                json = e.getAsJsonObject();
            }
        }
        String token = ex.getRequestHeaders().getFirst("User-Token");
        member = token == null ? null : store.members.get(store.tokens.get(token));
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** A query or form parameter, else a JSON body field as text; null when absent. */
    public String param(String name) {
        String v = params.get(name);
        if (v == null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement e = json.get(name);
            v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return v;
    }

    /** A parameter that must be present and non-blank (400 otherwise). */
    public String need(String name) throws ApiError {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) {
            throw ApiError.bad("缺少参数 " + name);
        }
        return v.trim();
    }

    public int intParam(String name, int def) throws ApiError {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.bad("参数错误 " + name);
        }
    }

    public JsonObject json() {
        return json;
    }

    /** The JSON body read into a class. */
    public <T> T body(Class<T> type) {
        return BackendServer.GSON.fromJson(json, type);
    }

    /** The signed-in member (401 "请先登录" when the token is missing or unknown). */
    public Store.Member member() throws ApiError {
        if (member == null) {
            throw new ApiError(401, "请先登录");
        }
        return member;
    }

    /** Page `start` (from 1) of the list, PAGE_SIZE items. */
    public <T> List<T> page(List<T> all) throws ApiError {
        int from = (Math.max(intParam("start", 1), 1) - 1) * PAGE_SIZE;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }
}

/* Backend stand-in: a small in-memory replacement for the app's server (Api.BASE_URL) on the JDK's HTTP server.
 * Routes are registered per method and path (as in Api.java); every reply is {"code","msg","data"}. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {

    public interface Handler {
        Object handle(Request r) throws ApiError;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        new Members(this);
        http.createContext("/files/", new Mine(this)::file);
        new Start(this);
        new Messages(this);
        new Home(this);
        new Orders(this);
        new Wallet(this);
        new Settings(this);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler; the path is written as in Api.java, without the leading slash. */
    public void route(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().toString(), query = ex.getRequestURI().getRawQuery();
        String path = URLDecoder.decode(uri.replaceAll("\\?.*", ""), StandardCharsets.UTF_8)
                .replaceAll("^[/\\s]+|\\s+$", "");
        String method = ex.getRequestMethod();
        int code = 200;
        String reply;
        try {
            Handler h = routes.get(method + " " + path);
            if (h == null) {
                throw new ApiError(404, "no such path: " + method + " " + path);
            }
            Object data;
            synchronized (store) {
                data = h.handle(new Request(ex, path, store));
            }
            reply = "{\"code\":200,\"msg\":\"ok\",\"data\":" + GSON.toJson(data) + "}";
        } catch (ApiError e) {
            code = e.code;
            reply = error(code, e.getMessage());
        } catch (JsonParseException e) {
            code = 400;
            reply = error(code, "JSON 格式错误");
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply = error(code, String.valueOf(e));
        }
        System.out.println(method + " " + path + (query == null ? "" : "?" + query) + " -> " + code);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return GSON.toJson(o);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + s.baseUrl());
        Thread.currentThread().join();
    }
}

/*
 * Replacement of the real-person auth server behind the auth library's api_url, an outside
 * server: a small HTTP server on 127.0.0.1 at the port api_url names. Each request is the
 * library's encrypted envelope (DigestUtils) naming the call in SBH and its parameters in
 * PARAMETER; each answer is an encrypted {"State", "Message", "Content"} computed from the table
 * of apps its caller gives it:
 * - OtherAuthYSThirdList (Token, PackageName): the app of that token and package;
 * - GetSignatureByAppID (AppID, Method): a signature made by Sign.appSign with the app's secret key;
 * - OtherAuthYSGetAuthResult (APPID, Token, RequestToken): the result for a RequestToken that
 *   OtherAuthYSThirdList accepted for that app and a Token from the identity-check page.
 * Anything else gets State 0 and a message saying why.
 */
package server;

import com.elsavan.authlibrary.sign.Sign;
import com.elsavan.authlibrary.util.DigestUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthServer {

    /** One app the server knows. */
    public static class App {
        final String token;
        final String packageName;
        final String appId;
        final String secretKey;
        final int expired;
        final String url;

        public App(String token, String packageName, String appId, String secretKey, int expired,
                   String url) {
            this.token = token;
            this.packageName = packageName;
            this.appId = appId;
            this.secretKey = secretKey;
            this.expired = expired;
            this.url = url;
        }
    }

    private final List<App> apps;
    /** RequestToken accepted by OtherAuthYSThirdList -> the APPID it was accepted for. */
    private final Map<String, String> acceptedTokens = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AuthServer(String apiUrl, App... apps) throws IOException {
        this.apps = Arrays.asList(apps);
        int port = URI.create(apiUrl).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            String plain = DigestUtils.decrypt(
                    IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject info = JsonParser.parseString(plain).getAsJsonObject()
                    .getAsJsonObject("ParasInfo");
            String sbh = info.get("SBH").getAsString();
            JsonObject params = JsonParser.parseString(info.get("PARAMETER").getAsString())
                    .getAsJsonObject();
            switch (sbh) {
                case "OtherAuthYSThirdList":
                    reply = thirdList(params);
                    break;
                case "GetSignatureByAppID":
                    reply = signature(params);
                    break;
                case "OtherAuthYSGetAuthResult":
                    reply = authResult(params);
                    break;
                default:
                    reply = fail("未知的接口：" + sbh);
            }
        } catch (RuntimeException e) {
            reply = fail("请求无法解析");
        }
        byte[] body = DigestUtils.encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject thirdList(JsonObject params) {
        String token = string(params, "Token");
        String packageName = string(params, "PackageName");
        for (App app : apps) {
            if (app.token.equals(token) && app.packageName.equals(packageName)) {
                acceptedTokens.put(token, app.appId);
                JsonObject thirdInfo = new JsonObject();
                thirdInfo.addProperty("APPPACKAGENAME", app.packageName);
                JsonObject appInfo = new JsonObject();
                appInfo.addProperty("APPID", app.appId);
                appInfo.addProperty("EXPIRED", app.expired);
                appInfo.addProperty("URL", app.url);
                JsonArray appInfoList = new JsonArray();
                appInfoList.add(appInfo);
                JsonObject entry = new JsonObject();
                entry.add("thirdInfo", thirdInfo);
                entry.add("appInfoList", appInfoList);
                JsonArray content = new JsonArray();
                content.add(entry);
                return ok(content);
            }
        }
        return fail("Token无效或应用未登记");
    }

    private JsonObject signature(JsonObject params) {
        App app = appById(string(params, "AppID"));
        if (app == null) {
            return fail("AppID无效");
        }
        StringBuffer sign = new StringBuffer();
        Sign.appSign(app.appId, string(params, "Method"), app.secretKey, app.expired, sign);
        if (sign.length() == 0) {
            return fail("签名失败");
        }
        return ok(new JsonPrimitive(sign.toString()));
    }

    private JsonObject authResult(JsonObject params) {
        App app = appById(string(params, "APPID"));
        String requestToken = string(params, "RequestToken");
        String token = string(params, "Token");
        if (app == null) {
            return fail("APPID无效");
        }
        if (!app.appId.equals(acceptedTokens.get(requestToken))) {
            return fail("RequestToken无效");
        }
        if (token.isEmpty()) {
            return fail("认证Token为空");
        }
        JsonObject content = new JsonObject();
        content.addProperty("APPID", app.appId);
        content.addProperty("RequestToken", requestToken);
        content.addProperty("Token", token);
        return ok(content);
    }

    private App appById(String appId) {
        for (App app : apps) {
            if (app.appId.equals(appId)) {
                return app;
            }
        }
        return null;
    }

    private static String string(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject ok(JsonElement content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("State", 1);
        reply.addProperty("Message", "成功");
        reply.add("Content", content);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("State", 0);
        reply.addProperty("Message", message);
        reply.addProperty("Content", "");
        return reply;
    }
}

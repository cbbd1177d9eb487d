// Stand-in for the SDK's account server: POST a JSON object with "api" (50010 register, 50011
// login, 50012 token verify); the answer is [{api, code (1 = success), message, data}].
// Accounts live in memory.
package com.brivivia.supersdk.server;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountServer {
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Integer> userIds = new HashMap<>();
    private final Set<String> loggedIn = new HashSet<>();

    /** Starts a server on loopback (port 0 takes a free one) and returns its address. */
    public static String start(int port) throws Exception {
        final AccountServer server = new AccountServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", exchange -> {
            byte[] out = server.answer(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        });
        http.start();
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    /** A field of a flat JSON object as it stands (strings still escaped). */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\s]*)").matcher(json);
        return !m.find() ? "" : m.group(2) != null ? m.group(2) : m.group(1);
    }

    synchronized String answer(String body) {
        String api = field(body, "api"), user = field(body, "userName"), password = field(body, "password");
        String message = null, data = "{}";
        if (api.equals("50010")) {
            if (passwords.putIfAbsent(user, password) != null) message = "账号已存在";
            else userIds.put(user, 10000 + userIds.size());
        } else if (api.equals("50011")) {
            if (!password.equals(passwords.get(user))) message = "账号或密码错误";
            else data = "{\"userId\":\"" + userIds.get(user) + "\",\"userName\":\"" + user + "\",\"nickName\":\"" + user
                    + "\",\"systemTime\":\"" + System.currentTimeMillis() / 1000 + "\",\"token\":\"" + UUID.randomUUID()
                    + "\",\"gameToken\":\"" + UUID.randomUUID() + "\",\"coin\":0,\"firstRegisterStatus\":"
                    + (loggedIn.add(user) ? 1 : 0) + ",\"birth\":\"\",\"identityVerify\":1}";
        } else if (api.equals("50012")) {
            String key = field(body, "userKey");
            if (field(body, "token").isEmpty()) message = "token无效";
            else data = "{\"userId\":\"" + key + "\",\"userName\":\"" + key + "\",\"gameToken\":\"" + UUID.randomUUID() + "\"}";
        } else {
            message = "未知接口";
        }
        return "[{\"api\":\"" + api + "\",\"code\":" + (message == null ? 1 : 0) + ",\"message\":\""
                + (message == null ? "成功" : message) + "\",\"data\":" + data + "}]";
    }
}

/*
 * Stand-in for the Cocos game's own login server (auth_url in res/values/strings.xml), which is a
 * game server and not part of this project. It checks the platform login sign the game forwards,
 * acceptSign = MD5("openid=" + openid + "&timestamp=" + timestamp + "&" + gameKey) with gameKey
 * from src/main/assets/yzx_config.json, and answers a JSON object: the player's openid with a
 * new session token, or an error object.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthServer {
    private static AuthServer instance;
    private final String gameKey;
    private HttpServer http;

    private AuthServer(String gameKey) {
        this.gameKey = gameKey;
    }

    /** Starts the server once per JVM on the host and port of auth_url. */
    public static synchronized AuthServer start() {
        if (instance != null) return instance;
        try {
            String strings = read("src/main/res/values/strings.xml");
            Matcher m = Pattern.compile("name=\"auth_url\">([^<]+)<").matcher(strings);
            if (!m.find()) throw new IllegalStateException("auth_url missing in strings.xml");
            URL url = new URL(m.group(1));
            String gameKey = JsonParser.parseString(read("src/main/assets/yzx_config.json"))
                    .getAsJsonObject().get("gameKey").getAsString();
            AuthServer server = new AuthServer(gameKey);
            server.http = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
            server.http.createContext(url.getPath(), server::handle);
            server.http.start();
            System.out.println("[AuthServer] listening on " + url);
            instance = server;
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the server down (a test of the game's "server unreachable" path); start() again. */
    public static synchronized void stop() {
        if (instance == null) return;
        instance.http.stop(0);
        instance = null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject request = JsonParser.parseString(new String(in.readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            String openid = request.get("openid").getAsString();
            String timestamp = request.get("timestamp").getAsString();
            String sign = md5("openid=" + openid + "&timestamp=" + timestamp + "&" + gameKey);
            if (sign.equals(request.get("acceptSign").getAsString())) {
                reply.addProperty("code", 0);
                reply.addProperty("openid", openid);
                reply.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            } else {
                reply.addProperty("code", 1);
                reply.addProperty("error", "sign error");
            }
        } catch (RuntimeException e) {
            reply.addProperty("code", 2);
            reply.addProperty("error", "bad request");
        }
        System.out.println("[AuthServer] " + reply);
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

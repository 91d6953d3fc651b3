/*
 * Stand-in for the game server behind HQMsgManager, which is not part of this project: a JDK
 * HttpServer on this machine. getToken is answered with a token made for the posted sid; every
 * post is kept and logged.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameServer {
    private final HttpServer server;
    private final String basePath;
    private final Map<String, List<Map<String, String>>> posts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    private GameServer(URI base) throws IOException {
        basePath = base.getPath();
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(basePath, this::handle);
        server.start();
    }

    /** Listens at the base address the app posts to, e.g. ServerInfo.getServerInfo(). */
    public static GameServer start(String baseUrl) throws IOException {
        return new GameServer(URI.create(baseUrl));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(basePath.length());
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String answer = "ok";
        synchronized (this) {
            posts.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(form);
            if (endpoint.equals("getToken")) {
                answer = UUID.randomUUID().toString();
                tokens.put(form.get("sid"), answer);
            }
        }
        String param = form.get("param");
        System.out.println("game server <- " + endpoint + " " + (param != null ? URLDecoder.decode(param, StandardCharsets.UTF_8) : form));
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The forms posted to an endpoint so far, in order. */
    public synchronized List<Map<String, String>> posts(String endpoint) {
        return new ArrayList<>(posts.getOrDefault(endpoint, new ArrayList<>()));
    }

    /** The last token issued for a sid, or null. */
    public synchronized String tokenFor(String sid) {
        return tokens.get(sid);
    }
}

/*
 * Stand-in for the game's score server (the scores.example backend), which can't be had here.
 * A plain stand-in, not the real server: it keeps the submitted scores in memory and serves the
 * scorecard from them.
 *
 *   java stubs/ScoreServer.java PORT
 *
 * The game keeps its own URLs; start the emulator with -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT and its requests reach this server:
 *   /backend/scoresubmission.asp?game=&name=&score=&series=&email=&country=&UID=  stores an entry
 *   /backend/scorecard.asp?game=&series=  the entries of that game and series, best first, joined
 *                                         by the game's separator "::::::"
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

    /** What the game splits the scorecard's entries on. */
    private static final String SEPARATOR = "::::::";

    /** The submitted entries: each the query's parameters as the game sent them. */
    private static final List<Map<String, String>> entries = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ScoreServer::handle);
        server.start();
        System.out.println("score server on port " + args[0]);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return params;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = query(exchange);
        StringBuilder body = new StringBuilder();
        int status = 200;
        synchronized (entries) {
            if (path.endsWith("/scoresubmission.asp")) {
                entries.add(params);
                System.out.println("entry " + params);
                body.append("OK\n");
            } else if (path.endsWith("/scorecard.asp")) {
                List<Map<String, String>> card = new ArrayList<>();
                for (Map<String, String> e : entries) {
                    if (e.get("game").equals(params.get("game")) && e.get("series").equals(params.get("series"))) {
                        card.add(e);
                    }
                }
                card.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
                for (Map<String, String> e : card) {
                    if (body.length() > 0) {
                        body.append(SEPARATOR);
                    }
                    body.append(URLDecoder.decode(e.get("name"), StandardCharsets.UTF_8)).append(' ').append(e.get("score"));
                }
            } else {
                status = 404;
            }
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

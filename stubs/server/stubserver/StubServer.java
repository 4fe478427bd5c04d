/*
 * Stand-in for the business's web API, which can't be had here. A small HTTP server on the JDK's
 * com.sun.net.httpserver that answers every endpoint the app calls, under /api/ at the paths of
 * the app's Constants, computing each answer from the data in stubs/server/seed.json (held in
 * memory; writes change it). Tests and the start command run it in-process; main runs it alone.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

    /** One endpoint: answers with an object that is sent as JSON (a String is sent as it is). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Data data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    public StubServer(int port, String seedFile) throws IOException {
        data = new Data(seedFile);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        LoginApi.register(this);
        HomeApi.register(this);
        PinApi.register(this);
        GenealogyApi.register(this);
        IncomeApi.register(this);
        ReportApi.register(this);
        http.start();
    }

    /** Starts on a free port with the seed data. */
    public static StubServer start() throws IOException {
        return new StubServer(0, "stubs/server/seed.json");
    }

    /** Answers path with handler; returns the handler it answered with before, if any. */
    public Handler route(String path, Handler handler) {
        return routes.put("/api/" + path, handler);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json";
        try {
            Handler handler = routes.get(exchange.getRequestURI().getPath());
            if (handler == null) {
                code = 404;
                body = "{}".getBytes(StandardCharsets.UTF_8);
            } else {
                Call call = new Call(this, exchange, params(exchange));
                Object answer;
                synchronized (data) {
                    try {
                        answer = handler.handle(call);
                    } catch (Call.Refused refused) {
                        answer = Call.fail(refused.getMessage());
                    }
                }
                if (answer instanceof byte[]) {
                    body = (byte[]) answer;
                    type = call.contentType;
                } else if (answer instanceof String) {
                    body = ((String) answer).getBytes(StandardCharsets.UTF_8);
                    type = call.contentType;
                } else {
                    body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query string's params, then the form body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        decode(bytes.toString("UTF-8"), params);
        return params;
    }

    private static void decode(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(port, "stubs/server/seed.json");
        System.out.println("Serving " + server.baseUrl());
    }
}

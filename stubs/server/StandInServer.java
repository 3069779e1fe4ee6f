// Stands in for the app's servers (firmware check, update report and files, server time, watch-face list
// and files, app status, activation key): a small HTTP server on this machine (127.0.0.1) that answers from
// the files under stubs/server/data and the current time. The activation-key check always refuses.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Routes (GET, query parameters as the app's Retrofit interfaces send them):
 * /firmware/check → data/firmware/version.json; /firmware/report → 204;
 * /time → {"time": seconds now}; /key/check → refused ({"data":{"type":"1"}});
 * /dial/list → data/dial/list.json; /files/… and /appstatus/… → the file of that path under data/.
 */
public final class StandInServer {
    /** The port the remote config defaults (res/xml/remote_config_default.xml) point at. */
    public static final int PORT = 17613;

    private static final File DATA = new File("stubs/server/data");

    private static HttpServer server;

    private StandInServer() {
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", StandInServer::handle);
        httpServer.start();
        server = httpServer;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            switch (path) {
                case "/firmware/check":
                    sendFile(exchange, "firmware/version.json");
                    break;
                case "/firmware/report":
                    exchange.sendResponseHeaders(204, -1);
                    break;
                case "/time":
                    send(exchange, 200, "application/json", "{\"time\":" + System.currentTimeMillis() / 1000 + "}");
                    break;
                case "/key/check":
                    send(exchange, 200, "application/json", "{\"data\":{\"type\":\"1\"}}");
                    break;
                case "/dial/list":
                    sendFile(exchange, "dial/list.json");
                    break;
                default:
                    if ((path.startsWith("/files/") || path.startsWith("/appstatus/")) && !path.contains("..")) {
                        sendFile(exchange, path.substring(1));
                    } else {
                        send(exchange, 404, "text/plain", "not found");
                    }
            }
        } finally {
            exchange.close();
        }
    }

    private static void sendFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(DATA, name);
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        String type = name.endsWith(".json") ? "application/json" : name.endsWith(".xml") ? "text/xml"
                : name.endsWith(".html") ? "text/html" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

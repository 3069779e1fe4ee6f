// Stands in for the app's servers (firmware check, update report and files, server time, watch-face list
// and files, app status, activation key, weather): a small HTTP server on this machine (127.0.0.1) that answers from
// the files under stubs/server/data and the current time. The activation-key check always refuses.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Routes (GET, query parameters as the app's Retrofit interfaces send them):
 * /firmware/check → data/firmware/version.json; /firmware/report → 204;
 * /time → {"time": seconds now}; /key/check → refused ({"data":{"type":"1"}});
 * /dial/list → data/dial/list.json; /files/… and /appstatus/… → the file of that path under data/;
 * /weather?lat=…&lon=… → data/weather/LAT_LON.json of the whole degrees nearest the place (38.72, -9.14: 39_-9.json).
 * Headers go out in their usual case ("Content-Length"), as the download library looks them up by that name.
 */
public final class StandInServer {
    /** The port the remote config defaults (res/xml/remote_config_default.xml) point at. */
    public static final int PORT = 17613;

    private static final File DATA = new File("stubs/server/data");

    private static ServerSocket server;

    private StandInServer() {
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        server = socket;
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> handle(client), "stand-in server").start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "stand-in server");
        accept.setDaemon(true);
        accept.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
                // already closed
            }
            server = null;
        }
    }

    private static void handle(Socket client) {
        try (Socket socket = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(in.readLine()).split(" ");
            String range = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.regionMatches(true, 0, "Range: bytes=", 0, 13)) {
                    range = line.substring(13).trim();
                }
            }
            OutputStream out = socket.getOutputStream();
            boolean head = "HEAD".equals(request[0]);
            String path = request.length > 1 ? URI.create(request[1]).getPath() : "/";
            switch (path) {
                case "/firmware/check":
                    sendFile(out, head, "firmware/version.json", null);
                    break;
                case "/firmware/report":
                    send(out, true, 204, "text/plain", new byte[0], "");
                    break;
                case "/time":
                    send(out, head, 200, "application/json", "{\"time\":" + System.currentTimeMillis() / 1000 + "}");
                    break;
                case "/key/check":
                    send(out, head, 200, "application/json", "{\"data\":{\"type\":\"1\"}}");
                    break;
                case "/dial/list":
                    sendFile(out, head, "dial/list.json", null);
                    break;
                case "/weather":
                    String query = URI.create(request[1]).getQuery();
                    sendFile(out, head, "weather/" + Math.round(Double.parseDouble(query.replaceAll(".*lat=([^&]*).*", "$1"))) + "_"
                            + Math.round(Double.parseDouble(query.replaceAll(".*lon=([^&]*).*", "$1"))) + ".json", null);
                    break;
                default:
                    if ((path.startsWith("/files/") || path.startsWith("/appstatus/")) && !path.contains("..")) {
                        sendFile(out, head, path.substring(1), range);
                    } else {
                        send(out, head, 404, "text/plain", "not found");
                    }
            }
        } catch (IOException | RuntimeException dropped) {
            // the client went away or sent no request
        }
    }

    /** A file, or with a range ("first-" or "first-last", as download libraries ask) that part of it: 206. */
    private static void sendFile(OutputStream out, boolean head, String name, String range) throws IOException {
        File file = new File(DATA, name);
        if (!file.isFile()) {
            send(out, head, 404, "text/plain", "not found");
            return;
        }
        String type = name.endsWith(".json") ? "application/json" : name.endsWith(".xml") ? "text/xml"
                : name.endsWith(".html") ? "text/html" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        byte[] body = Files.readAllBytes(file.toPath());
        if (range == null || body.length == 0) {
            send(out, head, 200, type, body, "");
            return;
        }
        String[] bounds = range.split("-", -1);
        int first = Integer.parseInt(bounds[0]);
        int last = bounds[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(bounds[1]), body.length - 1);
        send(out, head, 206, type, Arrays.copyOfRange(body, first, last + 1),
                "\r\nContent-Range: bytes " + first + "-" + last + "/" + body.length);
    }

    private static void send(OutputStream out, boolean head, int code, String type, String body) throws IOException {
        send(out, head, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8), "");
    }

    private static void send(OutputStream out, boolean head, int code, String type, byte[] body, String moreHeaders)
            throws IOException {
        String status = code == 200 ? "OK" : code == 206 ? "Partial Content" : code == 204 ? "No Content" : "Not Found";
        String headers = "HTTP/1.1 " + code + " " + status + "\r\nContent-Type: " + type + moreHeaders
                + (code == 204 ? "" : "\r\nContent-Length: " + body.length) + "\r\nConnection: close\r\n\r\n";
        out.write(headers.getBytes(StandardCharsets.ISO_8859_1));
        if (!head) {
            out.write(body);
        }
        out.flush();
    }
}

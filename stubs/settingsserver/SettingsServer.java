/*
 * start binds the loopback address on the given port and routes every path to answer. answer takes
 * the last i= query value, accepts only word characters, dots and hyphens, and sends that .txt
 * file as text/plain, or an empty 404. main supplies the default port and folder.
 */
package settingsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A small working replacement for the app maker's settings server, which can't be had. For
 * GET ...?i=&lt;app id&gt; it answers the six lines of the file &lt;app id&gt;.txt in its settings
 * folder: status, country info (such as "1:DE"), extra text, dialog title, dialog message, link.
 * An unknown app id gets 404. It listens on 127.0.0.1 only.
 *
 * Run: java stubs/settingsserver/SettingsServer.java [port] [settings folder]
 */
public final class SettingsServer {

    public static final int DEFAULT_PORT = 8765;

    private SettingsServer() {
    }

    public static HttpServer start(int port, Path settings) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, settings));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path settings) throws IOException {
        String appId = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("i=")) {
                appId = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            }
        }
        // The app id names a file in the settings folder, so only plain names are looked up.
        Path file = appId != null && appId.matches("[\\w.-]+") ? settings.resolve(appId + ".txt") : null;
        byte[] body = file != null && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + (body == null ? " -> 404" : " -> 200"));
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path settings = Paths.get(args.length > 1 ? args[1] : "stubs/settingsserver/settings");
        start(port, settings);
        System.out.println("Settings server on http://127.0.0.1:" + port + "/ serving " + settings.toAbsolutePath());
    }
}

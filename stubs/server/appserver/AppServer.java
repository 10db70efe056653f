/*
 * Stand-in for the app's server, which cannot be had here: serves the files of a data folder
 * over HTTP on a loopback port. A POST (the promoted-app lists) must carry the form field
 * "packagename"; in a served .json file, ${server} stands for this server's own base URL, so the
 * catalogues point back at it. Started by the start command (AppStart) and by the tests.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppServer implements AutoCloseable {
    public static final File DATA = new File("stubs/server/data");

    private final HttpServer server;
    private final File root;
    public final String baseUrl;

    public AppServer(File root) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body = new byte[0];
        File file = new File(root, URLDecoder.decode(exchange.getRequestURI().getPath(), "UTF-8")).getCanonicalFile();
        if ("POST".equals(exchange.getRequestMethod()) && !hasPackageName(exchange)) {
            status = 400;
        } else if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            status = 404;
        } else {
            body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("${server}", baseUrl).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean hasPackageName(HttpExchange exchange) throws IOException {
        byte[] form = exchange.getRequestBody().readAllBytes();
        for (String field : new String(form, StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair[0].equals("packagename") && pair.length == 2 && !pair[1].isEmpty()) return true;
        }
        return false;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

// Stand-in for the app's package-list and offers API, which can't be had here: a small HTTP
// server on 127.0.0.1 that answers GET /<name> with the file <name>.json of its data folder,
// read anew at each request (/packages: packages.json, /offers: offers.json).
// Run it with: java stubs/api/apiserver/ApiServer.java [data folder] [port]
package apiserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ApiServer {

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/api/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
        start(data, port);
        System.out.println("API stand-in serving " + data + " on http://127.0.0.1:" + port + "/");
    }

    public static HttpServer start(Path data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = data.resolve(exchange.getRequestURI().getPath().substring(1) + ".json");
            boolean found = Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "{}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}

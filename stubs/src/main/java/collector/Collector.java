// Stand-in for the collector, an outside server (see README): written from the plug-in's calls, not the collector's code.
package collector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the collector the task extension sends inventories to (an outside server): on 127.0.0.1, it stores each
 * POSTed body under a folder, in a file named after its {@code client} parameter, and answers 200; 400 without {@code client}.
 * Usage: {@code Collector <port> <folder>}.
 */
public class Collector {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Collector listening on http://127.0.0.1:" + server.getAddress().getPort() + "/, storing under " + args[1]);
    }

    public static HttpServer start(int port, File folder) throws IOException {
        folder.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String client = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String parameter : query == null ? new String[0] : query.split("&")) {
                if (parameter.startsWith("client=")) {
                    client = URLDecoder.decode(parameter.substring(7), StandardCharsets.UTF_8);
                }
            }
            int status = 400;
            if (client != null && !client.isEmpty()) {
                try (InputStream body = exchange.getRequestBody()) {
                    Files.copy(body, new File(folder, client.replace('/', '_')).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                status = 200;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }
}

// Stand-in for Mojang's profile service and SpigotMC's update service (neither can be reached here), on 127.0.0.1.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Arguments: PORT, then account names and published versions as ID=VERSION. An account's id is
 * the UUID the stand-in server gives a player of that name.
 */
public class WebStandIn {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("Web stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Port 0 takes a free port; getAddress() tells which. */
    public static HttpServer start(int port, String... args) throws IOException {
        Map<String, String> byName = new HashMap<>();
        Map<String, String> byId = new HashMap<>();
        Map<String, String> versions = new HashMap<>();
        for (String arg : args) {
            String[] version = arg.split("=", 2);
            if (version.length == 2) {
                versions.put(version[0], version[1]);
                continue;
            }
            String id = StandInServer.uuidOf(arg).toString().replace("-", "");
            String json = "{\"id\":\"" + id + "\",\"name\":\"" + arg + "\"}";
            byName.put(arg.toLowerCase(), json);
            byId.put(id, json);
        }
        // Plain HTTP, unlike the real services, which are reached over HTTPS. Only the three paths
        // below are served; any other path gets the JDK server's own 404.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/users/profiles/minecraft/", exchange -> answer(exchange, byName.get(last(exchange).toLowerCase())));
        server.createContext("/user/profile/", exchange -> answer(exchange, byId.get(last(exchange))));
        server.createContext("/legacy/update.php", exchange -> {
            String version = versions.get(String.valueOf(exchange.getRequestURI().getQuery()).replace("resource=", ""));
            if (version == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else {
                answer(exchange, version);
            }
        });
        server.start();
        return server;
    }

    private static String last(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 200 with the body, or 204 with none. */
    private static void answer(HttpExchange exchange, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(bytes);
            }
        }
        exchange.close();
    }
}

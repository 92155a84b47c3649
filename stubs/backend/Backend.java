// Stand-in for the app's backend server: locations, IP lookup and flag images on 127.0.0.1:8731.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class Backend {
    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8731), 0);
        server.createContext("/", Backend::handle);
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path flag = Path.of("stubs/backend" + path);
        String type = "application/json";
        byte[] body = null;
        if (path.equals("/locations")) {
            body = Files.readAllBytes(Path.of("stubs/backend/locations.json"));
        } else if (path.equals("/ip")) {
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            String json = "{\"query\":\"" + ip + "\"";
            for (String line : Files.readAllLines(Path.of("stubs/backend/ip.tsv"))) {
                String[] f = line.split("\t");
                if (f[0].equals(ip)) {
                    json += ",\"lat\":" + f[1] + ",\"lon\":" + f[2] + ",\"city\":\"" + f[3] + "\",\"country\":\"" + f[4] + "\"";
                }
            }
            body = (json + "}").getBytes();
        } else if (path.matches("/flags/\\w+\\.png") && Files.exists(flag)) {
            type = "image/png";
            body = Files.readAllBytes(flag);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}

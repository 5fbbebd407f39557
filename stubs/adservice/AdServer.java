/*
 * Stand-in for the ad service that com.fendefen.ads.AdController calls (no ad service can be had
 * here): a plain HTTP server on this machine, on a port chosen at start, that serves the one ad it
 * was started with.
 *   GET BASE_PATH/GetAd/{package}/{key}  the ad as JSON (Type, PromotedApp, Title, Description, Image)
 *   GET BASE_PATH/ShowAd/{package}/{key} "OK"
 *   GET /image.png                       the ad's image, a small PNG
 * From the command line: java -cp target/classes adservice.AdServer TYPE APP TITLE DESCRIPTION
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

public class AdServer {
    public static final String BASE_PATH = "/api/service.svc";
    private final HttpServer server;
    private final String adJson;
    private final byte[] image;

    public AdServer(String type, String promotedApp, String title, String description) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        adJson = "{\"Type\":" + quote(type) + ",\"PromotedApp\":" + quote(promotedApp)
                + ",\"Title\":" + quote(title) + ",\"Description\":" + quote(description)
                + ",\"Image\":" + quote(address() + "/image.png") + "}";
        image = drawImage();
        server.createContext("/", this::answer);
        server.start();
    }

    /** The address to use as AdController's baseUrl. */
    public String baseUrl() {
        return address() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private String address() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(BASE_PATH + "/GetAd/"))
            send(exchange, 200, "application/json", adJson.getBytes(StandardCharsets.UTF_8));
        else if (path.startsWith(BASE_PATH + "/ShowAd/"))
            send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
        else if (path.equals("/image.png"))
            send(exchange, 200, "image/png", image);
        else
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static byte[] drawImage() throws IOException {
        BufferedImage picture = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < picture.getWidth(); x++)
            for (int y = 0; y < picture.getHeight(); y++)
                picture.setRGB(x, y, Color.ORANGE.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(args[0], args[1], args[2], args[3]);
        System.out.println("Ad service at " + server.baseUrl());
    }
}

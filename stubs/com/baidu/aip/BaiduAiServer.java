package com.baidu.aip;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for Baidu AI's server (aip.baidubce.com), for runs and tests on this machine: the
 * OAuth token endpoint and body_seg's foreground cut-out. The app's fixed host reaches it through
 * JVM settings only (a hosts file and a trust store for its certificate, see README).
 * The cut-out makes the pixels close to the colour of the photo's top row transparent and keeps the rest.
 */
public final class BaiduAiServer implements Closeable {
    /** Client ids whose token requests are refused, as Baidu refuses an unknown key. */
    public final Set<String> refusedClients = ConcurrentHashMap.newKeySet();
    public final AtomicInteger tokenRequests = new AtomicInteger();

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final HttpsServer server;

    private BaiduAiServer(HttpsServer server) {
        this.server = server;
        server.createContext("/oauth/2.0/token", this::token);
        server.createContext("/rest/2.0/image-classify/v1/body_seg", this::bodySeg);
        server.start();
    }

    /** Listens on 127.0.0.1:port with the key in a PKCS12 store (build/AndroidBuild.java makes one). */
    public static BaiduAiServer start(int port, Path keyStore, String password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            store.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        return new BaiduAiServer(server);
    }

    private void token(HttpExchange exchange) throws IOException {
        tokenRequests.incrementAndGet();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String client = query.get("client_id");
        if (!"client_credentials".equals(query.get("grant_type")) || client == null
                || query.get("client_secret") == null || refusedClients.contains(client)) {
            answer(exchange, 401, "{\"error\":\"invalid_client\",\"error_description\":\"unknown client id\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        answer(exchange, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":2592000}");
    }

    private void bodySeg(HttpExchange exchange) throws IOException {
        String token = parse(exchange.getRequestURI().getRawQuery()).get("access_token");
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (token == null || !tokens.contains(token)) {
            answer(exchange, 200, "{\"error_code\":110,\"error_msg\":\"Access token invalid or no longer valid\"}");
            return;
        }
        BufferedImage photo = null;
        try {
            photo = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(form.getOrDefault("image", ""))));
        } catch (IllegalArgumentException | IOException e) {
            // answered below as a bad image
        }
        if (photo == null || !"foreground".equals(form.get("type"))) {
            answer(exchange, 200, "{\"error_code\":216201,\"error_msg\":\"image format error\"}");
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(foreground(photo), "png", png);
        answer(exchange, 200, "{\"foreground\":\"" + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}");
    }

    /**
     * Transparent where a pixel is within a small distance of the top row's mean colour: the part of
     * the border that a portrait leaves free (shoulders may reach the bottom and the sides).
     */
    static BufferedImage foreground(BufferedImage photo) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        long r = 0, g = 0, b = 0;
        for (int x = 0; x < w; x++) {
            int p = photo.getRGB(x, 0);
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        int[] border = {(int) (r / w), (int) (g / w), (int) (b / w)};
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int p = photo.getRGB(x, y);
                int distance = Math.abs(((p >> 16) & 0xff) - border[0]) + Math.abs(((p >> 8) & 0xff) - border[1])
                        + Math.abs((p & 0xff) - border[2]);
                out.setRGB(x, y, distance < 60 ? 0 : p | 0xff000000);
            }
        }
        return out;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> out = new HashMap<>();
        if (encoded == null) return out;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

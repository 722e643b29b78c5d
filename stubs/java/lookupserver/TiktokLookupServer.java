package lookupserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Stand-in for the app's TikTok lookup server (ApiEndPoint.getTiktokLinkUrl), which can't be had.
 * It answers a form POST with field "url": it fetches that page, finds the video address in its
 * og:video meta tag and answers the JSON that Link reads, {"status":"success","videoUrl":"..."},
 * or {"status":"fail","videoUrl":""} when the page can't be read or names no video.
 *
 * Run: java -cp target/classes lookupserver.TiktokLookupServer PORT [HOST=ORIGIN ...]
 * Each HOST=ORIGIN (e.g. www.tiktok.com=http://127.0.0.1:8000) sends page requests for that host
 * to a local origin instead. The app reaches it with -Dtiktok.lookup.url=http://127.0.0.1:PORT/.
 */
public class TiktokLookupServer {
    private static final Pattern OG_VIDEO = Pattern.compile(
            "<meta[^>]*property=\"og:video(?::secure_url|:url)?\"[^>]*content=\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        Map<String, String> origins = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] hostOrigin = args[i].split("=", 2);
            origins.put(hostOrigin[0], hostOrigin[1]);
        }
        HttpServer server = start(Integer.parseInt(args[0]), origins);
        System.out.println("TikTok lookup stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port, Map<String, String> origins) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, origins));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Map<String, String> origins) throws IOException {
        String videoUrl = null;
        try {
            String pageUrl = formField(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), "url");
            if (pageUrl != null) videoUrl = findVideoUrl(fetch(pageUrl, origins));
        } catch (IOException | RuntimeException e) {
            videoUrl = null;
        }
        String json = videoUrl == null ? "{\"status\":\"fail\",\"videoUrl\":\"\"}"
                : "{\"status\":\"success\",\"videoUrl\":\"" + videoUrl.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String fetch(String pageUrl, Map<String, String> origins) throws IOException {
        URL url = new URL(pageUrl);
        String origin = origins.get(url.getHost());
        if (origin != null) url = new URL(origin + url.getFile());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("User-Agent", "Mozilla/5.0");
        try (InputStream in = connection.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    static String findVideoUrl(String page) {
        Matcher matcher = OG_VIDEO.matcher(page);
        return matcher.find() ? matcher.group(1).replace("&amp;", "&") : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}

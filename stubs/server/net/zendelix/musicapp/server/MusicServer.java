// Stand-in for the app's servers (API /v2/, S3 bucket store /s3/, media CDN /media/): not served anywhere; in memory, on localhost.
package net.zendelix.musicapp.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Paths: /v2/&lt;endpoint&gt; (Api.java, header auth_token), /s3/&lt;bucket&gt;/&lt;key&gt; (path-style S3:
 * PUT, GET with Range, HEAD, DELETE) and /media/&lt;key&gt; (public GET of a stored key from any bucket).
 */
public class MusicServer {
    public final Backend backend = new Backend();
    private final Map<String, Backend.StoredFile> files = backend.files;
    private final Gson gson = new Gson();
    private HttpServer http;
    private ExecutorService pool;

    /** Starts on the loopback address; port 0 picks a free one. Returns the bound port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/v2/", this::api);
        http.createContext("/s3/", this::s3);
        http.createContext("/media/", x -> serve(x, find(x.getRequestURI().getPath().substring(7))));
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        backend.worker.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = new MusicServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        String base = "http://localhost:" + port;
        System.out.println("API " + base + "/v2/  S3 endpoint " + base + "/s3  media " + base + "/media/");
    }

    private void api(HttpExchange x) throws IOException {
        String name = x.getRequestURI().getPath().substring("/v2/".length());
        if (name.equals("index.jsp")) {
            send(x, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String text = new String(read(x), StandardCharsets.UTF_8);
        Map<String, String> query = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        String base = "http://" + x.getRequestHeaders().getFirst("Host") + "/v2/";
        try {
            JsonObject body = text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            JsonElement reply = backend.call(name, x.getRequestHeaders().getFirst("auth_token"), body, query, base);
            if (reply == null) send(x, 404, "application/json", "{\"error\":{\"errorMessage\":\"Not found\",\"errorNumber\":404}}".getBytes(StandardCharsets.UTF_8));
            else send(x, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Backend.Unauthorized e) {
            send(x, 401, "application/json", "{\"error\":{\"errorMessage\":\"Unauthorized\",\"errorNumber\":401}}".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void s3(HttpExchange x) throws IOException {
        String key = x.getRequestURI().getPath().substring("/s3/".length());
        switch (x.getRequestMethod()) {
            case "PUT":
                byte[] data = read(x);
                // Any bucket name is accepted and created by the first PUT, whereas S3 answers
                // NoSuchBucket for a bucket that does not exist. This header is read only to spot
                // a streaming upload. Neither it nor any request signature is checked here, while
                // S3 rejects a request whose signature or x-amz-content-sha256 does not match.
                String sha = x.getRequestHeaders().getFirst("x-amz-content-sha256");
                String encoding = x.getRequestHeaders().getFirst("Content-Encoding");
                if ((sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked")))
                    data = unchunk(data);
                Backend.StoredFile f = new Backend.StoredFile(data, x.getRequestHeaders().getFirst("Content-Type"), md5(data));
                files.put(key, f);
                x.getResponseHeaders().set("ETag", "\"" + f.etag + "\"");
                send(x, 200, null, new byte[0]);
                break;
            case "DELETE":
                files.remove(key);
                send(x, 204, null, null);
                break;
            default:
                serve(x, files.get(key));
        }
    }

    /** A media key is looked up in every bucket: /media/a/b.jpg serves /s3/&lt;bucket&gt;/a/b.jpg. */
    private Backend.StoredFile find(String key) {
        for (Map.Entry<String, Backend.StoredFile> e : files.entrySet())
            if (e.getKey().endsWith("/" + key) && e.getKey().indexOf('/') == e.getKey().length() - key.length() - 1)
                return e.getValue();
        return null;
    }

    /** GET (whole, or one "bytes=a-b" / "bytes=a-" range) and HEAD of a stored file, with S3's headers. */
    private void serve(HttpExchange x, Backend.StoredFile f) throws IOException {
        if (f == null) {
            send(x, 404, "application/xml", "<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>"
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        x.getResponseHeaders().set("ETag", "\"" + f.etag + "\"");
        x.getResponseHeaders().set("Last-Modified", http.format(new Date(f.modified)));
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0, to = f.data.length - 1, code = 200;
        String range = x.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", 2);
            from = Integer.parseInt(r[0].trim());
            if (r.length > 1 && !r[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(r[1].trim()));
            if (from > to) {
                x.getResponseHeaders().set("Content-Range", "bytes */" + f.data.length);
                send(x, 416, null, null);
                return;
            }
            code = 206;
            x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + f.data.length);
        }
        byte[] part = java.util.Arrays.copyOfRange(f.data, from, to + 1);
        if (x.getRequestMethod().equals("HEAD")) {
            x.getResponseHeaders().set("Content-Type", f.type);
            x.getResponseHeaders().set("Content-Length", String.valueOf(part.length));
            x.sendResponseHeaders(code, -1);
            x.close();
        } else send(x, code, f.type, part);
    }

    /** Body of an aws-chunked upload: "&lt;hex size&gt;;chunk-signature=..\r\n&lt;data&gt;\r\n" until size 0. */
    static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int p = 0;
        while (p < in.length) {
            int eol = p;
            while (in[eol] != '\r') eol++;
            // Only the hex size before the semicolon is used. The chunk-signature is dropped
            // without being checked, unlike S3, which verifies the signature of each chunk.
            int size = Integer.parseInt(new String(in, p, eol - p, StandardCharsets.ISO_8859_1).split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(in, eol + 2, size);
            p = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(HttpExchange x) throws IOException {
        return x.getRequestBody().readAllBytes();
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        if (type != null) x.getResponseHeaders().set("Content-Type", type);
        // "private" keeps the app's OkHttp cache from answering later GETs (task polling) with a stored copy.
        x.getResponseHeaders().set("Cache-Control", "private");
        x.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
        x.close();
    }
}

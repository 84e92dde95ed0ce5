// Stand-in for the app's backend server, for tests and local runs: HTTP, routing and request parsing.
//
// The real server cannot be had, so this one does the work itself from an in-memory store seeded from
// stubs/server/seed.json (system property stub.seed). The app keeps its host names (http://api.example/
// and the older Java code's hosts): point the JVM's http.proxyHost/http.proxyPort at this server and the
// requests arrive in proxy form ("POST http://api.example/AppLogin/Login HTTP/1.1"); plain requests
// ("POST /AppLogin/Login") are answered the same way. Routing is by path, the host is kept on the request.
// https (the older code's https://api.farmportal.example): point https.proxyHost/https.proxyPort at
// httpsProxyPort() and trust keyStore() (see TlsFront.java: CONNECT tunnel, self-signed certificate).
//
// Served:
//   /<IApi path>           the app's API (see Api.java), POST form-urlencoded or multipart (GET query works too)
//   /page/{kind}/{id}      small HTML pages behind newsHref, videoHref, proHref, shopUrl, linkUrl
//                          (kind: news, video, product, org, banner)
//   /upload/{n}.{ext}      images uploaded through Image/AppUploadImage, served back
//   /img/..., *.png|jpg... stubs/server/placeholder.png for every other image path
//   /video/...             404: the stand-in has no videos
//   the older Java code's account calls, on its own hosts (api.farmnews.example, android.farmportal.example, ...):
//                          see OldAccountApi.java
//   the older Java code's news calls (main screen, channels, lists, regional, password check): see OldNewsApi.java
//
// seed.json (JSON has no comments, so it is described here):
//   users: password is plain in the file and kept as MD5 (the app sends MD5 hex).
//     userId 1  mobile 13800000001  account "farmer1"  password "secret123"   bound mobile, password set
//     userId 2  no mobile           account "nophone"  password "nophone123"  also WeChat openId "wx-openid-0002"
//                                                                              (ThirdPartyLogin authorizationType 1)
//     userId 3  mobile 13800000003  no password (log in with a verification code only)
//   Password login takes the mobile or the account as loginId. No SMS exists: codes are printed to stdout
//   and kept in the store (store().lastCode(mobile)); a code lasts 10 minutes and works once.
//   An item with "repeat": N stands for N items (ids id..id+N-1, names numbered, prices, places and dates
//   varied) so that every paged list has more than one page of 20 (the app always sends pageSize 20).
//   Notable ids: news 1001-1025 (channel 1 group 11, 23 comments on 1001), 1101-1122 (venue 1), videos
//   2001-2024 (one topic), 2101-2103 (another topic; their videoLink is an iframe), products 5001-5025
//   (apples), 5101-5122 (seedlings), 5501-5518 (peaches),
//   5601 (in no list, found by search only; no published page, so its proHref is blank),
//   organizations 301-324 (venue 1), categories 11 > 111 > 1111 (three levels), user 1 has collected
//   news 1001-1022, video 2001, product 5001, organization 301 and thumbed up news 1001.
//   Category 0 "全部" ends the agriculture grid (the app opens its category browser for it) and venue 0
//   "我要入驻" ends TopVenueList (the app opens its apply form for the last venue).
//
// Answer codes: 0 success, 1001 unknown token, 1002 userId not matching, 2001-2007 account rules,
// 4001 bad parameter, 4004 no such data, 404 unknown path (HTTP 404), 500 stand-in error (HTTP 500).
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private static StubServer running;

    private final HttpServer http;
    private final TlsFront tls;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private final OldAccountApi oldAccount;
    private final OldNewsApi oldNews;
    private final byte[] placeholder;

    /** Runs in the foreground: port from args[0] (default 8090), seed from -Dstub.seed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StubServer s = start(port);
        System.out.println("[stub] backend stand-in listening on port " + s.port() + ", https proxy port " + s.httpsProxyPort()
                + " (seed " + seedPath() + ", certificate " + keyStore() + ")");
    }

    /**
     * Starts the server once per JVM; later calls return the running one whatever the port. Port 0 picks a
     * free port (see {@link #port()}). -Dstub.seed (default stubs/server/seed.json), -Dstub.base (URL prefix
     * of links and images handed out, default http://api.example/), -Dstub.bind (default 127.0.0.1).
     */
    public static synchronized StubServer start(int port) {
        if (running != null) return running;
        try {
            running = new StubServer(port);
            return running;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port + ": " + e, e);
        }
    }

    /** Stops the running server (if any); a later start() starts a fresh one with a fresh store. */
    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        running.tls.stop();
        running.pool.shutdownNow();
        running = null;
    }

    public Store store() { return store; }

    public int port() { return http.getAddress().getPort(); }

    /** The proxy port for https (CONNECT host:443); see TlsFront.java. */
    public int httpsProxyPort() { return tls.proxyPort(); }

    public static final String KEY_STORE_PASSWORD = TlsFront.PASSWORD;

    /** The PKCS12 key store (password KEY_STORE_PASSWORD) with the https certificate, to be trusted; one per JVM. */
    public static Path keyStore() {
        try {
            return TlsFront.keyStore();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in certificate: " + e, e);
        }
    }

    private static Path seedPath() { return Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")); }

    private StubServer(int port) throws IOException {
        Path seed = seedPath();
        store = new Store(seed, System.getProperty("stub.base", "http://api.example/"));
        api = new Api(store);
        oldAccount = new OldAccountApi(store);
        oldNews = new OldNewsApi(store);
        Path png = seed.toAbsolutePath().getParent().resolve("placeholder.png");
        placeholder = Files.readAllBytes(png);
        InetAddress bind = InetAddress.getByName(System.getProperty("stub.bind", "127.0.0.1"));
        http = HttpServer.create(new InetSocketAddress(bind, port), 0);
        pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        tls = new TlsFront(bind, this::exchange, pool);
    }

    // ---------------------------------------------------------------- one exchange

    private void exchange(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();                     // absolute in proxy form, path only otherwise
            String host = uri.getHost() != null ? uri.getHost() : hostHeader(ex);
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());

            if (path.startsWith("/page/")) { page(ex, method, host, path); return; }
            if (path.startsWith("/video/")) { send(ex, 404, "text/plain; charset=utf-8", "no videos in the stand-in\n".getBytes(StandardCharsets.UTF_8)); log(method, host, path, "404"); return; }
            Store.Upload up = store.upload(path);
            if (up != null) { send(ex, 200, up.contentType, up.bytes); log(method, host, path, "200 upload"); return; }
            if (path.startsWith("/img/") || path.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp|ico)$")) {
                send(ex, 200, "image/png", placeholder); log(method, host, path, "200 png"); return;
            }

            Map<String, String> form = new LinkedHashMap<>();
            Map<String, Api.Part> files = new LinkedHashMap<>();
            parseUrlEncoded(uri.getRawQuery(), form);
            String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) parseMultipart(body, type, form, files);
            else if (body.length > 0) parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);

            if (oldAccount.knows(host, path)) {                 // the older Java screens' account calls
                OldAccountApi.Answer a = oldAccount.handle(path, form, files);
                send(ex, a.status, a.type, a.bytes); log(method, host, path, a.status + " older API"); return;
            }
            OldNewsApi.Answer old = oldNews.handle(path, form);
            if (old != null) { send(ex, old.status, old.type, old.body.getBytes(StandardCharsets.UTF_8)); log(method, host, path, old.status + " older API"); return; }
            Api.Reply reply = api.handle(new Api.Request(method, host, path, form, files));
            ex.getResponseHeaders().add("systime", Long.toString(System.currentTimeMillis()));   // read by the app's HttpInterceptor
            send(ex, reply.status, "application/json; charset=utf-8", new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8));
            log(method, host, path, reply.status + " code " + reply.code());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    new Gson().toJson(Api.envelope(500, "Stand-in server error: " + e, new com.google.gson.JsonArray())).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void page(HttpExchange ex, String method, String host, String path) throws IOException {
        String[] p = path.split("/");                         // "", "page", kind, id
        String html = null;
        if (p.length == 4) {
            try { html = store.pageHtml(p[2], Long.parseLong(p[3])); } catch (NumberFormatException ignored) { /* 404 */ }
        }
        if (html == null) {
            send(ex, 404, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><h1>Not found</h1></body></html>".getBytes(StandardCharsets.UTF_8));
            log(method, host, path, "404 page");
        } else {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            log(method, host, path, "200 page");
        }
    }

    private static String hostHeader(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h == null) return "";
        int c = h.lastIndexOf(':');
        return c > 0 && !h.endsWith("]") ? h.substring(0, c) : h;
    }

    private static void log(String method, String host, String path, String result) {
        System.out.println("[stub] " + method + " " + host + path + " -> " + result);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            if (out.size() > 32 * 1024 * 1024) throw new IOException("request body too large");
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- form bodies

    /** name=value&... with URL-decoding ('+' is a space, %2B a plus). A later value of the same name wins. */
    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A minimal multipart/form-data parser: text parts go to form, parts with a filename to files. */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> form, Map<String, Api.Part> files) {
        String boundary = null;
        for (String param : contentType.split(";")) {
            String t = param.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = t.substring(9).replaceAll("^\"|\"$", "");
        }
        if (boundary == null) throw new IllegalArgumentException("multipart without boundary");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int dataStart = headEnd + 4;
            if (headEnd < 0 || headEnd > end) { headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start); dataStart = headEnd + 2; }
            if (headEnd >= 0 && headEnd <= end) {
                String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = null, fileName = null, type = null;
                for (String line : headers.split("\r?\n")) {
                    String l = line.toLowerCase(Locale.ROOT);
                    if (l.startsWith("content-disposition:")) { name = attr(line, "name"); fileName = attr(line, "filename"); }
                    else if (l.startsWith("content-type:")) type = line.substring(13).trim();
                }
                byte[] data = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, end));
                if (name != null) {
                    if (fileName != null) files.put(name, new Api.Part(fileName, type, data));
                    else form.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String header, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)(?:^|[;\\s])" + attr + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') i++;
        if (i < b.length && b[i] == '\n') i++;
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}

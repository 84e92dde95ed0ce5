// Stand-in for the app's backend server: https, reached as a device reaches the real server through an HTTPS proxy.
//
// The older code calls https://api.farmportal.example/... (register, its SMS code). Point the JVM's
// https.proxyHost/https.proxyPort at proxyPort(): the client sends "CONNECT api.farmportal.example:443", gets
// 200 and then speaks TLS through the tunnel to an HttpsServer of this stand-in with the same handler as the
// http port. Its certificate is self-signed for the https host names (HOSTS); the client trusts it through
// the JVM's javax.net.ssl.trustStore (keyStore(), type PKCS12, password PASSWORD). The key store is made once
// per JVM with the JDK's keytool into a temp file (system property stub.tls.keystore), so that every stand-in
// of the JVM (one per Robolectric class loader) serves the same certificate. Only CONNECT to port 443 of
// those hosts is answered here (others get 502, as before they found no server); plain http stays on
// StubServer's port.
package stubserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

final class TlsFront {

    /** The https host names of the app (the certificate's subject alternative names). */
    static final String[] HOSTS = { "api.farmportal.example" };
    static final String PASSWORD = "stand-in";

    private final HttpsServer https;
    private final ServerSocket front;

    TlsFront(InetAddress bind, HttpHandler handler, ExecutorService pool) throws IOException {
        https = HttpsServer.create(new InetSocketAddress(bind, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore())));
        https.setExecutor(pool);
        https.createContext("/", handler);
        https.start();
        front = new ServerSocket(0, 50, bind);
        daemon(this::accept);
    }

    int proxyPort() { return front.getLocalPort(); }

    void stop() {
        https.stop(0);
        try { front.close(); } catch (IOException ignored) { /* closing */ }
    }

    /** The PKCS12 key store with the self-signed certificate, made on the JVM's first call. */
    static synchronized Path keyStore() throws IOException {
        String kept = System.getProperty("stub.tls.keystore");
        if (kept != null && Files.isRegularFile(Paths.get(kept))) return Paths.get(kept);
        Path dir = Files.createTempDirectory("stub-tls");
        Path file = dir.resolve("stand-in.p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : HOSTS) san.append(san.length() > 4 ? "," : "").append("dns:").append(h);
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOSTS[0], "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", file.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        } catch (InterruptedException e) {
            throw new IOException("keytool interrupted", e);
        }
        file.toFile().deleteOnExit();
        dir.toFile().deleteOnExit();
        System.setProperty("stub.tls.keystore", file.toString());
        return file;
    }

    /**
     * The JVM's first TLS provider, as the client's: under Robolectric that is Conscrypt, and the JDK's own
     * (SunJSSE) then fails to start its handshakes (its EC groups ask Conscrypt for curves it lacks).
     */
    private static SSLContext sslContext(Path keyStore) throws IOException {
        try (InputStream in = Files.newInputStream(keyStore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException("stand-in TLS: " + e, e);
        }
    }

    // ---------------------------------------------------------------- the proxy front

    private void accept() {
        while (!front.isClosed()) {
            Socket client;
            try { client = front.accept(); } catch (IOException e) { return; }
            daemon(() -> tunnel(client));
        }
    }

    /** "CONNECT host:443 HTTP/1.1" (a host of HOSTS): 200, then bytes both ways between the client and the https port. */
    private void tunnel(Socket client) {
        try (client) {
            String line = head(client.getInputStream()).split("\r\n", 2)[0];
            String[] part = line.split(" ");
            if (part.length < 3 || !part[0].equalsIgnoreCase("CONNECT")) {
                refuse(client, "405 Method Not Allowed");
                return;
            }
            String target = part[1].toLowerCase(Locale.ROOT);
            if (!target.endsWith(":443") || !Arrays.asList(HOSTS).contains(target.substring(0, target.length() - 4))) {
                refuse(client, "502 Bad Gateway");
                return;
            }
            try (Socket server = new Socket(https.getAddress().getAddress(), https.getAddress().getPort())) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                Thread up = daemon(() -> pipe(client, server));
                pipe(server, client);
                up.join();
            }
        } catch (IOException | InterruptedException ignored) {
            // the client or the tunnel went away
        }
    }

    private static void refuse(Socket client, String status) throws IOException {
        client.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The request head up to the blank line (the client sends nothing more before the 200). */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0; ) {
            b.write(c);
            String s = b.toString(StandardCharsets.ISO_8859_1);
            if (s.endsWith("\r\n\r\n") || b.size() > 8192) break;
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static void pipe(Socket from, Socket to) {
        try { from.getInputStream().transferTo(to.getOutputStream()); } catch (IOException ignored) { /* closed */ }
        try { to.shutdownOutput(); } catch (IOException ignored) { /* closed */ }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stub-server-tls");
        t.setDaemon(true);
        t.start();
        return t;
    }
}

/*
 * Terminates TLS for localhost on port 443 with a self-signed certificate that keytool makes once
 * and that is then reused from disk. It relays the decrypted bytes to the plain-HTTP server on
 * StandInServer.PORT, using one pair of daemon pump threads per connection. start makes the
 * certificate, rewrites the trust store and sets the javax.net.ssl properties before it listens,
 * so these steps must run in that order. Unlike a real TLS front, it offers no ALPN, so clients
 * speak HTTP/1.1, and it adds no forwarding headers, so the server behind it sees each request as
 * plain HTTP from localhost.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A plain stand-in for the TLS in front of the stand-in: https://localhost/ (port 443) takes each
 * connection and hands its bytes on to the stand-in on port 80. The app turns the protocol-relative
 * addresses of CMS files ("//localhost/blobs/...") into https: ones. The certificate is made once
 * with the JDK's keytool (target/standin-tls/localhost.p12, for "localhost" and 127.0.0.1) and this
 * process is set to trust it besides the JDK's own authorities (javax.net.ssl.trustStore =
 * target/standin-tls/trust.p12), so the app's own OkHttp clients accept it.
 * It holds no state, so one front serves every stand-in started in this process.
 */
final class HttpsFront {

    static final int PORT = 443;
    private static final Path STORE = Paths.get("target/standin-tls/localhost.p12");
    private static final Path TRUST = Paths.get("target/standin-tls/trust.p12");
    private static final char[] PASSWORD = "standin".toCharArray();
    private static boolean started;

    private HttpsFront() {
    }

    /** Starts the front once per process; a front already listening (e.g. of another class loader) is kept. */
    static synchronized void start() {
        if (started) return;
        try {
            makeCertificate();
            trustCertificate();
            ServerSocket listener = serverContext().getServerSocketFactory()
                    .createServerSocket(PORT, 50, InetAddress.getByName("localhost"));
            Thread accept = new Thread(() -> acceptAll(listener), "stand-in https front");
            accept.setDaemon(true);
            accept.start();
        } catch (BindException alreadyListening) {
            // a front of this process is already on the port
        } catch (Exception e) {
            // the plain-HTTP stand-in still serves; only https: addresses go unanswered
            System.err.println("stand-in https front not started: " + e);
        }
        started = true;
    }

    private static void makeCertificate() throws IOException, InterruptedException {
        if (Files.isRegularFile(STORE)) return;
        Files.createDirectories(STORE.getParent());
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "EC",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "3650",
                "-storetype", "PKCS12", "-keystore", STORE.toString(), "-storepass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) throw new IOException("keytool failed");
    }

    private static void trustCertificate() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        Path authorities = Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts");
        if (Files.isReadable(authorities)) {
            try (InputStream in = Files.newInputStream(authorities)) {
                trust.load(in, null);
            }
        } else {
            trust.load(null, null);
        }
        trust.setCertificateEntry("stand-in localhost", keyStore().getCertificate("localhost"));
        try (OutputStream out = Files.newOutputStream(TRUST)) {
            trust.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", TRUST.toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(STORE)) {
            keys.load(in, PASSWORD);
        }
        return keys;
    }

    private static SSLContext serverContext() throws Exception {
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore(), PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void acceptAll(ServerSocket listener) {
        while (true) {
            Socket outside = null;
            try {
                outside = listener.accept();
                Socket inside = new Socket(InetAddress.getByName("localhost"), StandInServer.PORT);
                pump(outside, inside);
                pump(inside, outside);
            } catch (IOException e) {
                // no stand-in behind the front just now: this connection ends; keep taking the next
                if (outside != null) close(outside);
            }
        }
    }

    /** Copies one direction of a connection until it ends, then closes both sides. */
    private static void pump(Socket from, Socket to) {
        Thread thread = new Thread(() -> {
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                byte[] buffer = new byte[16384];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException ignored) {
                // the other side closed
            } finally {
                close(from);
                close(to);
            }
        }, "stand-in https pump");
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}

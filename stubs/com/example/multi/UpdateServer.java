// Stand-in for the update server update.example (not reachable here): serves the files of one
// folder over HTTPS on this machine's loopback, with the key and certificate of a PKCS12 keystore.
// The JVM settings -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port> point update.example at
// it: a request first asks to CONNECT to update.example:443, then speaks TLS on the same
// connection, and is answered by its path, e.g. <folder>/update/up_djpokerup.xml. The app accepts
// it only where the certificate, issued to update.example, is trusted.
// Run by hand: java stubs/com/example/multi/UpdateServer.java <folder> <port> <keystore.p12> <password>
package com.example.multi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class UpdateServer extends Thread {
    private final ServerSocket listener;
    private final File folder;
    private final SSLContext tls;

    private UpdateServer(File folder, int port, SSLContext tls) throws IOException {
        this.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.folder = folder;
        this.tls = tls;
        setDaemon(true);
    }

    public static UpdateServer start(File folder, int port, SSLContext tls) throws IOException {
        UpdateServer server = new UpdateServer(folder, port, tls);
        server.start();
        return server;
    }

    /** Reads a PKCS12 keystore file. */
    public static KeyStore keys(File store, char[] password) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        return keys;
    }

    /** A server-side TLS context holding the keystore's key and certificate. */
    public static SSLContext tls(KeyStore keys, char[] password) throws GeneralSecurityException {
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    public void close() throws IOException {
        listener.close();
    }

    public void run() {
        while (!listener.isClosed()) {
            try (Socket tunnel = listener.accept()) {
                readHead(tunnel.getInputStream());
                tunnel.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(tunnel, null, tunnel.getPort(), false)) {
                    secure.setUseClientMode(false);
                    String[] request = readHead(secure.getInputStream()).split(" ");
                    File file = new File(folder, request.length > 1 ? request[1] : "");
                    byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                    OutputStream out = secure.getOutputStream();
                    out.write(((file.isFile() ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Length: "
                            + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(body);
                    out.flush();
                }
            } catch (IOException e) {
                if (!listener.isClosed()) {
                    System.err.println("UpdateServer: " + e);
                }
            }
        }
    }

    /** Reads a request head up to its blank line and returns its first line. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int c;
        while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1) {
            head.append((char) c);
        }
        return head.toString().split("\r\n")[0];
    }

    public static void main(String[] args) throws Exception {
        char[] password = args[3].toCharArray();
        start(new File(args[0]), Integer.parseInt(args[1]), tls(keys(new File(args[2]), password), password)).join();
    }
}

// Stand-in for the update server update.example (not reachable here): serves the files of one
// folder over HTTP on this machine's loopback. The JVM settings -Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=<port> point update.example at it: requests then arrive with their full URL
// and it answers by the path, e.g. <folder>/update/up_djpokerup.xml.
// Run by hand: java stubs/com/example/multi/UpdateServer.java <folder> <port>
package com.example.multi;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer {
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }
}

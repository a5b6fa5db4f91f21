/*
 * Starts serving as soon as it is constructed, on a free loopback port. For each request the
 * handler records the method, headers and body into the public fields, replacing the previous
 * values, then replies 200 with the fixed body. getAddress and getURL report the port that was
 * picked, and stop shuts the server down at once.
 */
package com.obroren.web.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A loopback HTTP server for tests: answers every request with one body and keeps the last request. */
public class OnePageServer {

    private final HttpServer server;
    private final String body;
    /**
     * Volatile because the server thread writes these and the test thread reads them.
     */
    public volatile String method;
    public volatile String requestBody;
    public volatile com.sun.net.httpserver.Headers headers;

    public OnePageServer(String body) throws IOException {
        this.body = body;
        // Port 0 lets the system choose a free port; a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                method = exchange.getRequestMethod();
                headers = exchange.getRequestHeaders();
                InputStream in = exchange.getRequestBody();
                requestBody = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                byte[] b = OnePageServer.this.body.getBytes(StandardCharsets.UTF_8);
                // The length is in bytes, not characters: "é" is one character but two UTF-8
                // bytes.
                exchange.sendResponseHeaders(200, b.length);
                OutputStream out = exchange.getResponseBody();
                out.write(b);
                out.close();
            }
        });
        server.start();
    }

    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public URL getURL() throws IOException {
        return new URL("http://" + getAddress() + "/");
    }

    public void stop() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }
}

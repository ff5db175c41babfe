/*
 * Serves canned JSON answers on a loopback port that the system picks. The constructor queues the
 * envelopes, registers one handler for the path and starts the server; baseUrl gives the address
 * to point the app at, and stop shuts the server down. The handler runs on the server's threads,
 * so the shared request log and answer queue are thread-safe collections.
 */
package com.ixnevel.corelib;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * A loopback HTTP server for the upload jobs: it records each request to one path and answers it
 * with the next queued envelope (the last one repeats).
 */
public class StubHttp {
    /**
     * Each entry is the request URI, a newline, then the body read as UTF-8.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Deque<String> answers = new ConcurrentLinkedDeque<>();
    private final HttpServer server;

    public StubHttp(String path, String... envelopes) throws IOException {
        Collections.addAll(answers, envelopes);
        // Port 0 lets the system pick a free port; baseUrl reads back the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            requests.add(exchange.getRequestURI() + "\n" + read(exchange.getRequestBody()));
            // Polls while more than one answer is queued and peeks otherwise, so with answers A
            // and B the requests get A, B, B, and so on.
            String answer = answers.size() > 1 ? answers.poll() : answers.peek();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Sends a fixed-length response of body.length bytes; closing the stream completes the
            // exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

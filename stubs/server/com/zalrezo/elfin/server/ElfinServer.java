/*
 * Stand-in for the app's back end: a loopback HTTP server over a data folder. GET /<Method>
 * answers <Method>.json of that folder (404 when there is none) and appends the request's path and
 * query to requests.log there; any other file of the folder is served as it is. "{server}" in a
 * served .json stands for this server's own address.
 */
package com.zalrezo.elfin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ElfinServer implements HttpHandler {

    public static final String REQUESTS_LOG = "requests.log";
    private final File mDataDir;
    private final HttpServer mServer;

    /**
     * @param port 0 取一个空闲端口
     */
    public ElfinServer(File dataDir, int port) throws IOException {
        mDataDir = dataDir;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String name = uri.getPath().substring(1);
        synchronized (this) {
            try (OutputStream log = new FileOutputStream(new File(mDataDir, REQUESTS_LOG), true)) {
                String line = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + "\n";
                log.write(line.getBytes(StandardCharsets.UTF_8));
            }
        }
        File json = new File(mDataDir, name + ".json");
        File file = json.isFile() ? json : new File(mDataDir, name);
        int code = 200;
        byte[] body;
        if (name.isEmpty() || name.contains("/") || name.equals(REQUESTS_LOG) || !file.isFile()) {
            code = 404;
            body = ("no " + name).getBytes(StandardCharsets.UTF_8);
        } else if (file == json) {
            String text = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
            body = text.replace("{server}", getAddress()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}

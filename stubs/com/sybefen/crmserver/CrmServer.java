// Stand-in for the CRM server (not rebuilt here): a loopback HTTP server that logs each request and answers
// from a data folder, one file <dataDir>/<controller>/<action>.json per call, else with an empty success {"code":0};
// a call of the API test console's envelope (path ending in /Android.<versionCode>) is answered the same way.
package com.sybefen.crmserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sybefen.fshttp.web.http.WebApiUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CrmServer {
    /** The setting naming the data folder (default ./crm-data); the port comes from WebApiUtils.URL_PROPERTY. */
    public static final String DATA_PROPERTY = "crm.server.data";
    public static final String DEFAULT_DATA_DIR = "crm-data";
    public static final String EMPTY_SUCCESS = "{\"code\":0}";

    /** One request as the server received it. For a GET the body is the query string. */
    public static final class Request {
        public final String method;
        public final String controller;
        public final String action;
        public final String body;

        Request(String method, String controller, String action, String body) {
            this.method = method;
            this.controller = controller;
            this.action = action;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + controller + " " + action + " " + body;
        }
    }

    private final HttpServer server;
    private final File dataDir;
    private final List<Request> log = new CopyOnWriteArrayList<>();

    private CrmServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Listens on the port of the crm.server.url setting and answers from the crm.server.data folder. */
    public static CrmServer start() throws IOException {
        int port = URI.create(WebApiUtils.getBaseUrl()).getPort();
        return start(port < 0 ? 80 : port, new File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA_DIR)));
    }

    /** Port 0 takes a free port; url() tells which. */
    public static CrmServer start(int port, File dataDir) throws IOException {
        CrmServer s = new CrmServer(port, dataDir);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        CrmServer s = start();
        System.out.println("CRM server stand-in at " + s.url() + ", data folder " + s.dataDir.getAbsolutePath());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Request> requests() {
        return new ArrayList<>(log);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = trimSlashes(exchange.getRequestURI().getPath());
            // The API test console (WebApiTestAct) posts its XML envelope to <controller>/<action>/Android.<versionCode>.
            if (path.matches(".+/Android\\.[^/]*")) {
                path = path.substring(0, path.lastIndexOf('/'));
            }
            String controller = trimSlashes(exchange.getRequestHeaders().getFirst(WebApiUtils.CONTROLLER_HEADER));
            String action;
            if (!controller.isEmpty() && path.startsWith(controller + "/")) {
                action = path.substring(controller.length() + 1);
            } else {
                int cut = path.lastIndexOf('/');
                controller = cut < 0 ? "" : path.substring(0, cut);
                action = path.substring(cut + 1);
            }
            String body = "GET".equals(exchange.getRequestMethod())
                    ? exchange.getRequestURI().getRawQuery() : read(exchange.getRequestBody());
            Request request = new Request(exchange.getRequestMethod(), controller, action, body);
            log.add(request);
            System.out.println("[crm-server] " + request);

            File answerFile = new File(dataDir, path + ".json");
            byte[] answer = answerFile.isFile() ? Files.readAllBytes(answerFile.toPath())
                    : EMPTY_SUCCESS.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } finally {
            exchange.close();
        }
    }

    private static String trimSlashes(String s) {
        if (s == null) {
            return "";
        }
        int from = 0;
        int to = s.length();
        while (from < to && s.charAt(from) == '/') from++;
        while (to > from && s.charAt(to - 1) == '/') to--;
        return s.substring(from, to);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

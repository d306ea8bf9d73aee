/*
 * Stand-in for the app's back-end servers, for tests only (it is not part of the app).
 *
 * Serves HTTPS on 127.0.0.1:443 and 127.0.0.1:8085 for every host name in stubs/hosts (one
 * self-signed certificate lists them all), plus an NTP responder on UDP 127.0.0.1:123.
 * Start and stop it with stubs/server/run.sh.
 * Args: <work dir holding keystore.p12 and Chatlist.xls> <seed.json>.
 *
 * Requests are routed by method name, whatever the host: the path without its service prefix
 * ("/AJAX/service.svc/", "/api/") is looked up in the table of Endpoints, longest match first,
 * and the path segments after the name are the handler's arguments. Unknown names get 404 and a
 * "NO HANDLER" log line.
 *
 * The HTTP layer is a small one over SSLServerSocket, not com.sun.net.httpserver: the app sends
 * raw, unencoded URLs (spaces from the version-check app name), and that server cuts the request
 * line at the first space and rejects a bad '%' escape with 400.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /** One entry of the handler table: the HTTP verb it answers (or several: "PUT,DELETE") and the handler. */
    static final class Route {
        final String verb;
        final Handler handler;

        Route(String verb, Handler handler) {
            this.verb = verb;
            this.handler = handler;
        }
    }

    interface Handler {
        Reply handle(Request r) throws Exception;
    }

    static final class Request {
        String method, host, path, query;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        /** Set by the router: decoded path segments after the method name, and the same raw. */
        List<String> args = new ArrayList<>();
        String rawRest = "";

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; null when it is not one. */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object o) {
            return new Reply(200, "application/json; charset=utf-8",
                    GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String s) {
            return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        Path work = Paths.get(args[0]);
        Store store = Store.load(Paths.get(args[1]));
        Map<String, Route> routes = Endpoints.table(store, work);
        SSLContext ssl = sslContext(work.resolve("keystore.p12").toString(), "changeit".toCharArray());
        listen(ssl, 443, routes);
        listen(ssl, 8085, routes);
        Ntp.start(123);
        log("ready: https on 127.0.0.1:443 and :8085, ntp on udp 127.0.0.1:123; routes " + routes.keySet());
    }

    private static SSLContext sslContext(String keyStore, char[] pass) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void listen(SSLContext ssl, int port, Map<String, Route> routes) throws IOException {
        ServerSocket ss = ssl.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    POOL.execute(() -> serve(s, port, routes));
                } catch (IOException e) {
                    log("accept on " + port + ": " + e);
                }
            }
        }, "https-" + port);
        t.start();
    }

    /** One request per connection; the reply says "Connection: close". */
    private static void serve(Socket s, int port, Map<String, Route> routes) {
        try (Socket sock = s) {
            sock.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            Request r = read(in, out);
            if (r == null) {
                return;
            }
            Reply reply = dispatch(r, port, routes);
            String head = "HTTP/1.1 " + reply.status + " " + reason(reply.status) + "\r\n"
                    + "Content-Type: " + reply.type + "\r\n"
                    + "Content-Length: " + reply.body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(r.method)) {
                out.write(reply.body);
            }
            out.flush();
        } catch (IOException e) {
            log("connection on " + port + ": " + e);
        }
    }

    private static Request read(InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        Request r = new Request();
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        if (first < 0 || last <= first) {
            throw new IOException("bad request line: " + line);
        }
        r.method = line.substring(0, first);
        String target = line.substring(first + 1, last).trim();
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        r.path = q < 0 ? target : target.substring(0, q);
        r.query = q < 0 ? null : target.substring(q + 1);
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
        }
        String host = r.headers.getOrDefault("host", "");
        r.host = host.replaceFirst(":\\d+$", "");
        if ("100-continue".equalsIgnoreCase(r.headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
            for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0;
                 n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                copy(in, body, n);
                readLine(in);
            }
            while (!readLine(in).isEmpty()) {
                // trailers
            }
        } else if (r.headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(r.headers.get("content-length")));
        }
        r.body = body.toByteArray();
        return r;
    }

    private static Reply dispatch(Request r, int port, Map<String, Route> routes) {
        String where = r.method + " " + r.host + ":" + port + " " + r.path + (r.query != null ? "?" + r.query : "");
        String p = r.path.startsWith("/") ? r.path.substring(1) : r.path;
        String lower = p.toLowerCase(Locale.ROOT);
        if (lower.startsWith("ajax/service.svc/")) {
            p = p.substring("ajax/service.svc/".length());
        } else if (lower.startsWith("api/")) {
            p = p.substring("api/".length());
        }
        List<String> raw = split(p);
        Route route = null;
        int n = raw.size();
        for (; n > 0 && route == null; n--) {
            route = routes.get(String.join("/", decodeAll(raw.subList(0, n))));
        }
        if (route == null) {
            log(where + " -> 404 NO HANDLER" + bodyForLog(r));
            return Reply.text(404, "No handler in the stand-in for " + r.path);
        }
        n++;
        String name = String.join("/", decodeAll(raw.subList(0, n)));
        if (!java.util.Arrays.asList(route.verb.split(",")).contains(r.method)) {
            log(where + " -> 405 " + name + " wants " + route.verb);
            return Reply.text(405, name + " takes " + route.verb);
        }
        r.args = decodeAll(raw.subList(n, raw.size()));
        r.rawRest = String.join("/", raw.subList(n, raw.size()));
        Reply reply;
        try {
            reply = route.handler.handle(r);
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            log(where + " -> 500 " + name + bodyForLog(r) + "\n" + sw);
            return Reply.text(500, "Stand-in error: " + e);
        }
        String shown = reply.type.startsWith("application/json") || reply.type.startsWith("text/")
                ? new String(reply.body, StandardCharsets.UTF_8) : reply.body.length + " bytes of " + reply.type;
        log(where + " -> " + reply.status + " " + name + bodyForLog(r) + "\n    reply: " + cut(shown));
        return reply;
    }

    /** The text of a JSON member; "" when it is absent, null or not a plain value. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** Splits a path on '/', dropping the empty segment a trailing slash leaves. */
    static List<String> split(String path) {
        List<String> out = new ArrayList<>(java.util.Arrays.asList(path.split("/", -1)));
        if (!out.isEmpty() && out.get(out.size() - 1).isEmpty()) {
            out.remove(out.size() - 1);
        }
        return out;
    }

    static List<String> decodeAll(List<String> raw) {
        List<String> out = new ArrayList<>();
        for (String s : raw) {
            out.add(decode(s));
        }
        return out;
    }

    /**
     * Percent-decodes leniently: "%XX" with two hex digits becomes that byte, any other '%' stays
     * as it is (the app does not encode what it puts in URLs). The bytes are read as UTF-8.
     */
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                b.write(c & 0xff);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String bodyForLog(Request r) {
        String text = new String(r.body, StandardCharsets.UTF_8);
        return r.body.length == 0 ? "" : "\n    body: " + (text.indexOf('\0') >= 0 ? r.body.length + " bytes" : cut(text));
    }

    private static String cut(String s) {
        return s.length() > 2000 ? s.substring(0, 2000) + "...(" + s.length() + " chars)" : s;
    }

    /** Reads one line of ISO-8859-1 text (so raw UTF-8 bytes survive for decode); null at EOF. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                int len = sb.length();
                return len > 0 && sb.charAt(len - 1) == '\r' ? sb.substring(0, len - 1) : sb.toString();
            }
            sb.append((char) c);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int got = in.read(buf, 0, Math.min(buf.length, n));
            if (got < 0) {
                throw new IOException("body ended early");
            }
            out.write(buf, 0, got);
            n -= got;
        }
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }

    static synchronized void log(String msg) {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + msg);
        System.out.flush();
    }
}

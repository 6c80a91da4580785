/*
 * Stand-in for the app's HTTP backend, which can't be had (README, "Stand-ins").
 * A plain JDK HTTP server on 127.0.0.1 port 80; stubs/server/hosts points the app's host names here.
 * It answers from the data sets in stubs/server/data/<set>.json and from what the app has sent it,
 * by the routes in stubs/server/routes/*.json (one generic mechanism: route -> data set, filter, shape),
 * plus a few special handlers (static String name(Request) methods in this package).
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private static HttpServer server;
    private static File dir;
    private static final Map<String, List<Map<String, Object>>> SETS = new LinkedHashMap<>();
    private static final List<Map<String, Object>> ROUTES = new ArrayList<>();
    private static final List<Request> RECEIVED = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();

    private StubServer() {
    }

    /** One request as the stand-in saw it: its query, form and multipart fields in {@link #params}. */
    public static final class Request {
        public String host;
        public String path;
        public String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String param(String name) {
            return params.get(name);
        }

        public String body() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** Starts the stand-in once per JVM. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        dir = new File(System.getProperty("stub.dir", "stubs/server"));
        try {
            File[] data = new File(dir, "data").listFiles((d, n) -> n.endsWith(".json"));
            for (File f : data == null ? new File[0] : data) {
                List<Map<String, Object>> items = GSON.fromJson(Files.readString(f.toPath()),
                        new TypeToken<List<Map<String, Object>>>() { }.getType());
                SETS.put(f.getName().substring(0, f.getName().length() - 5), Collections.synchronizedList(items));
            }
            File[] routes = new File(dir, "routes").listFiles((d, n) -> n.endsWith(".json"));
            Arrays.sort(routes == null ? new File[0] : routes);
            for (File f : routes == null ? new File[0] : routes) {
                ROUTES.addAll(GSON.fromJson(Files.readString(f.toPath()),
                        new TypeToken<List<Map<String, Object>>>() { }.getType()));
            }
            ROUTES.sort(Comparator.comparingInt(StubServer::specificity).reversed());
            server = bind();
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: " + e, e);
        }
    }

    /**
     * Routes are tried from the most specific, whatever their file: one naming a path before one naming
     * a host alone, then by the request values it asks for ("*" asks for none).
     */
    @SuppressWarnings("unchecked")
    private static int specificity(Map<String, Object> route) {
        int n = (route.containsKey("path") ? 100 : 0) + (route.containsKey("host") ? 10 : 0);
        Map<String, Object> when = (Map<String, Object>) route.get("when");
        for (Object value : when == null ? Collections.emptyList() : when.values()) {
            n += "*".equals(value) ? 0 : 1;
        }
        return n;
    }

    /** Port 80 is one per machine: a test JVM started beside another waits until that one is done with it. */
    private static HttpServer bind() throws IOException {
        for (int tries = 0; ; tries++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            } catch (java.net.BindException e) {
                if (tries >= 900) {
                    throw e;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
    }

    /** A copy of the request with one parameter set, to select items by a value the request itself doesn't carry. */
    public static Request withParam(Request r, String key, String value) {
        Request q = new Request();
        q.params.putAll(r.params);
        q.params.put(key, value);
        return q;
    }

    /** Keeps an uploaded file, served back by {@link #image} under that path. */
    public static void upload(String path, byte[] data) {
        UPLOADS.put(path, data);
    }

    /** image.example: what the app uploaded to that path, else the file of that path, else a plain placeholder. */
    public static byte[] image(Request r) {
        File file = new File(dir, "files" + r.path);
        try {
            return UPLOADS.containsKey(r.path) ? UPLOADS.get(r.path)
                    : Files.readAllBytes((file.isFile() ? file : new File(dir, "files/placeholder.png")).toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The live data set of that name (data file plus what was recorded), created empty when new. */
    public static List<Map<String, Object>> set(String name) {
        synchronized (SETS) {
            return SETS.computeIfAbsent(name, n -> Collections.synchronizedList(new ArrayList<>()));
        }
    }

    /** Every request received so far, oldest first. */
    public static List<Request> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    /** The requests received so far whose path and parameters contain all of the given pairs. */
    public static List<Request> received(String path, String... pairs) {
        List<Request> out = new ArrayList<>();
        for (Request r : received()) {
            boolean ok = path == null || path.equals(r.path);
            for (int i = 0; ok && i + 1 < pairs.length; i += 2) {
                ok = pairs[i + 1].equals(r.params.get(pairs[i]));
            }
            if (ok) {
                out.add(r);
            }
        }
        return out;
    }

    /** Appends an item to a set, giving it the next free numeric id when it has none. */
    public static Map<String, Object> add(String set, Map<String, ?> fields) {
        List<Map<String, Object>> items = set(set);
        synchronized (items) {
            Map<String, Object> item = new LinkedHashMap<>(fields);
            if (!item.containsKey("id") || String.valueOf(item.get("id")).isEmpty()) {
                long max = 0;
                for (Map<String, Object> it : items) {
                    try {
                        max = Math.max(max, Long.parseLong(String.valueOf(it.get("id"))));
                    } catch (NumberFormatException ignored) {
                        // ids of other forms don't take part
                    }
                }
                item.put("id", String.valueOf(max + 1));
            }
            items.add(item);
            return item;
        }
    }

    /** Items of the set that match the route's filter for this request. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> select(String set, Map<String, Object> filter, Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> items = set(set);
        synchronized (items) {
            for (Map<String, Object> item : items) {
                if (matches(item, filter == null ? Collections.emptyMap() : filter, r)) {
                    out.add(item);
                }
            }
        }
        return out;
    }

    /**
     * Filter: request parameter -> field(s). "field" keeps items whose field contains the value,
     * "=field" those whose field equals it, "a|b" tries several fields. An absent parameter filters nothing, nor does
     * an empty one for "field"; an empty one for "=field" keeps only items whose field is empty.
     */
    private static boolean matches(Map<String, Object> item, Map<String, Object> filter, Request r) {
        for (Map.Entry<String, Object> f : filter.entrySet()) {
            String want = r.params.get(f.getKey());
            String spec = String.valueOf(f.getValue());
            boolean exact = spec.startsWith("=");
            if (want == null || want.isEmpty() && !exact) {
                continue;
            }
            boolean any = false;
            for (String field : (exact ? spec.substring(1) : spec).split("\\|")) {
                String have = item.get(field) == null ? "" : String.valueOf(item.get(field));
                any |= exact ? have.equals(want) : have.toLowerCase(Locale.ROOT).contains(want.toLowerCase(Locale.ROOT));
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Request r = new Request();
        try {
            r.method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            r.path = ex.getRequestURI().getRawPath();
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            r.body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(r, type.substring(type.indexOf("boundary=") + 9).replaceFirst(";.*", "").replace("\"", ""));
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(r.body(), r.params);
            }
            RECEIVED.add(r);
            Object answer = answer(r);
            byte[] out = answer instanceof byte[] ? (byte[]) answer
                    : (answer == null ? "" : answer.toString()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    @SuppressWarnings("unchecked")
    private static Object answer(Request r) {
        for (Map<String, Object> route : ROUTES) {
            if (!routeMatches(route, r)) {
                continue;
            }
            Object handler = route.get("handler");
            if (handler != null) {
                return callHandler(String.valueOf(handler), r);
            }
            Map<String, Object> filter = (Map<String, Object>) route.get("filter");
            Object record = route.get("record");
            if (record != null) {
                Map<String, Object> fields = new LinkedHashMap<>(r.params);
                Map<String, Object> item = add(String.valueOf(record), fields);
                return route.containsKey("text") ? String.valueOf(route.get("text")) : String.valueOf(item.get("id"));
            }
            Object delete = route.get("delete");
            if (delete != null) {
                List<Map<String, Object>> gone = select(String.valueOf(delete), filter, r);
                set(String.valueOf(delete)).removeAll(gone);
                return String.valueOf(route.getOrDefault(gone.isEmpty() ? "empty" : "text", "1"));
            }
            Object update = route.get("update");
            if (update != null) {
                List<Map<String, Object>> hit = select(String.valueOf(update), filter, r);
                for (Map<String, Object> item : hit) {
                    for (Map.Entry<String, String> p : r.params.entrySet()) {
                        if (!route.containsKey("when") || !((Map<String, Object>) route.get("when")).containsKey(p.getKey())) {
                            item.put(p.getKey(), p.getValue());
                        }
                    }
                }
                return String.valueOf(route.getOrDefault(hit.isEmpty() ? "empty" : "text", "1"));
            }
            Object set = route.get("set");
            if (set == null) {
                return String.valueOf(route.getOrDefault("text", ""));
            }
            return shape(route, page(route, select(String.valueOf(set), filter, r), r));
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static boolean routeMatches(Map<String, Object> route, Request r) {
        if (route.containsKey("host") && !route.get("host").equals(r.host)) {
            return false;
        }
        if (route.containsKey("path") && !route.get("path").equals(r.path)) {
            return false;
        }
        Map<String, Object> when = (Map<String, Object>) route.get("when");
        if (when != null) {
            for (Map.Entry<String, Object> w : when.entrySet()) {
                String have = r.params.get(w.getKey());
                if (have == null || !("*".equals(w.getValue()) || String.valueOf(w.getValue()).equals(have))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Paging: "start" names the offset parameter (default start), "rows" the page size (a number or a parameter). */
    private static List<Map<String, Object>> page(Map<String, Object> route, List<Map<String, Object>> items, Request r) {
        Object rows = route.get("rows");
        if (rows == null) {
            return items;
        }
        int size;
        try {
            size = rows instanceof Number ? ((Number) rows).intValue() : Integer.parseInt(r.params.get(String.valueOf(rows)));
        } catch (NumberFormatException e) {
            size = items.size();
        }
        int start = 0;
        try {
            start = Integer.parseInt(r.params.getOrDefault(String.valueOf(route.getOrDefault("start", "start")), "0"));
        } catch (NumberFormatException ignored) {
            // no offset given: the first page
        }
        return items.subList(Math.min(Math.max(start, 0), items.size()), Math.min(Math.max(start, 0) + size, items.size()));
    }

    /** Response shapes: array (default), content ({"content":[...]}), object (the first item), text, field:NAME. */
    private static String shape(Map<String, Object> route, List<Map<String, Object>> items) {
        if (items.isEmpty() && route.containsKey("empty")) {
            return String.valueOf(route.get("empty"));
        }
        String shape = String.valueOf(route.getOrDefault("shape", "array"));
        switch (shape) {
            case "content":
                return GSON.toJson(Collections.singletonMap("content", items));
            case "object":
                return items.isEmpty() ? "" : GSON.toJson(items.get(0));
            case "text":
                return String.valueOf(route.getOrDefault("text", ""));
            default:
                if (shape.startsWith("field:")) {
                    return items.isEmpty() ? "" : String.valueOf(items.get(0).get(shape.substring(6)));
                }
                return GSON.toJson(items);
        }
    }

    /** A handler answers a String, or a byte[] sent as it is (an uploaded picture or sound). */
    private static Object callHandler(String name, Request r) {
        int dot = name.lastIndexOf('.');
        try {
            Method m = Class.forName(name.substring(0, dot)).getMethod(name.substring(dot + 1), Request.class);
            return m.invoke(null, r);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stand-in handler " + name + ": " + e.getCause(), e);
        }
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseMultipart(Request r, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(r.body, sep, 0);
        while (pos >= 0) {
            int headStart = pos + sep.length + 2;
            int headEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(r.body, sep, headStart);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(r.body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(r.body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String file = attribute(head, "filename");
            if (file != null) {
                r.files.put(name, content);
                r.params.put(name, file);
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

/*
 * Stand-in for the maker's cloud (API endpoint, beacon-detection endpoint, vision query endpoint and
 * content URLs), which cannot be reached here: a small HTTP server on loopback. It serves the context
 * packages of a folder (<id>.zip, the stand-ins' plain format: context.json and the context's files),
 * notification scripts (notifications/<id>.js) and plain files (files/<path>). Every answer is
 * computed from the request and the folder. It always refuses certificate requests: it stands in for
 * the licence server too.
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CloudServer {
    /** One request as the server received it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> form;
        public final JSONObject json;
        public final byte[] body;

        Request(String method, String path, Map<String, String> form, JSONObject json, byte[] body) {
            this.method = method;
            this.path = path;
            this.form = form;
            this.json = json;
            this.body = body;
        }
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final File folder;
    private final HttpServer server;

    private CloudServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves the folder on a loopback port (0: any free port). */
    public static CloudServer start(File folder, int port) throws IOException {
        return new CloudServer(folder, port);
    }

    public String getURL() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves a folder until the process ends: CloudServer FOLDER PORT. */
    public static void main(String[] args) throws IOException {
        System.out.println("Serving " + args[0] + " at " + start(new File(args[0]), Integer.parseInt(args[1])).getURL());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = new HashMap<>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            JSONObject json = form.containsKey("request") ? (JSONObject) JSONValue.parse(form.get("request")) : null;
            requests.add(new Request(exchange.getRequestMethod(), path, form, json, body));
            if (json != null) {
                api(exchange, json);
            } else if (path.contains("/beacondetection/")) {
                answerStatus(exchange, "");
            } else if (path.endsWith("/v1/query")) {
                visionQuery(exchange, body);
            } else {
                File file = new File(new File(folder, "files"), path);
                send(exchange, 200, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private void api(HttpExchange exchange, JSONObject request) throws IOException {
        Object reqData = request.get("reqData");
        if ("QueryRequest".equals(request.get("classType"))) {
            JSONArray models = new JSONArray();
            JSONObject timestamps = new JSONObject();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            for (String id : contextIDs()) {
                JSONObject description = description(id);
                if (matchesAll((JSONArray) request.get("priors"), description)) {
                    models.add(id);
                    timestamps.put(id, format.format(new Date(((Number) description.getOrDefault("lastUpdate", 0)).longValue() * 1000)));
                }
            }
            JSONObject data = new JSONObject();
            data.put("models", models);
            data.put("modelsTimestamp", timestamps);
            answerStatus(exchange, data);
            return;
        }
        String requestType = String.valueOf(request.get("requestType"));
        switch (requestType) {
            case "4":
                File zip = packageFile((String) ((JSONObject) reqData).get("id"));
                send(exchange, 200, zip != null ? Files.readAllBytes(zip.toPath()) : null);
                break;
            case "9":
            case "24":
            case "25":
                String id = (String) reqData;
                String image = packageFile(id) == null ? null : (String) description(id).get(requestType.equals("25") ? "trackingImage" : "previewImage");
                send(exchange, 200, image == null ? null : entry(id, image));
                break;
            case "27":
                JSONObject file = (JSONObject) reqData;
                send(exchange, 200, entry((String) file.get("remoteID"), (String) file.get("filename")));
                break;
            case "28":
                File script = new File(new File(folder, "notifications"), ((JSONObject) reqData).get("notification") + ".js");
                if (script.isFile()) {
                    answerStatus(exchange, new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8));
                } else {
                    send(exchange, 404, null);
                }
                break;
            case "18":
                send(exchange, 403, "{\"status\":0,\"data\":\"\"}".getBytes(StandardCharsets.UTF_8));
                break;
            default:
                answerStatus(exchange, "");
        }
    }

    /** A context matches every prior: its tag, all nested priors, or (application) any context. */
    private boolean matchesAll(JSONArray priors, JSONObject description) {
        if (priors != null) {
            for (Object p : priors) {
                JSONObject prior = (JSONObject) p;
                Object type = prior.get("classType");
                if ("TagPrior".equals(type)) {
                    JSONArray tags = (JSONArray) description.get("tags");
                    if (tags == null || !tags.contains(prior.get("tag"))) {
                        return false;
                    }
                } else if ("IntersectionPrior".equals(type) && !matchesAll((JSONArray) prior.get("priors"), description)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The first context whose tracking image is the query's data. */
    @SuppressWarnings("unchecked")
    private void visionQuery(HttpExchange exchange, byte[] query) throws IOException {
        JSONArray results = new JSONArray();
        for (String id : contextIDs()) {
            String image = (String) description(id).get("trackingImage");
            byte[] bytes = image == null ? null : entry(id, image);
            if (bytes != null && Arrays.equals(bytes, query)) {
                JSONObject result = new JSONObject();
                result.put("id", id);
                results.add(result);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("results", results);
        send(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private List<String> contextIDs() {
        List<String> ids = new ArrayList<>();
        String[] names = folder.list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (name.endsWith(".zip")) {
                    ids.add(name.substring(0, name.length() - 4));
                }
            }
        }
        return ids;
    }

    private File packageFile(String id) {
        File zip = new File(folder, id + ".zip");
        return id != null && !id.contains("/") && zip.isFile() ? zip : null;
    }

    private JSONObject description(String id) {
        byte[] json = entry(id, "context.json");
        return json == null ? new JSONObject() : (JSONObject) JSONValue.parse(new String(json, StandardCharsets.UTF_8));
    }

    private byte[] entry(String id, String name) {
        File zip = packageFile(id);
        if (zip == null || name == null) {
            return null;
        }
        try (ZipFile z = new ZipFile(zip)) {
            ZipEntry e = z.getEntry(name);
            return e == null ? null : readAll(z.getInputStream(e));
        } catch (IOException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private void answerStatus(HttpExchange exchange, Object data) throws IOException {
        JSONObject answer = new JSONObject();
        answer.put("status", 4);
        answer.put("data", data);
        send(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        if (body == null) {
            code = 404;
            body = "Not found".getBytes(StandardCharsets.UTF_8);
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

/*
 * Stand-in for the billing backend (the subscription service on 203.0.113.10 that UserService,
 * repicUserService, Final_GPApiService, the GP clients and URLFetcher call). It is NOT that service:
 * a plain HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy (http.proxyHost/Port), so
 * requests arrive in absolute form and are dispatched on their path. It keeps every body it is sent
 * and answers UNPAID (UNREGISTERED / E1951, a PIN submit refused, a GP consent ending in an error
 * code) for every number until markPaid(number) is called for it.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendStandIn {
    /** The address the app names; links the stand-in hands out point there too (served via the proxy). */
    private static final String HOST = "http://203.0.113.10";
    private static final String GP = "/bd/api/chatsaver/gp/v1/";
    private static final String AUTHORIZE = "https://user.digimart.store/sdk/subscription/authorize?requestId=";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Set<String> paid = new HashSet<>();
    private final Map<String, String> subscriberIds = new HashMap<>();   // number -> id issued
    private final Map<String, String> idNumbers = new HashMap<>();       // id issued -> number
    private final Map<String, String> references = new HashMap<>();      // referenceNo -> number
    private final Map<String, String> gpRequests = new HashMap<>();      // GP requestId -> number
    private final List<String[]> received = new ArrayList<>();           // {path, body}
    private int counter = 100000;

    private BackendStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on an ephemeral port and points the JVM's HTTP proxy setting at it. */
    public static BackendStandIn start() {
        try {
            BackendStandIn b = new BackendStandIn();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(b.port()));
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Marks a number paid; accepts 1XXXXXXXXX, 01XXXXXXXXX, 8801XXXXXXXXX, +880..., tel:880... */
    public synchronized void markPaid(String number) {
        paid.add(normalise(number));
    }

    /** Bodies (POST) or query strings (GET) received on paths ending with pathSuffix, oldest first. */
    public synchronized List<String> received(String pathSuffix) {
        List<String> out = new ArrayList<>();
        for (String[] r : received) if (r[0].endsWith(pathSuffix)) out.add(r[1]);
        return out;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendStandIn b = start();
        System.out.println("Backend stand-in on 127.0.0.1:" + b.port());
        Thread.currentThread().join();
    }

    static String normalise(String number) {
        String n = number == null ? "" : number.trim();
        if (n.startsWith("tel:")) n = n.substring(4);
        if (n.startsWith("+")) n = n.substring(1);
        if (n.startsWith("880")) n = n.substring(3);
        if (n.startsWith("0")) n = n.substring(1);
        return n;
    }

    private String next(String prefix) {
        return prefix + (counter++);
    }

    private String idFor(String number) {
        return subscriberIds.computeIfAbsent(number, k -> {
            String id = next("sub");
            idNumbers.put(id, k);
            return id;
        });
    }

    /** A subscriber id the stand-in issued stands for its number; anything else is read as a number. */
    private boolean isPaid(String subscriberId) {
        String number = idNumbers.get(subscriberId);
        return paid.contains(number != null ? number : normalise(subscriberId));
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        synchronized (this) {
            received.add(new String[]{path, "GET".equals(ex.getRequestMethod()) ? query : body});
            JsonObject in = parse(body);
            JsonObject out = new JsonObject();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith(GP) && name.equals("GpConsent.php")) {
                consentRedirect(ex, param(query, "requestId"));
                return;
            } else if (path.startsWith(GP) && name.equals("GpCallback.php")) {
                boolean failed = param(query, "subscriberId") == null;
                send(ex, 200, "text/html", "<html><body>" + (failed
                        ? "<p>Subscription not confirmed. Authorize again: "
                        + AUTHORIZE + param(query, "requestId") + "\n</p>"
                        : "<p>Subscribed.</p>") + "</body></html>");
                return;
            } else if (name.equals("subscription.json") || name.equals("digimartenabled.json")) {
                out.addProperty("isEnabled", "true");
            } else if (name.endsWith("PinRequest.php") && !name.equals("GpPinRequest.php")) {
                String number = normalise(firstOf(in, "phone_number", "subscriberId", "msisdn"));
                String ref = next("ref");
                references.put(ref, number);
                status(out, "S1000", "Request was successfully processed.");
                out.addProperty("referenceNo", ref);
                out.addProperty("subscriptionStatus", isPaid(number) ? "REGISTERED" : "UNREGISTERED");
                out.addProperty("version", "1.0");
            } else if (name.endsWith("PinSubmit.php")) {
                String number = normalise(firstOf(in, "phone_number", "subscriberId", "msisdn"));
                String ref = firstOf(in, "referenceNo");
                if (!number.equals(references.get(ref))) {
                    status(out, "E1853", "Unknown reference number for this number, request a new PIN.");
                } else if (!paid.contains(number)) {
                    status(out, "E1850", "Subscription charge was not confirmed for this number.");
                } else {
                    status(out, "S1000", "Success.");
                    out.addProperty("subscriberId", idFor(number));
                    out.addProperty("subscriptionStatus", "REGISTERED");
                }
            } else if (name.equals("GpPinRequest.php")) {
                String number = normalise(firstOf(in, "msisdn", "subscriberId", "phone_number"));
                String rid = next("gpreq");
                gpRequests.put(rid, number);
                out.addProperty("url", HOST + GP + "GpConsent.php?requestId=" + rid);
            } else if (name.equals("GpGetStatus.php")) {
                boolean ok = isPaid(firstOf(in, "subscriberId"));
                out.addProperty("status", ok ? "REGISTERED" : "UNREGISTERED");
                out.addProperty("statusCode", ok ? "S1000" : "E1951");
            } else if (name.equals("BlinkGetStatus.php")) {
                JsonObject info = new JsonObject();
                info.addProperty("subscriberId", firstOf(in, "subscriberId"));
                status(info, "S1000", "Success.");
                info.addProperty("subscriptionStatus", isPaid(firstOf(in, "subscriberId")) ? "REGISTERED" : "UNREGISTERED");
                com.google.gson.JsonArray arr = new com.google.gson.JsonArray();
                arr.add(info);
                out.add("subscriberInfo", arr);
                status(out, "S1000", "Success.");
            } else if (name.endsWith("GetStatus.php")) {   // Robi, Dialog, Mobitel
                status(out, "S1000", "Success.");
                out.addProperty("subscriptionStatus", isPaid(firstOf(in, "subscriberId")) ? "REGISTERED" : "UNREGISTERED");
            } else if (name.equals("savedigimartuser.php") || name.equals("savePreviousGPusers.php")) {
                out.addProperty("message", "GP user saved.");
            } else if (name.equals("track_gp_number.php")) {
                out.addProperty("status", "success");
                out.addProperty("message", "GP number tracked.");
            } else {
                send(ex, 404, "text/plain", "Not found: " + path);
                return;
            }
            send(ex, 200, "application/json", out.toString());
        }
    }

    /** The GP consent page: redirects to the app's callback, with an error code unless the number is paid. */
    private void consentRedirect(HttpExchange ex, String rid) throws IOException {
        String number = rid == null ? null : gpRequests.get(rid);
        if (number == null) {
            send(ex, 404, "text/plain", "Unknown request");
            return;
        }
        String target = HOST + GP + "GpCallback.php?" + (paid.contains(number)
                ? "subscriberId=" + idFor(number) + "&requestId=" + rid + "&subscriptionStatus=REGISTERED"
                : "requestId=" + rid + "&statusCode=E3002");
        ex.getResponseHeaders().set("Location", target);
        send(ex, 302, "text/html", "<html><body><a href=\"" + target + "\">Continue</a></body></html>");
    }

    private static void status(JsonObject o, String code, String detail) {
        o.addProperty("statusCode", code);
        o.addProperty("statusDetail", detail);
    }

    @SuppressWarnings("deprecation")
    private static JsonObject parse(String body) {
        try {
            JsonElement e = new JsonParser().parse(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String firstOf(JsonObject in, String... keys) {
        for (String k : keys) {
            if (in.has(k) && !in.get(k).isJsonNull()) return in.get(k).getAsString();
        }
        return "";
    }

    private static String param(String query, String key) {
        for (String p : query.split("&")) {
            int i = p.indexOf('=');
            if (i > 0 && p.substring(0, i).equals(key)) {
                return URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}

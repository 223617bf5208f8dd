package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, which can't be had here. It serves the pois of a plain data file
 * (stubs/data/n8.json) and keeps, per device (the X-Device-Id header), the profile, favourites and
 * analytics it was sent; tickets and transfer codes come from the same file. Start it alone with
 * main, or in-process with start.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String DATA_FILE = "stubs/data/n8.json";

    private final ObjectMapper json = new ObjectMapper();
    private final JsonNode data;
    private final Map<String, JsonNode> poisById = new HashMap<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final Set<String> registeredTickets = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Map<String, String> claimedTickets = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    /** What the server keeps for one device. */
    public static class Device {
        public volatile JsonNode profile;
        public final Set<String> favourites = Collections.synchronizedSet(new LinkedHashSet<String>());
        public final List<JsonNode> analytics = Collections.synchronizedList(new ArrayList<JsonNode>());
    }

    private StubServer(int port, File dataFile) throws IOException {
        data = json.readTree(dataFile);
        for (JsonNode poi : data.get("pois")) {
            poisById.put(poi.get("id").asText(), poi);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, new File(DATA_FILE));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public Device device(String deviceId) {
        return devices.computeIfAbsent(deviceId, id -> new Device());
    }

    /** The pois as the data file holds them, for changing what the next load returns. */
    public ArrayNode pois() {
        return (ArrayNode) data.get("pois");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Stub server on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            String deviceId = exchange.getRequestHeaders().getFirst("X-Device-Id");
            Device device = device(deviceId != null ? deviceId : "anonymous");
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            route(exchange, method, path, device, base);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String method, String[] path, Device device, String base) throws IOException {
        String first = path[0];
        if (method.equals("GET") && first.equals("pois") && path.length == 1) {
            ArrayNode pois = json.createArrayNode();
            for (JsonNode poi : data.get("pois")) {
                pois.add(expand(poi, base));
            }
            sendJson(exchange, pois);
        } else if (first.equals("favorites") && path.length == 1 && method.equals("GET")) {
            ArrayNode pois = json.createArrayNode();
            synchronized (device.favourites) {
                for (String id : device.favourites) {
                    if (poisById.containsKey(id)) {
                        pois.add(expand(poisById.get(id), base));
                    }
                }
            }
            sendJson(exchange, pois);
        } else if (first.equals("favorites") && path.length == 2 && method.equals("PUT")) {
            device.favourites.add(path[1]);
            sendJson(exchange, null);
        } else if (first.equals("favorites") && path.length == 2 && method.equals("DELETE")) {
            device.favourites.remove(path[1]);
            sendJson(exchange, null);
        } else if (first.equals("favorites") && path.length == 3 && path[1].equals("code") && method.equals("GET")) {
            JsonNode ids = data.get("transferCodes").get(path[2]);
            if (ids == null) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            ArrayNode favourites = json.createArrayNode();
            for (JsonNode id : ids) {
                favourites.addObject().put("favorite", id.asInt());
            }
            sendJson(exchange, favourites);
        } else if (first.equals("profile") && method.equals("GET")) {
            sendJson(exchange, device.profile != null ? device.profile : json.createObjectNode());
        } else if (first.equals("profile") && method.equals("POST")) {
            device.profile = json.readTree(exchange.getRequestBody());
            sendJson(exchange, json.getNodeFactory().booleanNode(true));
        } else if (first.equals("analytics") && method.equals("POST")) {
            for (JsonNode entry : json.readTree(exchange.getRequestBody()).path("data")) {
                device.analytics.add(entry);
            }
            sendJson(exchange, json.getNodeFactory().booleanNode(true));
        } else if (first.equals("tickets") && path.length == 3 && method.equals("GET")) {
            sendJson(exchange, ticket(path[1], path[2]));
        } else if (first.equals("maps") && method.equals("GET")) {
            sendJson(exchange, Directions.answer(json, exchange.getRequestURI().getQuery()));
        } else if (first.equals("images") && path.length == 2 && method.equals("GET")) {
            send(exchange, 200, "image/png", Directions.placeholderPng(path[1]));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private ObjectNode ticket(String barcode, String action) {
        ObjectNode answer = json.createObjectNode();
        boolean known = false;
        for (JsonNode ticket : data.get("tickets")) {
            known |= ticket.asText().equals(barcode);
        }
        if (!known) {
            answer.put("response", "NotFound");
        } else if (action.equals("scan")) {
            answer.put("response", registeredTickets.add(barcode) ? "Success" : "AlreadyRegistered");
        } else if (claimedTickets.containsKey(barcode)) {
            answer.put("response", "AlreadyClaimed");
        } else {
            String ticketNumber = "N8-" + barcode.substring(barcode.length() - 6);
            claimedTickets.put(barcode, ticketNumber);
            answer.put("response", "Success");
            answer.put("ticketNumber", ticketNumber);
        }
        return answer;
    }

    /**
     * A poi as the app reads it: related ids become short pois, and image paths become URLs on
     * this server.
     */
    private JsonNode expand(JsonNode poi, String base) {
        ObjectNode copy = poi.deepCopy();
        ArrayNode related = json.createArrayNode();
        for (JsonNode id : poi.path("related")) {
            JsonNode other = poisById.get(id.asText());
            if (other != null) {
                ObjectNode summary = related.addObject();
                for (String field : new String[]{"id", "type", "title", "location", "mainImage", "properties"}) {
                    if (other.has(field)) {
                        summary.set(field, other.get(field).deepCopy());
                    }
                }
                absoluteImage(summary, base);
            }
        }
        copy.set("related", related);
        absoluteImage(copy, base);
        return copy;
    }

    private void absoluteImage(ObjectNode poi, String base) {
        JsonNode image = poi.get("mainImage");
        if (image instanceof ObjectNode && image.path("imageUrl").asText().startsWith("/")) {
            ((ObjectNode) image).put("imageUrl", base + image.get("imageUrl").asText());
        }
    }

    private void sendJson(HttpExchange exchange, JsonNode body) throws IOException {
        send(exchange, 200, "application/json", json.writeValueAsBytes(body));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

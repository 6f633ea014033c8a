/*
 * Stand-in for the pickup API server (behind FlyBuyCore and the notify SDK) and the Olo Pay key
 * server, on this machine. Its data comes from stubs/pickup-api.json; it answers:
 *   GET  /olopay/{environment}/publishable-key   the environment's key, 404 when it has none
 *   GET  /api/v1/sdk/config                      the SDK config
 *   GET  /api/v1/orders?open=true                the orders not completed or cancelled
 *   GET  /api/v1/sites?latitude&longitude&radius&page&per_page   sites within the radius, nearest first
 *   GET  /api/v1/notify/campaigns?latitude&longitude&radius      campaigns, sites (with distance)
 *                                                and notifications near the point
 *   POST /api/v1/notify/events                   keeps the posted events (see receivedEvents)
 * The /api/v1 calls need an "Authorization: Token ..." header. A caller may set failWith to an
 * HTTP status that every /api/v1 call then answers with, and reads the calls made in requests.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PickupApiServer {
  public static final int PORT = 18731;
  private static final List<String> CLOSED_STATES = List.of("completed", "cancelled");

  private final HttpServer server;
  private final JsonArray receivedEvents = new JsonArray();
  /** The served data; a caller may change it while the server runs. */
  public volatile JsonObject data;
  /** When not 0, the status every /api/v1 call answers with. */
  public volatile int failWith;
  /** The /api/v1 calls received, as "METHOD path?query". */
  public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

  public PickupApiServer(JsonObject data) throws IOException {
    this.data = data;
    server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** Reads a data file such as stubs/pickup-api.json. */
  public static JsonObject load(String path) throws IOException {
    return JsonParser.parseString(Files.readString(Paths.get(path))).getAsJsonObject();
  }

  /** Serves the data afresh: no failure, no calls or events received. */
  public synchronized void reset(JsonObject data) {
    this.data = data;
    failWith = 0;
    requests.clear();
    while (receivedEvents.size() > 0) {
      receivedEvents.remove(0);
    }
  }

  public void stop() {
    server.stop(0);
  }

  public synchronized JsonArray receivedEvents() {
    return receivedEvents.deepCopy();
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath();
      Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
      if (path.startsWith("/olopay/")) {
        String environment = path.split("/")[2];
        JsonElement key = data.getAsJsonObject("olopay").get(environment);
        if (key == null) {
          send(exchange, 404, "{\"error\":\"no key for " + environment + "\"}");
        } else {
          JsonObject body = new JsonObject();
          body.add("key", key);
          send(exchange, 200, body.toString());
        }
        return;
      }
      String auth = exchange.getRequestHeaders().getFirst("Authorization");
      if (auth == null || !auth.startsWith("Token ") || auth.length() <= 6) {
        send(exchange, 401, "{\"error\":\"missing app token\"}");
        return;
      }
      requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
      if (failWith != 0) {
        send(exchange, failWith, "{\"error\":\"failing as asked\"}");
        return;
      }
      switch (exchange.getRequestMethod() + " " + path) {
        case "GET /api/v1/sdk/config":
          sendData(exchange, data.get("config"));
          break;
        case "GET /api/v1/orders":
          JsonArray open = new JsonArray();
          data.getAsJsonArray("orders").forEach(o -> {
            if (!CLOSED_STATES.contains(o.getAsJsonObject().get("state").getAsString())) {
              open.add(o);
            }
          });
          sendData(exchange, open);
          break;
        case "GET /api/v1/sites":
          sendData(exchange, sites(query));
          break;
        case "GET /api/v1/notify/campaigns":
          sendData(exchange, campaigns(query));
          break;
        case "POST /api/v1/notify/events":
          JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
          synchronized (this) {
            receivedEvents.addAll(request.getAsJsonObject("data").getAsJsonArray("events"));
          }
          send(exchange, 201, "{}");
          break;
        default:
          send(exchange, 404, "{\"error\":\"not found\"}");
      }
    } catch (RuntimeException e) {
      send(exchange, 500, new Gson().toJson(Map.of("error", String.valueOf(e.getMessage()))));
    }
  }

  /** The sites within the radius of the point, nearest first, one page of them. */
  private JsonArray sites(Map<String, String> query) {
    double latitude = Double.parseDouble(query.get("latitude"));
    double longitude = Double.parseDouble(query.get("longitude"));
    double radius = Double.parseDouble(query.get("radius"));
    int page = Integer.parseInt(query.getOrDefault("page", "1"));
    int perPage = Integer.parseInt(query.getOrDefault("per_page", "20"));
    List<JsonObject> near = near(data.getAsJsonArray("sites"), latitude, longitude, radius);
    JsonArray result = new JsonArray();
    near.stream().skip((long) (page - 1) * perPage).limit(perPage).forEach(site -> {
      JsonObject copy = site.deepCopy();
      copy.remove("distance");
      result.add(copy);
    });
    return result;
  }

  /** The notify sites near the point with their distance, their notifications, and those notifications' campaigns. */
  private JsonObject campaigns(Map<String, String> query) {
    double latitude = Double.parseDouble(query.get("latitude"));
    double longitude = Double.parseDouble(query.get("longitude"));
    double radius = Double.parseDouble(query.get("radius"));
    JsonArray sites = new JsonArray();
    Set<Integer> siteIds = new HashSet<>();
    for (JsonObject site : near(data.getAsJsonArray("notify_sites"), latitude, longitude, radius)) {
      JsonObject copy = site.deepCopy();
      copy.addProperty("distance_meters", String.format("%.1f", copy.remove("distance").getAsDouble()));
      siteIds.add(copy.get("id").getAsInt());
      sites.add(copy);
    }
    JsonArray notifications = new JsonArray();
    Set<Integer> campaignIds = new HashSet<>();
    data.getAsJsonArray("notifications").forEach(n -> {
      JsonElement siteId = n.getAsJsonObject().get("site_id");
      if (siteId == null || siteId.isJsonNull() || siteIds.contains(siteId.getAsInt())) {
        notifications.add(n);
        campaignIds.add(n.getAsJsonObject().get("campaign_id").getAsInt());
      }
    });
    JsonArray campaigns = new JsonArray();
    data.getAsJsonArray("campaigns").forEach(c -> {
      if (campaignIds.contains(c.getAsJsonObject().get("id").getAsInt())) {
        campaigns.add(c);
      }
    });
    JsonObject result = new JsonObject();
    result.add("campaigns", campaigns);
    result.add("sites", sites);
    result.add("notifications", notifications);
    return result;
  }

  /** Copies of the places within the radius, with a "distance" in meters, nearest first. */
  private static List<JsonObject> near(JsonArray places, double latitude, double longitude, double radius) {
    List<JsonObject> result = new ArrayList<>();
    places.forEach(p -> {
      JsonObject place = p.getAsJsonObject().deepCopy();
      double distance = haversineMeters(latitude, longitude, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
      if (distance <= radius) {
        place.addProperty("distance", distance);
        result.add(place);
      }
    });
    result.sort(Comparator.comparingDouble(p -> p.get("distance").getAsDouble()));
    return result;
  }

  static double haversineMeters(double lat1, double lon1, double lat2, double lon2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLon = Math.toRadians(lon2 - lon1);
    double a = Math.pow(Math.sin(dLat / 2), 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
    return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> result = new HashMap<>();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        String[] kv = pair.split("=", 2);
        result.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
      }
    }
    return result;
  }

  private static void sendData(HttpExchange exchange, JsonElement payload) throws IOException {
    JsonObject body = new JsonObject();
    body.add("data", payload);
    send(exchange, 200, body.toString());
  }

  private static void send(HttpExchange exchange, int code, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}

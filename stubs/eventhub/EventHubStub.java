// Stand-in for the event hub service, not the real one.
package eventhub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class EventHubStub {

  private static final ObjectMapper MAPPER = new ObjectMapper();

  private final ObjectNode cache = MAPPER.createObjectNode();
  private final ObjectNode wipData = MAPPER.createObjectNode();
  private final ObjectNode transactionLogs = MAPPER.createObjectNode();

  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", new EventHubStub()::handle);
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    System.out.println("http://localhost:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 9000).getAddress().getPort());
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    JsonNode body = MAPPER.readTree(exchange.getRequestBody());
    int status = 200;
    ObjectNode answer = MAPPER.createObjectNode();
    JsonNode reply = answer;
    if (path.equals("/event_hub/ext/api/v3/event/save")) {
      String appId = body.path("appId").textValue();
      if (appId == null) {
        status = 400;
        answer.put("message", "appId is required");
      } else {
        JsonNode events = body.path("events");
        ArrayNode errors = answer.putArray("errors");
        for (int i = 0; i < events.size(); i++) {
          if (events.get(i).path("name").asText().isEmpty()) {
            errors.add("event " + i + " has no name");
          }
        }
        answer.put("valid", errors.isEmpty());
        if (errors.isEmpty()) {
          events.forEach(event -> cache.set(appId + ":" + event.get("name").asText(), event));
        }
      }
    } else if (path.equals("/event_hub/ext/api/v1/redisCache/clear")) {
      ArrayNode cleared = answer.putArray("clearedKeys");
      for (JsonNode key : body.path("keys")) {
        if (cache.remove(key.asText()) != null) {
          cleared.add(key);
        }
      }
    } else if (path.equals("/event-hub/wip/v1/ingestdata")) {
      ArrayNode results = MAPPER.createArrayNode();
      for (JsonNode event : body.path("events")) {
        String lotId = event.path("lotId").textValue();
        if (lotId != null) {
          wipData.withArray(param(exchange, "requestId")).add(event);
        }
        results.addObject().put("lotId", lotId).put("status", lotId == null ? "REJECTED" : "INGESTED");
      }
      transactionLogs.withArray(body.path("transactionId").asText()).addAll(results);
      reply = results;
    } else if (path.equals("/api/event-hub/wip/getdata")) {
      ArrayNode data = answer.putArray("data");
      for (JsonNode event : wipData.path(param(exchange, "requestId"))) {
        for (JsonNode lotId : body.path("lotIds")) {
          if (lotId.equals(event.get("lotId"))) {
            data.add(event);
          }
        }
      }
    } else if (path.startsWith("/api/v1/wiplog/transactions/")) {
      String wanted = body.path("status").textValue();
      int pageSize = Integer.parseInt(param(exchange, "pageSize"));
      int from = Integer.parseInt(param(exchange, "page")) * pageSize;
      int total = 0;
      ArrayNode logs = answer.putArray("logs");
      for (JsonNode entry : transactionLogs.path(path.substring(path.lastIndexOf('/') + 1))) {
        if (wanted == null || wanted.equals(entry.get("status").asText())) {
          if (total >= from && total < from + pageSize) {
            logs.add(entry);
          }
          total++;
        }
      }
      answer.put("total", total);
    } else {
      status = 404;
      answer.put("message", "no such path: " + path);
    }
    byte[] bytes = status > 200 ? answer.get("message").asText().getBytes() : MAPPER.writeValueAsBytes(reply);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }

  private static String param(HttpExchange exchange, String name) {
    return exchange.getRequestURI().getQuery().replaceAll(".*\\b" + name + "=([^&]*).*", "$1");
  }
}

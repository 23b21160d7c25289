import java.util.List;
import java.util.concurrent.CompletionStage;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;

import syvetor.client.validation.EventValidator;
import syvetor.dtos.requests.AppEventsRequestDTO;
import syvetor.dtos.requests.RedisCacheClearDTO;

public class Example {

  public static void main(String[] args) {
    Application app = new GuiceApplicationBuilder().build();
    EventValidator eventValidator = app.injector().instanceOf(EventValidator.class);

    AppEventsRequestDTO events = new AppEventsRequestDTO();
    events.appId = "shop";
    events.events = List.of(Json.newObject().put("name", "login"), Json.newObject().put("name", "checkout"));
    print(eventValidator.validateEvent(events));

    RedisCacheClearDTO.RequestDTO clear = new RedisCacheClearDTO.RequestDTO();
    clear.keys = List.of("shop:login");
    print(eventValidator.redisCacheClear(clear));

    app.asScala().stop();
  }

  private static void print(CompletionStage<?> result) {
    System.out.println(Json.toJson(result.toCompletableFuture().join()));
  }
}

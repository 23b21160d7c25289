/*
 * Builds a Play application with Guice, takes an EventValidator and a WipManagementRestService
 * from its injector, and calls each client once: event validation, cache clearing, WIP ingestion,
 * a WIP data read and a transaction log query. Each call returns a CompletionStage that print
 * waits on before the next call starts, so the calls run strictly one after another.
 */
import java.util.List;
import java.util.concurrent.CompletionStage;

import n_data_integrations.dtos.monitoring.RequestId;
import n_data_integrations.dtos.wip_management.WipDataRequestDTOs;
import n_data_integrations.dtos.wip_management.WipIngestionRequestDTOs;
import n_data_integrations.dtos.wip_management.WipLogsDTOs;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;

import syvetor.client.validation.EventValidator;
import syvetor.client.wip_management.WipManagementRestService;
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

    WipManagementRestService wipManagement = app.injector().instanceOf(WipManagementRestService.class);
    // The same RequestId is passed to both the ingestion call and the data read below.
    RequestId requestId = new RequestId("request-1");
    WipIngestionRequestDTOs.WipIngestionRequestDTO ingestion = new WipIngestionRequestDTOs.WipIngestionRequestDTO();
    ingestion.transactionId = "transaction-1";
    ingestion.events = List.of(Json.newObject().put("lotId", "lot-1"), Json.newObject().put("lotId", "lot-2"));
    print(wipManagement.ingestWipData(ingestion, requestId));

    WipDataRequestDTOs.WipDataRequest wipDataRequest = new WipDataRequestDTOs.WipDataRequest();
    wipDataRequest.lotIds = List.of("lot-1");
    print(wipManagement.getWipData(requestId, wipDataRequest));

    print(wipManagement.transactionLogs("transaction-1", new WipLogsDTOs.LogRequestDTO(), 0, 10));

    // Stops the application through its Scala API; the Future that stop returns is not waited on.
    app.asScala().stop();
  }

  private static void print(CompletionStage<?> result) {
    // join blocks until the stage completes and rethrows a failure wrapped in CompletionException,
    // which ends main before the application is stopped.
    System.out.println(Json.toJson(result.toCompletableFuture().join()));
  }
}

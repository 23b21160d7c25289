/*
 * Starts the event hub stub on a free port, points the n-event-hub-service-url setting at it and
 * builds one Play application that both tests share. Each test takes its clients from the injector
 * and blocks on their results with join. Later calls in a test are expected to see what earlier
 * calls in the same test wrote.
 */
package syvetor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.typesafe.config.ConfigFactory;

import eventhub.EventHubStub;

import java.util.List;
import java.util.concurrent.CompletionException;

import n_data_integrations.dtos.monitoring.RequestId;
import n_data_integrations.dtos.wip_management.WipDataRequestDTOs;
import n_data_integrations.dtos.wip_management.WipIngestionRequestDTOs;
import n_data_integrations.dtos.wip_management.WipLogsDTOs;

import org.junit.BeforeClass;
import org.junit.Test;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;

import syvetor.client.exceptions.ServerException;
import syvetor.client.validation.EventValidator;
import syvetor.client.wip_management.WipManagementRestService;
import syvetor.dtos.requests.AppEventsRequestDTO;
import syvetor.dtos.requests.RedisCacheClearDTO;

public class EventHubClientsTest {

    private static Application app;

    @BeforeClass
    public static void startEventHubAndApplication() throws Exception {
        // Port 0 binds any free port, and getPort reads back the one actually bound.
        System.setProperty("n-event-hub-service-url", "http://localhost:" + EventHubStub.start(0).getAddress().getPort());
        // ConfigFactory.load() caches its result, so the new system property is only seen once
        // that cache is cleared.
        ConfigFactory.invalidateCaches();
        app = new GuiceApplicationBuilder().build();
    }

    @Test
    public void eventsAreSavedWithKeysThatRedisCacheClearClearsAndNeedAnAppId() {
        EventValidator eventValidator = app.injector().instanceOf(EventValidator.class);
        AppEventsRequestDTO request = new AppEventsRequestDTO();
        request.appId = "shop";
        request.events = List.of(Json.newObject().put("name", "login"), Json.newObject().put("name", "checkout"));
        assertTrue(eventValidator.validateEvent(request).toCompletableFuture().join().valid);

        RedisCacheClearDTO.RequestDTO clear = new RedisCacheClearDTO.RequestDTO();
        // Relies on the save above: only the key it produced is expected back, not the never-saved
        // one.
        clear.keys = List.of("shop:login", "shop:never-saved");
        assertEquals(List.of("shop:login"), eventValidator.redisCacheClear(clear).toCompletableFuture().join().clearedKeys);

        // With no appId the call fails, and join wraps the failure in CompletionException, whose
        // cause should be a ServerException mentioning status 400.
        CompletionException e = assertThrows(CompletionException.class,
            () -> eventValidator.validateEvent(new AppEventsRequestDTO()).toCompletableFuture().join());
        assertTrue(e.getCause() instanceof ServerException && e.getCause().getMessage().contains("400"));
    }

    @Test
    public void ingestedWipDataIsReadBackAndLoggedByTransaction() {
        WipManagementRestService wipManagement = app.injector().instanceOf(WipManagementRestService.class);
        RequestId requestId = new RequestId("request-1");
        WipIngestionRequestDTOs.WipIngestionRequestDTO ingestion = new WipIngestionRequestDTOs.WipIngestionRequestDTO();
        ingestion.transactionId = "transaction-1";
        // The third event lacks a lotId, so it is expected to be REJECTED, with results kept in
        // the order the events were sent.
        ingestion.events = List.of(Json.newObject().put("lotId", "lot-1").put("quantity", 5),
            Json.newObject().put("lotId", "lot-2"), Json.newObject());
        assertEquals(List.of("INGESTED", "INGESTED", "REJECTED"),
            wipManagement.ingestWipData(ingestion, requestId).toCompletableFuture().join().stream().map(result -> result.status).toList());

        WipDataRequestDTOs.WipDataRequest wipDataRequest = new WipDataRequestDTOs.WipDataRequest();
        wipDataRequest.lotIds = List.of("lot-1");
        // Reading with the same requestId must return the first event whole, its quantity field
        // included.
        assertEquals(List.of(ingestion.events.get(0)), wipManagement.getWipData(requestId, wipDataRequest).toCompletableFuture().join().data);

        WipLogsDTOs.LogRequestDTO logRequest = new WipLogsDTOs.LogRequestDTO();
        // Two of the three logged results are INGESTED. Paging arguments 1 and 1 return only the
        // second of them, lot-2, while total still counts both.
        logRequest.status = "INGESTED";
        // Comparing JsonNode trees ignores field order in the expected string.
        assertEquals(Json.parse("{\"total\":2,\"logs\":[{\"lotId\":\"lot-2\",\"status\":\"INGESTED\"}]}"),
            Json.toJson(wipManagement.transactionLogs("transaction-1", logRequest, 1, 1).toCompletableFuture().join()));
    }
}

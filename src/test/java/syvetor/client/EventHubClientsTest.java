package syvetor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.typesafe.config.ConfigFactory;

import eventhub.EventHubStub;

import java.util.List;
import java.util.concurrent.CompletionException;

import org.junit.BeforeClass;
import org.junit.Test;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;

import syvetor.client.exceptions.ServerException;
import syvetor.client.validation.EventValidator;
import syvetor.dtos.requests.AppEventsRequestDTO;
import syvetor.dtos.requests.RedisCacheClearDTO;

public class EventHubClientsTest {

    private static Application app;

    @BeforeClass
    public static void startEventHubAndApplication() throws Exception {
        System.setProperty("n-event-hub-service-url", "http://localhost:" + EventHubStub.start(0).getAddress().getPort());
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
        clear.keys = List.of("shop:login", "shop:never-saved");
        assertEquals(List.of("shop:login"), eventValidator.redisCacheClear(clear).toCompletableFuture().join().clearedKeys);

        CompletionException e = assertThrows(CompletionException.class,
            () -> eventValidator.validateEvent(new AppEventsRequestDTO()).toCompletableFuture().join());
        assertTrue(e.getCause() instanceof ServerException && e.getCause().getMessage().contains("400"));
    }
}

/*
 * Posts event and cache-clear requests as JSON to the event hub over Play WS and maps the replies
 * onto response DTOs. Both public methods build the URL from the configured base plus a fixed
 * path, then pass the reply through one shared converter. The converter keeps only 200 replies and
 * throws ServerException for any other status.
 */
package syvetor.client.validation;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.typesafe.config.Config;

import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import javax.inject.Inject;
import javax.inject.Singleton;

import syvetor.client.exceptions.ServerException;
import syvetor.dtos.requests.AppEventsRequestDTO;
import syvetor.dtos.requests.RedisCacheClearDTO;
import syvetor.dtos.responses.EventValidationResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.libs.Json;
import play.libs.ws.WSClient;
import play.libs.ws.WSResponse;

import util.Configurations;

@Singleton
public class EventValidatorImpl implements EventValidator{

    private final WSClient wsClient;

    private static final Logger logger = LoggerFactory.getLogger(EventValidatorImpl.class);
    private static final String EVENT_SENDING_ENDPOINT = "/event_hub/ext/api/v3/event/save";
    private static final String CLEAR_REDIS_KEYS_ENDPOINT = "/event_hub/ext/api/v1/redisCache/clear";

    /**
     * The Config parameter is accepted but not stored; the base URL comes from Configurations on
     * each call instead.
     */
    @Inject
    public EventValidatorImpl(WSClient wsClient, Config config){
        this.wsClient = wsClient;
    }

    @Override
    public CompletionStage<EventValidationResponse> validateEvent(AppEventsRequestDTO request) {
        // The base URL is looked up again on every call, so each request sees the value current at
        // that moment.
        return wsClient.url(getServiceUrl() + EVENT_SENDING_ENDPOINT)
            .post(Json.toJson(request))
            .thenApply(convertResponseWithHandledException(EventValidationResponse.class));

    }

    @Override
    public CompletionStage<RedisCacheClearDTO.ResponseDTO> redisCacheClear(RedisCacheClearDTO.RequestDTO request) {
        return wsClient.url(getServiceUrl() + CLEAR_REDIS_KEYS_ENDPOINT)
            .post(Json.toJson(request))
            .thenApply(convertResponseWithHandledException(RedisCacheClearDTO.ResponseDTO.class));

    }

    private <R> Function<WSResponse, R> convertResponseWithHandledException(Class<R> clazz) {
        // A fresh ObjectMapper is created for each converted reply to map the parsed JSON tree
        // onto the target class.
        return convertResponseWithHandledException(node -> new ObjectMapper().convertValue(node, clazz));
    }

    private <R> Function<WSResponse, R> convertResponseWithHandledException(Function<JsonNode, R> f){
        // Runs inside thenApply, so a thrown ServerException completes the returned stage
        // exceptionally rather than escaping to the caller directly.
        return response -> {
            int status = response.getStatus();
            // Only exactly 200 counts as success; a 201 or 204 reply still takes the error branch
            // and throws.
            if (status == 200) {
                return f.apply(response.asJson());
            } else {
                // The raw body is logged before throwing because the exception message carries
                // only the status code.
                logger.error(response.getBody());
                throw new ServerException("Request failed!.status " + status + " returned from server");
            }
        };
    }

    private String getServiceUrl() {
        return Configurations.getString("n-event-hub-service-url");
    }
}

/*
 * Asynchronous contract for posting an app event for validation and for asking the remote side to
 * clear Redis cache keys.
 */
package syvetor.client.validation;

import com.google.inject.ImplementedBy;

import java.util.concurrent.CompletionStage;

import syvetor.dtos.requests.AppEventsRequestDTO;
import syvetor.dtos.requests.RedisCacheClearDTO;
import syvetor.dtos.responses.EventValidationResponse;

/**
 * Guice falls back to EventValidatorImpl when no explicit binding for this interface exists.
 */
@ImplementedBy(EventValidatorImpl.class)
public interface EventValidator {
    CompletionStage<EventValidationResponse> validateEvent(AppEventsRequestDTO request);
    CompletionStage<RedisCacheClearDTO.ResponseDTO> redisCacheClear(RedisCacheClearDTO.RequestDTO request);

}

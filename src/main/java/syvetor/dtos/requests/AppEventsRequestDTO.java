/*
 * Groups raw JSON events under the app id they belong to.
 */
package syvetor.dtos.requests;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public class AppEventsRequestDTO {
    public String appId;
    public List<JsonNode> events;
}

/*
 * Pairs a transaction id with raw JSON events to ingest, any fields allowed.
 */
package n_data_integrations.dtos.wip_management;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public class WipIngestionRequestDTOs {
  public static class WipIngestionRequestDTO {
    public String transactionId;
    public List<JsonNode> events;
  }
}

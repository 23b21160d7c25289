/*
 * Log query types: a status filter, and a page of entries with a separate total.
 */
package n_data_integrations.dtos.wip_management;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public class WipLogsDTOs {
  public static class LogRequestDTO {
    public String status;
  }

  public static class LogsResponseParsed {
    public int total;
    public List<JsonNode> logs;
  }
}

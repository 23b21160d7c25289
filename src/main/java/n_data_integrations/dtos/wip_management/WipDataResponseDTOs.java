/*
 * Holds WIP data read back as a list of raw JSON nodes with no fixed schema.
 */
package n_data_integrations.dtos.wip_management;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public class WipDataResponseDTOs {
  public static class WipDataResponse {
    public List<JsonNode> data;
  }
}

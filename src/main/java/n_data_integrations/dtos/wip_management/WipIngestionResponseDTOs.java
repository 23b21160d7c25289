/*
 * Per-event ingestion result: the event's lot id and a status string.
 */
package n_data_integrations.dtos.wip_management;

public class WipIngestionResponseDTOs {
  public static class WipIngestionEventResponse {
    public String lotId;
    public String status;
  }
}

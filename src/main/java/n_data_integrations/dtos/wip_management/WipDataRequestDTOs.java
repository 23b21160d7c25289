/*
 * Request holding the list of lot ids a WIP data read is filtered by.
 */
package n_data_integrations.dtos.wip_management;

import java.util.List;

public class WipDataRequestDTOs {
  public static class WipDataRequest {
    public List<String> lotIds;
  }
}

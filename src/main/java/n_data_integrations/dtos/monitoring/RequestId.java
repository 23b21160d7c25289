/*
 * Wraps a request id string; toString returns it unchanged, null included.
 */
package n_data_integrations.dtos.monitoring;

public class RequestId {
  private final String id;

  public RequestId(String id) {
    this.id = id;
  }

  @Override
  public String toString() {
    return id;
  }
}

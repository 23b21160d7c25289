/*
 * Calls the WIP management endpoints of the event hub with Play WS, posting each DTO as JSON. Each
 * method fills the path template with String.format, appends it to the base URL fixed at
 * construction, and converts the JSON reply with one shared ObjectMapper. The reply status is not
 * checked, so any JSON body is mapped, whatever the status.
 */
package syvetor.client.wip_management;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.concurrent.CompletionStage;

import n_data_integrations.dtos.monitoring.RequestId;
import n_data_integrations.dtos.wip_management.WipDataRequestDTOs;
import n_data_integrations.dtos.wip_management.WipDataResponseDTOs;
import n_data_integrations.dtos.wip_management.WipIngestionRequestDTOs;
import n_data_integrations.dtos.wip_management.WipIngestionResponseDTOs;
import n_data_integrations.dtos.wip_management.WipLogsDTOs;

import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

@Singleton
public class WipManagementRestServiceImpl implements WipManagementRestService {

  private final WSClient wsClient;
  private final String serviceUrl;

  /**
   * Shared by every call; ObjectMapper allows concurrent conversions once it is set up.
   */
  private final ObjectMapper objectMapper = new ObjectMapper();

  /**
   * Example: transaction "t1", page 2, pageSize 50 gives
   * "/api/v1/wiplog/transactions/t1?page=2&pageSize=50"; values are inserted without URL encoding.
   */
  private static final String WIP_TRANSACTION_LOG = "/api/v1/wiplog/transactions/%s?page=%s&pageSize=%s";
  private static final String GET_WIP_DATA = "/api/event-hub/wip/getdata?requestId=%s";
  private static final String INGEST_WIP_DATA = "/event-hub/wip/v1/ingestdata?requestId=%s";

  @Inject
  public WipManagementRestServiceImpl(WSClient wsClient) {
    this.wsClient = wsClient;
    // Read once here, so later changes to the configured URL are not seen by this singleton.
    this.serviceUrl = Configurations.getString("n-event-hub-service-url");
  }

  public CompletionStage<WipLogsDTOs.LogsResponseParsed> transactionLogs(String transactionId, WipLogsDTOs.LogRequestDTO requestDTO, int page, int  pageSize){
    String requestUrl = serviceUrl
        + String.format(WIP_TRANSACTION_LOG, transactionId, page, pageSize);
    // A body that is not JSON makes asJson throw, which fails the returned stage.
    return wsClient
        .url(requestUrl)
        .post(Json.toJson(requestDTO))
        .thenApply(
            response -> objectMapper
                .convertValue(response.asJson(), WipLogsDTOs.LogsResponseParsed.class));
  }

  public CompletionStage<WipDataResponseDTOs.WipDataResponse> getWipData(RequestId requestId, WipDataRequestDTOs.WipDataRequest requestDto){
    // The query value is whatever RequestId.toString returns.
    String requestUrl = serviceUrl
        + String.format(GET_WIP_DATA, requestId.toString());
    return wsClient
        .url(requestUrl)
        .post(Json.toJson(requestDto))
        .thenApply(
            response -> objectMapper
                .convertValue(response.asJson(), WipDataResponseDTOs.WipDataResponse.class));
  }

  public CompletionStage<List<WipIngestionResponseDTOs.WipIngestionEventResponse>> ingestWipData(WipIngestionRequestDTOs.WipIngestionRequestDTO requestDto, RequestId requestId){
    String requestUrl = serviceUrl
        + String.format(INGEST_WIP_DATA, requestId.toString());
    // The anonymous TypeReference keeps the generic element type, so elements become
    // WipIngestionEventResponse objects instead of plain maps.
    TypeReference<List<WipIngestionResponseDTOs.WipIngestionEventResponse>> listType =
        new TypeReference<List<WipIngestionResponseDTOs.WipIngestionEventResponse>>(){};
    return wsClient
        .url(requestUrl)
        .post(Json.toJson(requestDto))
        .thenApply(
            response -> objectMapper
                .convertValue(response.asJson(), listType));
   }


}

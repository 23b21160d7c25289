/*
 * Asynchronous client contract for the WIP management endpoints: paged transaction logs, fetching
 * WIP data and ingesting WIP data.
 */
package syvetor.client.wip_management;

import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.concurrent.CompletionStage;

import n_data_integrations.dtos.monitoring.RequestId;
import n_data_integrations.dtos.wip_management.WipDataRequestDTOs;
import n_data_integrations.dtos.wip_management.WipDataResponseDTOs;
import n_data_integrations.dtos.wip_management.WipIngestionRequestDTOs;
import n_data_integrations.dtos.wip_management.WipIngestionResponseDTOs;
import n_data_integrations.dtos.wip_management.WipLogsDTOs;

@ImplementedBy(WipManagementRestServiceImpl.class)
public interface WipManagementRestService {

  /**
   * page and pageSize select one slice of the logs for the given transaction id.
   */
  CompletionStage<WipLogsDTOs.LogsResponseParsed> transactionLogs(String transactionId, WipLogsDTOs.LogRequestDTO requestDTO,
      int page, int  pageSize);

  /**
   * The request id travels in the query string and the DTO in the body.
   */
  CompletionStage<WipDataResponseDTOs.WipDataResponse> getWipData(RequestId requestId, WipDataRequestDTOs.WipDataRequest requestDto);

  /**
   * Completes with one response per ingestion event.
   */
  CompletionStage<List<WipIngestionResponseDTOs.WipIngestionEventResponse>> ingestWipData(WipIngestionRequestDTOs.WipIngestionRequestDTO requestDto,
      RequestId requestId);
}

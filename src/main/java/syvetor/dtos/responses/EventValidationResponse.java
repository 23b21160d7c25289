/*
 * Validation result: a valid flag plus a list of error messages.
 */
package syvetor.dtos.responses;

import java.util.List;

public class EventValidationResponse {
    public boolean valid;
    public List<String> errors;
}

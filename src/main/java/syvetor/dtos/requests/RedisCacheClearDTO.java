/*
 * Cache clear request listing keys, and response listing the keys reported as cleared.
 */
package syvetor.dtos.requests;

import java.util.List;

public class RedisCacheClearDTO {
    public static class RequestDTO {
        public List<String> keys;
    }

    public static class ResponseDTO {
        public List<String> clearedKeys;
    }
}

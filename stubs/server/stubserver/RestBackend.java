/*
 * Stand-in for the app's REST backend (Task._URL + path + ".json"): each endpoint computes its answer from
 * the request and the in-memory state, in the envelope ExecResult reads (code, errorMsg, result).
 */
package stubserver;

import java.util.Map;

public class RestBackend {

    /** path: the endpoint without the base URL and ".json", e.g. "user/checkVersion". */
    public String handle(String path, Map<String, String> params) {
        return "{\"code\":\"404\",\"errorMsg\":\"unknown endpoint " + path + "\",\"result\":null}";
    }
}

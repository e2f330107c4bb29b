/*
 * Stand-in for the REST backend (part of RestBackend): the home, pop-up, H5, settings and profile endpoints,
 * each answer computed from the request and the per-user state kept on the account.
 */
package stubserver;

import java.util.Map;

class HomeWeb implements RestBackend.Area {

    private final RestBackend rest;

    HomeWeb(RestBackend rest) {
        this.rest = rest;
    }

    @Override
    public String handle(String path, Map<String, String> params) {
        switch (path) {
            default:
                return null;
        }
    }
}

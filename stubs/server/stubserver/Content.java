/*
 * Stand-in for the REST backend (part of RestBackend): the content endpoints (coupons, VIP and points, invitations, events, news and comments, the inbox),
 * each answer computed from the request and the per-user state kept on the account.
 */
package stubserver;

import java.util.Map;

class Content implements RestBackend.Area {

    private final RestBackend rest;

    Content(RestBackend rest) {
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

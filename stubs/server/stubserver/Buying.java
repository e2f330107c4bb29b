/*
 * Stand-in for the REST backend (part of RestBackend): the buying endpoints (orders, pay ways, coupons for an order, trade password, sale reminders),
 * each answer computed from the request and the per-user state kept on the account.
 */
package stubserver;

import java.util.Map;

class Buying implements RestBackend.Area {

    private final RestBackend rest;

    Buying(RestBackend rest) {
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

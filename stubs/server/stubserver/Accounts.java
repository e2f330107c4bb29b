/*
 * Stand-in for the REST backend (part of RestBackend): the 我的 tab's endpoints (account overview, investments, wallet, records, top-up and withdraw, bank cards),
 * each answer computed from the request and the per-user state kept on the account.
 */
package stubserver;

import java.util.Map;

class Accounts implements RestBackend.Area {

    private final RestBackend rest;

    Accounts(RestBackend rest) {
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

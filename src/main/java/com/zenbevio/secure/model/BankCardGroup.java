/*
 * Holds the state of one payment, shared between the service and the screens: the order, the trade
 * state, the user query and the result. The result can be set only once.
 */
package com.zenbevio.secure.model;

/**
 * One payment in progress: the merchant's order, the trade state and, once known, the result that
 * PayService's binder hands back to the merchant.
 */
public class BankCardGroup {
    private PayInfo payInfo;
    private TradeInfo tradeInfo;
    private UserQuery userQuery;
    /**
     * volatile, so getResult, which is not synchronized, sees a result set on another thread.
     */
    private volatile PayResult result;

    /** The first result ends the payment; later ones are ignored. */
    public synchronized void onResult(PayResult result) {
        // A call with null leaves the slot empty, so a later call can still fill it.
        if (this.result == null) {
            this.result = result;
        }
    }

    public PayResult getResult() {
        return result;
    }

    public TradeInfo getTradeInfo() {
        return tradeInfo;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void setTradeInfo(TradeInfo tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    public void setUserQuery(UserQuery userQuery) {
        this.userQuery = userQuery;
    }
}

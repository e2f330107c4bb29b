package com.zenvirio.mars.bean;

/**
 * Bank information for a card-number prefix (user/bankMessage.json); the server fields are not read by the app.
 */
public class BankMessageBean extends BaseBean {
}

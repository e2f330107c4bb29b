package com.zenvirio.mars.bean;

/**
 * One row of the fund record (user/fundRecordDetail); the app reads none of its fields.
 */
public class MoneyRecordBean extends BaseBean {
}

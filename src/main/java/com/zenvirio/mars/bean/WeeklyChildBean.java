package com.zenvirio.mars.bean;

/**
 * One award log entry of a weekly group; the same entry as ExchangeBean.
 */
public class WeeklyChildBean extends ExchangeBean {
}

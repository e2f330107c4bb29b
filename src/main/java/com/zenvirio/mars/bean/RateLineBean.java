/*
 * One point of a rate line: addTime kept as text, and a float rate.
 */
package com.zenvirio.mars.bean;

/**
 * description:利率走势
 */
public class RateLineBean extends BaseBean {
    private static final long serialVersionUID = 1370210909921899508L;
    public String addTime;
    public float rate;
}

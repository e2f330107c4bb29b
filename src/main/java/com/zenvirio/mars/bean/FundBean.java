/*
 * Holds only a description string, serialized through BaseBean.
 */
package com.zenvirio.mars.bean;

/**
 * 基金加息bean
 */
public class FundBean extends BaseBean {
    public String description;
}

package com.zenvirio.mars.bean;

/**
 * Consumer hotline answer (message/getConsumerHotlineV114); the app reads none of its fields.
 */
public class ConsBean extends BaseBean {
}

package com.zenvirio.mars.bean;

/**
 * Answer of the share notice (user/share); the app reads none of its fields.
 */
public class ShareResultBean extends BaseBean {
}

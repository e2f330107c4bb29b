/*
 * Adds no members; any state or behavior comes from BaseBean.
 */
package com.zenvirio.mars.bean;

public class MobileBean extends BaseBean{
}

/*
 * Wraps a single list of RedBean records in the lists field.
 */
package com.zenvirio.mars.bean;

import java.util.List;

public class RedHeadBean extends BaseBean{
    public List<RedBean> lists;
}

/*
 * Serializable root that the beans here extend, with a no-argument constructor.
 */
package com.zenvirio.mars.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{
    private static final long serialVersionUID = -1653014188878954360L;

    public BaseBean() {
    }

}

/*
 * Holds the user number returned by the user query.
 */
package com.zenbevio.secure.model;

/**
 * The answer of the user query (sign mode): the gateway's user number.
 */
public class UserQuery {
    public String userNo = "";
}

/*
 * Generic reply: reCode, reMsg, an int total and an untyped List<?> data.
 */
package com.melratec.mate.network.entity;

import java.util.List;

public class ServerResponseEntity {

    public String reCode;
    public String reMsg;
    public int total;
    public List<?> data;
}

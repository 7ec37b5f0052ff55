/*
 * Gson maps the VIP state at the top level, with no data wrapper: busCode, a message, status, and
 * mem with the member's nick and header.
 */
package com.melratec.mate.network.entity;

/**
 * The user's VIP state: status "1" is an active VIP; msg describes the membership.
 */
public class UserVipEntity {
    private String busCode;
    private String msg;
    /**
     * Text, so the check is "1".equals(status), which also treats a missing status as not VIP.
     */
    private String status;
    private MemBean mem;

    public String getBusCode() {
        return busCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public MemBean getMem() {
        return mem;
    }

    public static class MemBean {
        private String nick;
        private String header;

        public String getNick() {
            return nick;
        }

        public String getHeader() {
            return header;
        }
    }
}

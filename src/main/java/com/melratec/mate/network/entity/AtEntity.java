package com.melratec.mate.network.entity;

import android.text.TextUtils;

/**
 * A user mentioned with "@" in a comment, and where the mention sits in the edit text. Two
 * mentions are equal when they name the same user, so a user is mentioned only once.
 */
public class AtEntity {
    public String userId;
    public String userName;
    private int start;
    private int end;

    public AtEntity(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AtEntity)) {
            return false;
        }
        return TextUtils.equals(userId, ((AtEntity) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}

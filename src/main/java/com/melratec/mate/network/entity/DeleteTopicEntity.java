package com.melratec.mate.network.entity;

/**
 * Reply to deleting a topic.
 */
public class DeleteTopicEntity {
    private String reCode;

    public String getReCode() {
        return reCode;
    }
}

/*
 * Carries a written topic's add time, topic id, content and image, all as strings.
 */
package com.melratec.mate.utils.rx;

public class WriteTopicEvent {
    public String addtime, topicid, content, img;

    public WriteTopicEvent(String addtime, String topicid, String content, String img) {
        this.addtime = addtime;
        this.topicid = topicid;
        this.content = content;
        this.img = img;
    }
}

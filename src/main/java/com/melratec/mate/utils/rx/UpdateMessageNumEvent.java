package com.melratec.mate.utils.rx;

/** A message category (key) and the number of its messages just read. */
public class UpdateMessageNumEvent {
    private String key;
    private int num;

    public UpdateMessageNumEvent(String key, int num) {
        this.key = key;
        this.num = num;
    }

    public String getKey() {
        return key;
    }

    public int getNum() {
        return num;
    }
}

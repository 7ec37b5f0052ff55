/*
 * Holds a tab's name and key as public, mutable fields.
 */
package com.melratec.mate.bean;

public class RecommendTabBean {
    public String name;
    public String key;

    public RecommendTabBean(String name, String key) {
        this.name = name;
        this.key = key;
    }
}

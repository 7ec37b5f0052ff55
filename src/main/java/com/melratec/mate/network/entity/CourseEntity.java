/*
 * Adds top-level url and shareUrl strings to the fields inherited from BaseEntity.
 */
package com.melratec.mate.network.entity;

public class CourseEntity extends BaseEntity {

    public String url;
    public String shareUrl;
}

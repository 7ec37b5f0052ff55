/*
 * Extends BaseEntity with a single color string, readable through getColor and with no setter.
 */
package com.melratec.mate.network.newentity;

import com.melratec.mate.network.entity.BaseEntity;

public class VipExclusiveColorEntity extends BaseEntity {
    private String color;
    public String getColor() {
        return color;
    }
}

/*
 * Reuses all of LoginEntity's fields unchanged under its own type name.
 */
package com.melratec.mate.network.entity;

public class AdTemplateEntity extends LoginEntity {
}

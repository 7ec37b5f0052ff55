/*
 * Declares an empty class with no fields or behaviour.
 */
package com.melratec.mate.network.entity;

public class MaterialTemplateEntity {
}

/*
 * Empty class with no members, so only its type carries meaning.
 */
package com.melratec.mate.utils.rx;

public class LikeEvent {
}

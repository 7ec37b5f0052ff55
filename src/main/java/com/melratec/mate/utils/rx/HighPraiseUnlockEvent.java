package com.melratec.mate.utils.rx;

/**
 * @ClassName: HighPraiseUnlockEvent
 */
public class HighPraiseUnlockEvent {
}

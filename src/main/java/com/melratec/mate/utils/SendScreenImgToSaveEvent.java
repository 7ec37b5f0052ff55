package com.melratec.mate.utils;

/** Asks the diary editor to render its page image for saving. */
public class SendScreenImgToSaveEvent {
}

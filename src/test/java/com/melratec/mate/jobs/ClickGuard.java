package com.melratec.mate.jobs;

import java.lang.reflect.Field;

/**
 * ButterKnife's bound clicks share one static guard that a click closes and a posted runnable opens
 * again; a test that ends right after such a click leaves it closed, since the next test starts
 * with a fresh main looper. Opening it before each test keeps the tests independent.
 */
final class ClickGuard {

    private ClickGuard() {
    }

    static void open() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}

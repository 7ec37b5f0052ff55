/*
 * Runs tasks on one app-wide fixed pool with as many threads as processors, but at least two;
 * tasks beyond that wait in its queue.
 */
package com.melratec.mate.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work on one shared pool. */
public class ThreadPoolUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}

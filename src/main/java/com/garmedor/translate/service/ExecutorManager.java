package com.garmedor.translate.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background executor (one thread, so submitted work runs in order).
 */
public class ExecutorManager {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("translate-worker"));

    public static ExecutorService getExecutor() {
        return executor;
    }
}

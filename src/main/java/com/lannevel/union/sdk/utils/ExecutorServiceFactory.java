/*
 * Keeps named fixed thread pools in a static map; this class never shuts them down.
 */
package com.lannevel.union.sdk.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pool per key, made on first use and reused after.
 */
public final class ExecutorServiceFactory {

    private static final Map<String, ExecutorService> POOLS = new HashMap<>();

    private ExecutorServiceFactory() {
    }

    /**
     * threads counts only on the first call for a key: ("x", 2) followed by ("x", 8) returns the
     * same 2-thread pool.
     */
    public static synchronized ExecutorService getThreadPool(String key, int threads) {
        ExecutorService pool = POOLS.get(key);
        if (pool == null) {
            pool = Executors.newFixedThreadPool(threads);
            POOLS.put(key, pool);
        }
        return pool;
    }
}

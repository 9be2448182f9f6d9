/*
 * Returns one shared pool of five fixed threads, created by the holder class only on the first
 * getInstance call and reused afterward.
 */
package com.ixnoza.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    private final static int threadCount = 3 * Runtime.getRuntime().availableProcessors() + 2;

    private static class SingleHolder{
        private static ExecutorService executorService = Executors.newFixedThreadPool(5);
    }

    public static ExecutorService getInstance(){
        return SingleHolder.executorService;
    }

}

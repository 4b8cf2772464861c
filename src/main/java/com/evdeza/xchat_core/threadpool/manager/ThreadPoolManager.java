/*
 * Keeps each submitted task's Future in a concurrent map keyed by the task object, so a later
 * removeTask can find and cancel it.
 */
package com.evdeza.xchat_core.threadpool.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs each task on a pool thread; a removed task is dropped if it has not started, or
 * interrupted if it runs.
 */
public class ThreadPoolManager {

    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * ThreadTaskObject does not override equals, so keys compare by identity unless a subclass
     * does. Adding an equal task twice keeps only the newer Future.
     */
    private final Map<ThreadTaskObject, Future<?>> futures = new ConcurrentHashMap<>();

    public void addTask(final ThreadTaskObject task) {
        futures.put(task, executor.submit(() -> {
            try {
                task.run();
            } finally {
                futures.remove(task);
            }
        }));
    }

    public void removeTask(ThreadTaskObject task) {
        Future<?> future = futures.remove(task);
        if (future != null) {
            future.cancel(true);
        }
    }
}

/*
 * Gives the whole app one shared ThreadPoolManager, created when this class loads.
 */
package com.evdeza.xchat_core.threadpool;

import com.evdeza.xchat_core.threadpool.manager.ThreadPoolManager;

public class ThreadPoolFactory {

    private static final ThreadPoolManager threadPoolManager = new ThreadPoolManager();

    public static ThreadPoolManager getThreadPoolManager() {
        return threadPoolManager;
    }
}

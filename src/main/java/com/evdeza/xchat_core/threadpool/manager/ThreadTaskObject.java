/*
 * The base run does nothing, so only a subclass's run does real work.
 */
package com.evdeza.xchat_core.threadpool.manager;

/**
 * 线程池任务，子类重写run
 */
public class ThreadTaskObject implements Runnable {

    @Override
    public void run() {
    }
}

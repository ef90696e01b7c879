package com.valvaria.launcher.common;

import java.util.ArrayList;

/**
 * Manager to add and stop threads.
 */
public class ThreadManager {
    private static final ThreadManager manager = new ThreadManager();

    /**
     * Returns a thread manager.
     * @return thread manager.
     */
    public static ThreadManager getManager() {
        return manager;
    }

    /**
     * Not synchronized; adding from several threads at once, or during stop, needs outside
     * locking.
     */
    private final ArrayList<Thread> threads = new ArrayList<>();

    /**
     * Adds a new runnable and returns a new thread.
     * @param runnable a new runnable
     * @return a new thread
     */
    public Thread add(Runnable runnable) {
        // The thread is created but not started; the caller must start it.
        final Thread thread = new Thread(runnable);
        threads.add(thread);
        return thread;
    }

    /**
     * Adds a new thread.
     * @param thread a new thread
     */
    public void add(Thread thread) {
        threads.add(thread);
    }

    /**
     * Stops all threads.
     */
    public void stop() {
        // Only threads registered through add are stopped; the list is never cleared, so stopped
        // threads stay and a second call visits them again.
        for (Thread thread: threads) {
            thread.stop();
        }
    }
}

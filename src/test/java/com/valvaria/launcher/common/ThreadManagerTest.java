/*
 * Checks that ThreadManager.stop ends a thread created through add. The thread spins forever, so
 * it is dead after a join of up to ten seconds only if stop ended it.
 */
package com.valvaria.launcher.common;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ThreadManagerTest {

    @Test
    public void stopEndsTheThreadsItStarted() throws InterruptedException {
        ThreadManager manager = new ThreadManager();
        Thread thread = manager.add(() -> {
            while (true) {
                Thread.onSpinWait();
            }
        });
        thread.start();
        assertTrue(thread.isAlive());
        manager.stop();
        thread.join(10000);
        assertFalse(thread.isAlive());
    }
}

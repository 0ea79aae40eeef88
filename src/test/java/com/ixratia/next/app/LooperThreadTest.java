/*
 * Checks that a LooperThread started with an empty LooperOwner stays alive and blocked waiting,
 * rather than ending.
 */
package com.ixratia.next.app;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LooperThreadTest extends AppTestBase {

    @Test
    public void keepsLoopingAfterStart() {
        LooperThread thread = new LooperThread(new LooperOwner() {
        });
        // Made a daemon so the idle looping thread never keeps the test JVM from exiting.
        thread.setDaemon(true);
        thread.start();
        // prepared its looper and now waits in Looper.loop() for messages
        waitUntil(() -> thread.getState() == Thread.State.WAITING || thread.getState() == Thread.State.TIMED_WAITING);
        assertTrue(thread.isAlive());
    }
}

/*
 * Runs a Looper message loop on its own thread and keeps the owner passed in.
 */
package com.ixratia.next.app;

import android.os.Looper;

class LooperThread extends Thread {
    final LooperOwner owner;

    LooperThread(LooperOwner looperOwner) {
        owner = looperOwner;
    }

    @Override
    public void run() {
        Looper.prepare();
        Looper.loop();
    }
}

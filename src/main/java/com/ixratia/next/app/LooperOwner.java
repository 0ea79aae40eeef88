package com.ixratia.next.app;

/**
 * Owner of a LooperThread.
 */
interface LooperOwner {
}

package com.ixratia.next.app.state;

/**
 * EventBus event: the collection header was dragged away.
 */
public class StateHelper {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixratia.next.app.widget;

public class EmptyWidget {
}

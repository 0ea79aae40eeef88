/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.ixratia.next.app.adapter;

class AdapterStub {
}

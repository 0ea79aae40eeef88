/*
 * Declares an empty package-private class with no members.
 */
package com.ixratia.next.app.utils;

class UtilsPlaceholder {
}

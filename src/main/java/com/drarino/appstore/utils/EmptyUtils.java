/*
 * Declares an empty package-private class with no members.
 */
package com.drarino.appstore.utils;

class EmptyUtils {
}

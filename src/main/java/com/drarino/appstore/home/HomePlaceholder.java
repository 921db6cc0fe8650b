/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.drarino.appstore.home;

class HomePlaceholder {

}

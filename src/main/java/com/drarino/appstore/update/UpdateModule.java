/*
 * Declares an empty public class with no fields or methods.
 */
package com.drarino.appstore.update;

public class UpdateModule {
}

/*
 * Declares no fields or methods, so it only has the implicit default constructor.
 */
package com.drarino.appstore;

public final class ReservedHolder {
}

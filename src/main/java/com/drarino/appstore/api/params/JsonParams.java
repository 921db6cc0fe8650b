/*
 * Request payload contract: implementations return their JSON text from toString.
 */
package com.drarino.appstore.api.params;

public interface JsonParams {
    public String toString();
}

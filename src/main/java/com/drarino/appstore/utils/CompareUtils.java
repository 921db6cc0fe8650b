/*
 * Compares two longs directly, returning -1, 0 or 1, so extreme values such as Long.MIN_VALUE
 * cannot overflow as a subtraction would.
 */
package com.drarino.appstore.utils;

public class CompareUtils {
    public static int compareLongs(long left, long rigth){
        if(left < rigth){
            return -1;
        }else if (left == rigth){
            return 0;
        }else{
            return 1;
        }
    }
}

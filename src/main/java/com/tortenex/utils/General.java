/*
 * Holds a public, non-final tag string that defaults to "QXZSDK".
 */
package com.tortenex.utils;

public class General {

    public static String LOG_TAG = "QXZSDK";
}

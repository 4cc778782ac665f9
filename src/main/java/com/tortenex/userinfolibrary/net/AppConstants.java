/*
 * Base address that request paths are appended to; it ends in a slash.
 */
package com.tortenex.userinfolibrary.net;

public interface AppConstants {

    String BASE_URL =  "http://sdk.example/mgc/";

}

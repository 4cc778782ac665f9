/*
 * Callback through which SDK init, login and payment report their outcome.
 */
package com.tortenex.qxzapi;

public interface QxzSdkApiResult
{
    public void onSuccess(); 
    public void onFailure(String szError); 
}

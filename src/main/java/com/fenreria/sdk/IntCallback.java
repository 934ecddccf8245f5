/*
 * Single-method listener that receives one int state code through onResult.
 */
package com.fenreria.sdk;

public interface IntCallback {

    void onResult(int stateCode);
}

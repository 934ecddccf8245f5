/*
 * Single-method contract for cancelling an operation through a handle the caller holds.
 */
package com.fenreria.sdk;

public interface Cancellable {

  public void cancel();

}

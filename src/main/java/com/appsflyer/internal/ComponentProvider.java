/*
 * Declares accessors that hand out five component instances by type.
 */
package com.appsflyer.internal;

public interface ComponentProvider {

    bs configValues();

    ax deviceInfo();

    bp config();

    bh session();

    n_2 tracker();
}

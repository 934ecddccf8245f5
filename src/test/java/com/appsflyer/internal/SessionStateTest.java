/*
 * Checks that SessionState reports a first session while its prefs hold no launch count, and not
 * once the count key is 1. commit writes synchronously, so the next read sees the new count.
 */
package com.appsflyer.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionStateTest {

    @Test
    public void firstSessionOnlyWhileTheSdkLaunchCountIsZero() {
        SessionState state = new SessionState(RuntimeEnvironment.getApplication());
        assertTrue(state.isFirstSession());
        state.prefs.edit().putInt("appsFlyerCount", 1).commit();
        assertFalse(state.isFirstSession());
    }
}

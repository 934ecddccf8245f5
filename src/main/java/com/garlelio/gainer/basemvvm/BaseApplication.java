/*
 * Application class that hands itself to AppContext.init at startup, then disables DebugLog
 * output.
 */
package com.garlelio.gainer.basemvvm;

import androidx.multidex.MultiDexApplication;

import util.AppContext;
import util.DebugLog;

public class BaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        DebugLog.setEnabled(false);
    }
}

/*
 * Holds the settings screen's cache size text as an observable field, which starts at "0B" until
 * SettingActivity sets the measured value.
 */
package com.garlelio.gainer.rwapp.ui.setting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.garlelio.gainer.basemvvm.BaseViewModel;

public class SettingViewModel extends BaseViewModel {

    public ObservableField<String> cacheSize = new ObservableField<>("0B");

    public SettingViewModel(@NonNull Application application) {
        super(application);
    }
}

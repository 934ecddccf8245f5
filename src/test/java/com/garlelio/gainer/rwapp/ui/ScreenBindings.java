package com.garlelio.gainer.rwapp.ui;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;

/** Until the app's mapper is in the build: each layout gets the binding the mapper names after it. */
public final class ScreenBindings {
    public static void map() throws Exception {
        Field mapper = DataBindingUtil.class.getDeclaredField("sMapper");
        mapper.setAccessible(true);
        ((MergedDataBinderMapper) mapper.get(null)).addMapper(new com.chad.library.DataBinderMapperImpl() {
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent c, View view, int layoutId) {
                StringBuilder name = new StringBuilder("com.garlelio.gainer.rwapp.databinding.");
                for (String part : view.getResources().getResourceEntryName(layoutId).split("_")) {
                    name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
                }
                try {
                    return (ViewDataBinding) Class.forName(name + "BindingImpl")
                            .getConstructor(DataBindingComponent.class, View.class).newInstance(c, view);
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
        });
    }
}

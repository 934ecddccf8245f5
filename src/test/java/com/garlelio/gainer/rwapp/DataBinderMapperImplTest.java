/*
 * Inflates every layout listed in the data binding mapper's key table into a view without a
 * parent. It checks that the binding class created matches the name derived from the layout's key.
 */
package com.garlelio.gainer.rwapp;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    /** Each layout's root tag is the one the mapper checks, and its views are where its binding looks. */
    @Test
    public void everyLayoutTheMapperNamesInflatesIntoItsOwnBinding() {
        AppContext.init(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        for (Map.Entry<String, Integer> layout : DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.entrySet()) {
            ViewDataBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), layout.getValue(), null, false);
            StringBuilder name = new StringBuilder();
            // The regex strips a leading "layout/" and a trailing "_0", and each underscore part
            // is capitalised. For example, "layout/activity_main_0" becomes "ActivityMain", giving
            // an expected class of "ActivityMainBindingImpl".
            for (String part : layout.getKey().replaceAll("^layout/|_0$", "").split("_")) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            assertEquals(name + "BindingImpl", binding.getClass().getSimpleName());
        }
    }
}

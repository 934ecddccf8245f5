/*
 * Checks that a bar with no tabs still measures to the exact 320px it is given, and that calling
 * setItems again with the same two tabs replaces the earlier set instead of adding to it.
 */
package com.garlelio.gainer.rwapp.view.bottomtab;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

@RunWith(RobolectricTestRunner.class)
public class CustomItemLayoutTest {

    @Test
    public void anEmptyBarMeasuresAndTabsSetAgainReplaceTheOldOnes() {
        Context context = RuntimeEnvironment.getApplication();
        CustomItemLayout bar = new CustomItemLayout(context);
        int spec = View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY);
        bar.measure(spec, spec);
        assertEquals(320, bar.getMeasuredWidth());
        List<BaseTabItem> tabs = Arrays.asList(new BaseBottomTab(context), new BaseBottomTab(context));
        bar.setItems(tabs, false, 0);
        // Same list a second time: four children would mean the old tabs had been kept.
        bar.setItems(tabs, false, 0);
        assertEquals(2, bar.getChildCount());
    }
}

/*
 * Shows a guide over a single target view and checks how it closes: with auto-dismiss off, a tap
 * on the mask is consumed but leaves the guide up, while a click on the step's card dismisses it
 * and fires the listener once for shown and once for dismissed.
 */
package com.garlelio.gainer.rwapp.view.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import guide.GuideStepTwo;

@RunWith(RobolectricTestRunner.class)
public class GuideHelperTest {

    @Test
    public void aTapOnTheStepCardClosesTheGuideAndTellsTheListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View target = new View(activity);
        activity.setContentView(target);
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<String> events = new ArrayList<>();
        GuideStepTwo step = new GuideStepTwo();
        GuideHelper guide = new GuideBuilder().setTargetView(target).setAutoDismiss(false)
                .setOnVisibilityChangedListener(new GuideBuilder.GuideListener() {
                    @Override public void onShown() { events.add("shown"); }
                    @Override public void onDismiss() { events.add("dismissed"); }
                }).addComponent(step).createGuide();
        // The step gets the guide it belongs to before show, since the click on its card is what
        // dismisses that guide.
        step.setGuide(guide);
        guide.show(activity);
        // The guide's mask is added to the content frame after the target, at index 1.
        ViewGroup mask = (ViewGroup) content.getChildAt(1);
        assertTrue(mask.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)));
        assertEquals(2, content.getChildCount());

        mask.getChildAt(0).performClick();
        assertEquals(List.of("shown", "dismissed"), events);
        // Dismissal removes the mask, leaving only the target.
        assertEquals(1, content.getChildCount());
    }
}

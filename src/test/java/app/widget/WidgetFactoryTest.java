/*
 * Checks which widget class WidgetFactory creates for each interaction type string. It also checks
 * that types 16 and 18 expose inner layouts whose clicks reach the click listener on the host
 * DynamicBaseWidget. Each config is parsed by Gson from a one-field JSON string, and Gson's
 * lenient parsing accepts the single quotes.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.garlelio.gainer.rwapp.R;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.InteractionConfig;

@RunWith(RobolectricTestRunner.class)
public class WidgetFactoryTest {

    @Test
    public void eachInteractionTypeGetsItsWidget() {
        Context context = RuntimeEnvironment.getApplication();
        DynamicBaseWidget widget = new DynamicBaseWidget(context, 300, 200);
        // Several types share a class: 6 and 11 press, 5 and 12 slide right, 7 and 14 hand long
        // press, 9 and 16 shake, 17 and 18 wriggle.
        Map<String, Class<?>> kinds = Map.ofEntries(Map.entry("2", CircleLongPressWidget.class),
                Map.entry("5", SlideRightWidget.class), Map.entry("6", PressInteractWidget.class),
                Map.entry("7", HandLongPressWidget.class), Map.entry("8", PressButtonWidget.class),
                Map.entry("9", ShakeWidget.class), Map.entry("11", PressInteractWidget.class),
                Map.entry("12", SlideRightWidget.class), Map.entry("13", SlideUpWidget.class),
                Map.entry("14", HandLongPressWidget.class), Map.entry("16", ShakeWidget.class),
                Map.entry("17", WriggleGuideWidget.class), Map.entry("18", WriggleGuideWidget.class));
        kinds.forEach((type, kind) -> {
            InteractionConfig config = new Gson().fromJson("{'interactType':'" + type + "'}", InteractionConfig.class);
            // The type string is the assertion message, so a failure names the type that got the
            // wrong widget.
            assertTrue(type, kind.isInstance(WidgetFactory.create(context, widget, config, 0, 0)));
        });
    }

    @Test
    public void types16And18ShowTheirInnerLayoutAndClickThroughIt() {
        Context context = RuntimeEnvironment.getApplication();
        DynamicBaseWidget widget = new DynamicBaseWidget(context, 300, 200);
        AtomicInteger clicks = new AtomicInteger();
        widget.setOnClickListener(v -> clicks.incrementAndGet());
        Gson gson = new Gson();
        ShakeWidget shake = (ShakeWidget) WidgetFactory.create(context, widget, gson.fromJson("{'interactType':'16'}", InteractionConfig.class), 0, 0);
        WriggleGuideWidget wriggle = (WriggleGuideWidget) WidgetFactory.create(context, widget, gson.fromJson("{'interactType':'18'}", InteractionConfig.class), 0, 0);
        // performClick returns true only when a listener ran; the count of two shows that both
        // inner layouts pass the click on to the host widget's listener.
        assertTrue(shake.getView().getShakeLayout().performClick());
        assertTrue(wriggle.getView().getWriggleLayout().performClick());
        assertEquals(2, clicks.get());
        // Pins the generated value of the style-17 top text string, whose text type 18's top view
        // is then expected to show.
        assertEquals(0x7f11026e, R.string.tt_splash_wriggle_top_text_style_17);
        assertEquals(context.getString(R.string.tt_splash_wriggle_top_text_style_17), wriggle.getView().getTopTextView().getText().toString());
    }
}

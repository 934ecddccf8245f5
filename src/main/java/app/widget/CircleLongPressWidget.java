/*
 * Wraps a CircleLongPressView as an interaction guide, sized 180 dp on each side, centred through
 * FrameLayout params and showing the guide text from the config. start and stop forward to the
 * view's a and b.
 */
package app.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.widget.CircleLongPressView;

import model.InteractionConfig;
import util.DensityUtils;

public class CircleLongPressWidget implements InteractWidget<CircleLongPressView> {

    public CircleLongPressView view;

    public CircleLongPressWidget(Context context, DynamicBaseWidget widget, InteractionConfig data) {
        view = new CircleLongPressView(context);
        // Width and height are both converted from 180 dp, so the view stays square on any screen
        // density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(context, 180F),
                DensityUtils.dpToPx(context, 180F));
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        view.setGuideText(data.getGuideText());
    }

    @Override
    public CircleLongPressView getView() {
        return view;
    }

    @Override
    public void start() {
        view.a();
    }

    @Override
    public void stop() {
        view.b();
    }
}

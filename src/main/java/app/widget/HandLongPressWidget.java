/*
 * Wraps a HandLongPressView as an interaction guide, sized 180 dp on each side, centred through
 * FrameLayout params and showing the guide text from the config. start and stop forward to the
 * view's b and e.
 */
package app.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.widget.HandLongPressView;

import model.InteractionConfig;
import util.DensityUtils;

public class HandLongPressWidget implements InteractWidget<HandLongPressView> {

    public HandLongPressView view;

    public HandLongPressWidget(Context context, DynamicBaseWidget widget, InteractionConfig data) {
        view = new HandLongPressView(context);
        // Both sides use the same 180 dp value, so the view stays square on any screen density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(context, 180F),
                DensityUtils.dpToPx(context, 180F));
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        view.setGuideText(data.getGuideText());
    }

    @Override
    public HandLongPressView getView() {
        return view;
    }

    @Override
    public void start() {
        view.b();
    }

    @Override
    public void stop() {
        view.e();
    }
}

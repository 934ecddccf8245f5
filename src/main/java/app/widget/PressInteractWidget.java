/*
 * Wraps a PressInteractView as an interaction guide, sized 180 dp on each side, centred through
 * FrameLayout params and showing the guide text from the config. start and stop forward to the
 * view's b and e.
 */
package app.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.widget.PressInteractView;

import model.InteractionConfig;
import util.DensityUtils;

public class PressInteractWidget implements InteractWidget<PressInteractView> {

    public PressInteractView view;

    public PressInteractWidget(Context context, DynamicBaseWidget widget, InteractionConfig data) {
        view = new PressInteractView(context);
        // Width and height come from the same 180 dp value, so the view stays square on any screen
        // density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(context, 180F),
                DensityUtils.dpToPx(context, 180F));
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        view.setGuideText(data.getGuideText());
    }

    @Override
    public PressInteractView getView() {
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

/*
 * Wraps a PressButtonInteractView as an interaction guide, placed at the right edge and vertically
 * centred, with no guide text. start and stop forward to the view's b and e.
 */
package app.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.widget.PressButtonInteractView;

import model.InteractionConfig;

public class PressButtonWidget implements InteractWidget<PressButtonInteractView> {

    public PressButtonInteractView view;

    public PressButtonWidget(Context context, DynamicBaseWidget widget, InteractionConfig data) {
        view = new PressButtonInteractView(context);
        // Both sides take the dynamic widget's height, so the button is a square as tall as the
        // widget; a height of 120 gives 120 by 120.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                widget.getDynamicHeight(),
                widget.getDynamicHeight());
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        view.setLayoutParams(params);
    }

    @Override
    public PressButtonInteractView getView() {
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

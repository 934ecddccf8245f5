/*
 * Wraps a SlideRightView as an interaction guide. initView, called from the constructor, sizes it
 * 120 dp on each side, centres it through FrameLayout params and gives it the guide text from the
 * config. start forwards to the view's b.
 */
package app.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.widget.SlideRightView;

import model.InteractionConfig;
import util.DensityUtils;

public class SlideRightWidget implements InteractWidget<SlideRightView> {

    public SlideRightView slideView;
    public Context context;
    public InteractionConfig data;

    public SlideRightWidget(Context context, DynamicBaseWidget widget, InteractionConfig data) {
        this.context = context;
        this.data = data;
        initView();
    }

    @Override
    public SlideRightView getView() {
        return slideView;
    }

    public final void initView() {
        slideView = new SlideRightView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(context, 120F),
                DensityUtils.dpToPx(context, 120F));
        params.gravity = Gravity.CENTER;
        slideView.setLayoutParams(params);
        // Children may draw outside the 120 dp square.
        slideView.setClipChildren(false);
        slideView.setGuideText(data.getGuideText());
    }

    @Override
    public void start() {
        slideView.b();
    }

    @Override
    public void stop() {
    }
}

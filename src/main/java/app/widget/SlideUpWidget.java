/*
 * Wraps a SlideUpView as an interaction guide that spans the parent's width, stands 200 dp tall
 * and sits at the bottom centre, showing the guide text from the config. start and stop forward to
 * the view's b and f.
 */
package app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.widget.SlideUpView;

import model.InteractionConfig;
import util.DensityUtils;

public class SlideUpWidget implements InteractWidget<SlideUpView> {

    public SlideUpView slideView;
    public Context context;
    public InteractionConfig data;

    public SlideUpWidget(Context context, DynamicBaseWidget widget, InteractionConfig data) {
        this.context = context;
        this.data = data;
        initView();
    }

    @Override
    public SlideUpView getView() {
        return slideView;
    }

    public final void initView() {
        slideView = new SlideUpView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(context, 200F));
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The margin lifts the 200 dp strip so that its lower edge sits 100 dp above the parent's
        // bottom.
        params.bottomMargin = DensityUtils.dpToPx(context, 100F);
        slideView.setLayoutParams(params);
        slideView.setGuideText(data.getGuideText());
    }

    @Override
    public void start() {
        slideView.b();
    }

    @Override
    public void stop() {
        slideView.f();
    }
}

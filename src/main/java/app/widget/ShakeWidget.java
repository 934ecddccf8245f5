/*
 * Builds a ShakeAnimationView as an interaction guide at the bottom centre, 80 dp above the edge,
 * showing the guide text from the config. Its shake callback is routed into the dynamic widget's
 * click listener. Type "16" uses its own layout and also makes a tap on the inner shake layout
 * click through.
 */
package app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.widget.ShakeAnimationView;

import model.InteractionConfig;
import res.ResourceUtils;
import util.DensityUtils;

public class ShakeWidget implements InteractWidget<ShakeAnimationView> {

    public ShakeAnimationView shakeView;
    public Context context;
    public DynamicBaseWidget widget;
    public InteractionConfig data;
    public String type;
    public int shakeStyle;

    public ShakeWidget(Context context, DynamicBaseWidget widget, InteractionConfig data, String type, int shakeStyle) {
        this.context = context;
        this.widget = widget;
        this.data = data;
        this.type = type;
        this.shakeStyle = shakeStyle;
        initView();
    }

    @Override
    public ShakeAnimationView getView() {
        return shakeView;
    }

    public final void initView() {
        // Only type "16" gets the type 16 layout and wires the inner shake layout to the click
        // listener, when that layout exists. Other types get the plain layout with no tap wiring.
        if ("16".equals(type)) {
            shakeView = new ShakeAnimationView(context, ResourceUtils.getLayoutId(context, "tt_hand_shake_interaction_type_16"), shakeStyle);
            if (shakeView.getShakeLayout() != null) {
                shakeView.getShakeLayout().setOnClickListener((View.OnClickListener) widget.getDynamicClickListener());
            }
        } else {
            shakeView = new ShakeAnimationView(context, ResourceUtils.getLayoutId(context, "tt_hand_shake"), shakeStyle);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = DensityUtils.dpToPx(context, 80F);
        shakeView.setLayoutParams(params);
        shakeView.setShakeText(data.getGuideText());
        // Lets child views draw outside the view's bounds.
        shakeView.setClipChildren(false);
        shakeView.setOnShakeViewListener(new ShakeAnimationView.c_2() {
            @Override
            public void a() {
                // The listener is set on the outer view only at this point, and performClick runs
                // it at once.
                shakeView.setOnClickListener((View.OnClickListener) widget.getDynamicClickListener());
                shakeView.performClick();
            }
        });
    }

    @Override
    public void start() {
        shakeView.b();
    }

    @Override
    public void stop() {
        // clearAnimation cancels any Animation set on the view.
        shakeView.clearAnimation();
    }

}

/*
 * Builds a WriggleGuideAnimationView as an interaction guide at the bottom centre, with a bottom
 * margin in dp taken from the config and the guide text from the config. When the view invokes its
 * listener, the progress view's b is called with a callback that clicks through to the dynamic
 * widget's click listener. Type "18" also wires the inner wriggle layout to that listener and sets
 * the top text from a string resource.
 */
package app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.widget.WriggleGuideAnimationView;
import com.bytedance.sdk.component.adexpress.widget.WriggleGuideView;

import model.InteractionConfig;
import res.ResourceUtils;
import util.DensityUtils;

public class WriggleGuideWidget implements InteractWidget<WriggleGuideAnimationView> {

    public WriggleGuideAnimationView wriggleView;
    public Context context;
    public DynamicBaseWidget widget;
    public InteractionConfig data;
    public String type;
    public int style;

    public WriggleGuideWidget(Context context, DynamicBaseWidget widget, InteractionConfig data, String type, int style) {
        this.context = context;
        this.widget = widget;
        this.data = data;
        this.type = type;
        this.style = style;
        initView();
    }

    @Override
    public WriggleGuideAnimationView getView() {
        return wriggleView;
    }

    public final void initView() {
        // The margin from the config is read as dp, so 100 becomes 100 dp through
        // DensityUtils.dpToPx below.
        int bottomMargin = data.getBottomMargin();
        // Both branches load the same layout. Only type "18" adds the tap wiring and the top text,
        // and each is skipped when the view lacks that child.
        if ("18".equals(type)) {
            wriggleView = new WriggleGuideAnimationView(context, ResourceUtils.getLayoutId(context, "tt_hand_wriggle_guide"), style);
            if (wriggleView.getWriggleLayout() != null) {
                wriggleView.getWriggleLayout().setOnClickListener((View.OnClickListener) widget.getDynamicClickListener());
            }
            if (wriggleView.getTopTextView() != null) {
                wriggleView.getTopTextView().setText(ResourceUtils.getString(context, "tt_splash_wriggle_top_text_style_17"));
            }
        } else {
            wriggleView = new WriggleGuideAnimationView(context, ResourceUtils.getLayoutId(context, "tt_hand_wriggle_guide"), style);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.bottomMargin = DensityUtils.dpToPx(context, bottomMargin);
        wriggleView.setLayoutParams(params);
        wriggleView.setShakeText(data.getGuideText());
        wriggleView.setClipChildren(false);
        // Captured once at setup. If the view has no progress child, the listener below does
        // nothing and no click is made.
        final WriggleGuideView progressView = wriggleView.getWriggleProgressIv();
        wriggleView.setOnShakeViewListener(new WriggleGuideAnimationView.c_2() {
            @Override
            public void a() {
                if (progressView != null) {
                    // Click through only once the progress animation has finished
                    progressView.b(new WriggleGuideView.a_2() {
                        @Override
                        public void a() {
                            wriggleView.setOnClickListener((View.OnClickListener) widget.getDynamicClickListener());
                            wriggleView.performClick();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void start() {
        wriggleView.b();
    }

    @Override
    public void stop() {
        // clearAnimation cancels any Animation set on the view.
        wriggleView.clearAnimation();
    }

}

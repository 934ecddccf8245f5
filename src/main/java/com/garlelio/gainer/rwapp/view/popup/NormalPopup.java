/*
 * Shows a title and message from string resources in one of two modes chosen by the constructor.
 * The default mode shows yes and no buttons and can also be closed by an outside tap or the back
 * key. The noYes mode hides both buttons, shows a single ok button and turns those two dismiss
 * paths off. Each button reports to the optional ButtonListener before calling dismiss.
 * initPopupAttr must run before initData, because the noYes branch overrides the dismiss settings
 * it sets.
 */
package com.garlelio.gainer.rwapp.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.garlelio.gainer.rwapp.R;

import util.AppContext;

import razerdp.basepopup.BasePopupWindow;

import animation.AnimationFactory;
import animation.AnimationConfig;

/**
 * Centered title and message dialog. Both the yes and the single-OK buttons report 1 to the
 * listener, the no button 0.
 */
public class NormalPopup extends BasePopupWindow {

    /**
     * Passes -1 as sureStrRes, so the yes button keeps its label from the layout.
     */
    public NormalPopup(Context context, @StringRes int title, @StringRes int Msg) {
        super(context);
        setContentView(createPopupById(R.layout.popup_normal));
        initPopupAttr();
        initData(title, Msg, -1, false);
    }

    /**
     * sureStrRes replaces the yes button label; the no button keeps its layout text.
     */
    public NormalPopup(Context context, @StringRes int title, @StringRes int Msg,@StringRes int sureStrRes) {
        super(context);
        setContentView(createPopupById(R.layout.popup_normal));
        initPopupAttr();
        initData(title, Msg, sureStrRes, false);
    }

    /**
     * noYes true switches to the single ok button mode; false behaves like the two-argument form.
     */
    public NormalPopup(Context context, @StringRes int title, @StringRes int Msg, boolean noYes) {
        super(context);
        setContentView(createPopupById(R.layout.popup_normal));
        initPopupAttr();
        initData(title, Msg, -1, noYes);
    }

    /**
     * -1 is the marker for no custom label. Example: NormalPopup(ctx, title, msg) arrives here
     * with -1 and false, so it sets title and message and leaves the yes text as laid out.
     */
    private void initData(@StringRes int title, @StringRes int Msg,@StringRes int sureStrRes, boolean noYes) {
        // The noYes branch returns early, so sureStrRes is ignored in that mode.
        if (noYes) {
            initData(title, Msg);
            return;
        }
        TextView tvYes = findViewById(R.id.tv_yes);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvMsg = findViewById(R.id.tv_msg);
        tvTitle.setText(AppContext.getInstance().getString(title));
        tvMsg.setText(AppContext.getInstance().getString(Msg));
        if (sureStrRes != -1) {
            tvYes.setText(AppContext.getInstance().getString(sureStrRes));
        }
        tvYes.setOnClickListener(v -> {
            if (mClick != null) {
                mClick.onButtonClick(1);
            }
            dismiss();
        });
        // Cancel reports 0 (PermissionHelper answers a declined rationale with it).
        findViewById(R.id.tv_no).setOnClickListener(v -> {
            if (mClick != null) {
                mClick.onButtonClick(0);
            }
            dismiss();
        });
    }

    private void initData(@StringRes int title, @StringRes int Msg) {
        // These override initPopupAttr's settings, so in this mode the user can only close the
        // popup with the ok button.
        setOutSideDismiss(false);
        setBackPressEnable(false);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvMsg = findViewById(R.id.tv_msg);
        tvTitle.setText(AppContext.getInstance().getString(title));
        tvMsg.setText(AppContext.getInstance().getString(Msg));
        findViewById(R.id.tv_ok).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_yes).setVisibility(View.GONE);
        findViewById(R.id.tv_no).setVisibility(View.GONE);
        // ok sends the same code as yes, so the listener cannot tell from the code alone which
        // mode was shown.
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (mClick != null) {
                mClick.onButtonClick(1);
            }
            dismiss();
        });
    }

    /**
     * Defaults for the two-button mode. initData(title, Msg) switches outside and back dismissal
     * off afterwards.
     */
    private void initPopupAttr() {
        setBackgroundColor(Color.parseColor("#80000000"));
        setPopupGravity(Gravity.CENTER);
        setOutSideTouchable(false);
        setOutSideDismiss(true);
        setBackPressEnable(true);
    }

    @Override
    public Animation onCreateShowAnimation() {

        return AnimationFactory.
                builder().
                withConfig(AnimationConfig.CENTER)
                .buildShow();
    }


    @Override
    public Animation onCreateDismissAnimation() {

        return AnimationFactory.
                builder().
                withConfig(AnimationConfig.CENTER)
                .buildDismiss();
    }

    /**
     * Read at click time. While it is null, the buttons only dismiss.
     */
    private ButtonListener mClick;

    public void setClick(ButtonListener click) {
        mClick = click;
    }

    public interface ButtonListener {
        void onButtonClick(int which);
    }
}

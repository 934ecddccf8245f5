/*
 * Centered modal with three buttons, each of which reports a fixed code to an optional
 * ChoiceListener and then closes the popup: ok gives 1, no gives 2, and the cancel icon gives 0.
 * Outside taps and the back key cannot close it, so the user can only leave through one of these
 * buttons. When a listener is set, it therefore hears exactly one choice per user-driven close.
 */
package com.garlelio.gainer.rwapp.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;

import com.garlelio.gainer.rwapp.R;

import razerdp.basepopup.BasePopupWindow;

import animation.AnimationFactory;
import animation.AnimationConfig;

public class HpjPopup extends BasePopupWindow {
    public HpjPopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.popup_hpj));
        initPopupAttr();
        initData();
    }

    private void initData() {
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // The null check lets the popup be shown without a listener. The callback runs before
            // dismiss, while the popup is still showing.
            if (mClick != null) {
                mClick.onChoice(1);
            }
            dismiss();
        });
        findViewById(R.id.tv_no).setOnClickListener(v -> {
            if (mClick != null) {
                mClick.onChoice(2);
            }
            dismiss();
        });
        findViewById(R.id.iv_cancel).setOnClickListener(v -> {
            if (mClick != null) {
                mClick.onChoice(0);
            }
            dismiss();
        });
    }


    private void initPopupAttr() {
        setBackgroundColor(Color.parseColor("#80000000"));
        setPopupGravity(Gravity.CENTER);
        setOutSideTouchable(false);
        // Outside dismissal and back press are both off, so only the three buttons close it.
        setOutSideDismiss(false);
        setBackPressEnable(false);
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
     * Read at click time, so a listener set with setClick after the popup is shown still takes
     * effect.
     */
    private ChoiceListener mClick;

    public void setClick(ChoiceListener click) {
        mClick = click;
    }

    public interface ChoiceListener {
        void onChoice(int which);
    }
}

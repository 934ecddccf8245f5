/*
 * Shows a bottom-anchored popup over a dimmed backdrop. Its headline text and colour depend on the
 * isTalent flag, a second line is formatted from AppState.storageTimestamp, and an icon spins
 * without end. The constructor sets the content view first, then the window behaviour, then binds
 * views, so every findViewById runs after the layout exists. The submit button reports to the
 * ClickListener given through setClick and then closes the popup; onDestroy stops the spinning
 * icon.
 */
package com.garlelio.gainer.rwapp.view.popup;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.gainer.rwapp.R;

import util.AppContext;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.Direction;

import app.reward.AppState;

import animation.AnimationConfig2;
import animation.AnimationFactory;

public class TalentPopup extends BasePopupWindow {

    /**
     * May stay null; the click handler reads it only at tap time, so setClick works any time
     * before the user taps submit.
     */
    private ClickListener mClick;
    /**
     * Kept so onDestroy can cancel the endlessly repeating rotation; it is null after destruction.
     */
    private ObjectAnimator mCircleAnimator;

    /**
     * isTalent picks which text and colour tv1 shows; the icon animation starts here, not when the
     * popup is shown.
     */
    public TalentPopup(Context context, boolean isTalent) {
        super(context);
        setContentView(createPopupById(R.layout.dialog_talent));
        initPopupAttr();
        initData(isTalent);
    }

    private void initData(boolean isTalent) {
        TextView tv1 = findViewById(R.id.tv1);
        ImageView iv1 = findViewById(R.id.iv1);
        if (isTalent) {
            tv1.setText(AppContext.get().getString(R.string.TIAoQueDing));
            tv1.setTextColor(AppContext.get().getResources().getColor(R.color.yellow_585E08));
        } else {
            tv1.setText(AppContext.get().getString(R.string.TIAoJian));
            tv1.setTextColor(AppContext.get().getResources().getColor(R.color.blue_016397));
        }
        TextView tv2 = findViewById(R.id.tv2);
        // The string resource is used as a format pattern, with the stored timestamp as its only
        // argument.
        tv2.setText(String.format(AppContext.get().getString(R.string.TIJiaoRW), AppState.storageTimestamp));
        // Confirm is reported first and the popup closes afterwards; with no listener set, the tap
        // only closes it.
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            if(mClick != null) {
                mClick.onConfirm();
            }
            dismiss();
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        // 创建旋转动画
        mCircleAnimator = ObjectAnimator.ofFloat(iv1, "rotation", 0, 45, 90,
                135, 180, 225, 270, 315, 360);
        mCircleAnimator.setDuration(3600); // 动画的播放时间
        mCircleAnimator.setInterpolator(new LinearInterpolator()); // 设置插值器
        mCircleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mCircleAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mCircleAnimator.start();
    }

    private void initPopupAttr() {
        // Translucent black backdrop, with alpha 0x80 out of 0xFF.
        setBackgroundColor(Color.parseColor("#80000000"));
        setPopupGravity(Gravity.BOTTOM);
        // Touches outside the popup do not pass to the views beneath, but an outside tap or the
        // back key dismisses it.
        setOutSideTouchable(false);
        setOutSideDismiss(true);
        setBackPressEnable(true);
        setAlignBackground(true);
        setAlignBackgroundGravity(Gravity.BOTTOM);
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // Slides the popup down out of view in 300 ms, a little quicker than the 400 ms slide-up
        // in onCreateShowAnimation.
        return AnimationFactory.create()
                .withConfig(new AnimationConfig2().from(Direction.IDLE)
                        .to(Direction.BOTTOM)
                        .duration(300))
                .toDismiss();
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationFactory.create()
                .withConfig(new AnimationConfig2().from(Direction.BOTTOM)
                        .to(Direction.IDLE)
                        .duration(400))
                .toShow();
    }

    /**
     * The animator repeats forever until cancelled. Nulling it makes a second onDestroy call a
     * no-op.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mCircleAnimator != null) {
            mCircleAnimator.cancel();
            mCircleAnimator = null;
        }
    }

    public void setClick(ClickListener click) {
        mClick = click;
    }

    /**
     * Called only from the submit button; closing through the close icon, an outside tap or the
     * back key does not call it.
     */
    public interface ClickListener {
        void onConfirm();
    }
}

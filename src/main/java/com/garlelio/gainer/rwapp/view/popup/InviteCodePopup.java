/*
 * Builds its message once in the constructor from the failed_get_invite_code string and the
 * current AppState.boundInviteCode, then styles it through SpanUtil onto tv_msg. A code bound
 * after construction therefore appears only in a new instance. It is a center-gravity popup that
 * an outside tap or the back key closes, with the shared CENTER animation for entry and exit.
 */
package com.garlelio.gainer.rwapp.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.TextView;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.utils.SpanUtil;

import util.AppContext;

import razerdp.basepopup.BasePopupWindow;

import animation.AnimationFactory;
import animation.AnimationConfig;

import app.reward.AppState;

/**
 * Centered popup showing a failure message, with AppState.boundInviteCode appended and styled as the
 * highlighted part.
 */
public class InviteCodePopup extends BasePopupWindow {

    public InviteCodePopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.popup_isp));
        initPopupAttr();
        initData();
    }

    private void initData() {
        TextView tvTitle = findViewById(R.id.tv_msg);
        // The code is appended straight after the resource text with no separator. A null
        // boundInviteCode would be appended by StringBuilder as the text null.
        StringBuilder code = new StringBuilder().append(AppContext.getInstance().getString(R.string.failed_get_invite_code)).append(AppState.boundInviteCode);
        // The styled span is the boundInviteCode text. Color, size 22 and bold apply to that part
        // rather than to the whole message.
        SpanUtil.create(code)
                .newSpan(AppState.boundInviteCode)
                .setForegroundColorRes(R.color.colorF9AC08)
                .setTextSize(22)
                .setTypeface(Typeface.DEFAULT_BOLD)
                .applyTo(tvTitle);
        // A transparent highlight color keeps the text view from tinting the text when it is
        // pressed or selected.
        tvTitle.setHighlightColor(AppContext.getInstance().getResources().getColor(android.R.color.transparent));
    }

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
}

/*
 * Bottom-anchored popup whose buttons each send a fixed code to ApiClient. Two items call
 * reportFailure with 1 or 2, four icons call reportStatus with 1 to 4, and only the confirm button
 * closes it. The constructor inflates the layout, then sets window attributes, then wires
 * listeners, because findViewById needs the content view in place. Show and dismiss slide the
 * panel in from, and back out to, the bottom edge over 300 ms.
 */
package com.garlelio.gainer.rwapp.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;

import com.garlelio.gainer.rwapp.R;

import network.ApiClient;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.Direction;

import animation.AnimationFactory;
import animation.AnimationConfig2;

public class EnvironmentPopup extends BasePopupWindow {
    public EnvironmentPopup(Activity context) {
        super(context);
        setContentView(createPopupById(R.layout.popup_environment));
        initPopupAttr();
        initData();
    }

    private void initData() {
        // Both item ids resolve through androidx.core.R, not the app's R class. A click only
        // reports the code and leaves the popup open.
        findViewById(androidx.core.R.id.item1).setOnClickListener(v -> {
            ApiClient.reportFailure(1);
        });
        findViewById(androidx.core.R.id.item2).setOnClickListener(v -> {
            ApiClient.reportFailure(2);
        });
        // The close icon only reports status 1. The popup stays open until btn_confirm, an outside
        // tap or the back key.
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            ApiClient.reportStatus(1);
        });

        findViewById(R.id.iv_switch1).setOnClickListener(v -> {
            ApiClient.reportStatus(2);
        });

        findViewById(R.id.iv_switch2).setOnClickListener(v -> {
            ApiClient.reportStatus(3);
        });

        findViewById(R.id.iv_toggle).setOnClickListener(v -> {
            ApiClient.reportStatus(4);
        });

        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
        });
    }

    private void initPopupAttr() {
        // Semi-transparent black backdrop. Outside touches are not passed through but do dismiss,
        // and back also dismisses. The backdrop is aligned to the popup at the bottom to match its
        // gravity.
        setBackgroundColor(Color.parseColor("#80000000"));
        setPopupGravity(Gravity.BOTTOM);
        setOutSideTouchable(false);
        setOutSideDismiss(true);
        setBackPressEnable(true);
        setAlignBackground(true);
        setAlignBackgroundGravity(Gravity.BOTTOM);
    }

    @Override
    public Animation onCreateShowAnimation() {
        // Show and dismiss both use 300 ms. Dismiss swaps from and to, so the panel slides back
        // down the way it came.
        AnimationConfig2 config = new AnimationConfig2()
                .setFrom(Direction.BOTTOM)
                .setTo(Direction.IDLE)
                .setDuration(300L);
        return AnimationFactory.builder()
                .withConfig2(config)
                .buildShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        AnimationConfig2 config = new AnimationConfig2()
                .setFrom(Direction.IDLE)
                .setTo(Direction.BOTTOM)
                .setDuration(300L);
        return AnimationFactory.builder()
                .withConfig2(config)
                .buildDismiss();
    }
}

/*
 * A collapsible ad-disclosure badge. Tapping the icon widens the label from 0 to expandedWidth
 * over 500 ms. Once that expansion ends, it waits 1.5 s and narrows the label back to 0. Tapping
 * the label opens the ad's URL. Both animators are built on first use and reused, and this view
 * listens to both, telling them apart in onAnimationEnd.
 */
package com.fenreria.sdk.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.fenreria.LinkOpener;

import com.fenreria.sdk.R;
import com.fenreria.sdk.AdAsset;

public class AdChoicesView extends LinearLayout implements Animator.AnimatorListener, View.OnClickListener {
    public ImageView icon;
    public TextView text;

    public AdAsset.AdChoices adInfo;

    /**
     * Target label width in pixels. It is read only when expandAnimator is first built, so it must
     * be set before the first icon tap; later changes do not alter the expansion.
     */
    public int expandedWidth;

    public AdChoicesView(Context context) {
        super(context);
        initView(context);
    }

    public AdChoicesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdChoicesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.fenreria_adchoices_layout, this);
        icon = findViewById(R.id.adchoices_icon);
        text = findViewById(R.id.adchoices_text);

        icon.setOnClickListener(this);
        text.setOnClickListener(this);
    }

    public ValueAnimator expandAnimator;
    public ValueAnimator shrinkAnimator;
    /**
     * Set on an icon tap and cleared only when the shrink ends. Taps during the expansion, the 1.5
     * s hold or the shrink are therefore ignored.
     */
    public boolean animating;

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The end of the shrink resets the state. Any other end, which here is the expansion,
        // schedules the shrink instead.
        if (animation == shrinkAnimator) {
            animating = false;
            return;
        }
        // The no-argument Handler posts to the looper of the thread delivering this callback,
        // which is the thread that started the animator.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final int width = text.getLayoutParams().width;
                if (text != null && width > 0) {
                    // shrink with anim
                    if (shrinkAnimator == null) {
                        // Keyframes come from the width seen at the first shrink. For example, 300
                        // gives 300, 200, 100, 0, and every later shrink replays those same
                        // values.
                        shrinkAnimator = ValueAnimator.ofInt(width < 0 ? 0 : width, width < 0 ? 0 : width * 2 / 3, width < 0 ? 0 : width / 3, 0);
                        shrinkAnimator.setDuration(500);
                        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                text.getLayoutParams().width = (int) animation.getAnimatedValue();
                                text.requestLayout();
                            }
                        });

                        shrinkAnimator.addListener(AdChoicesView.this);
                    }

                    shrinkAnimator.start();
                }
            }
        }, 1500);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.adchoices_icon){
            if(animating){
                return;
            }
            // use ValueAnimator
            if (expandAnimator == null) {
                // Keyframes at thirds: an expandedWidth of 300 gives 0, 100, 200, 300,
                // interpolated over 500 ms.
                expandAnimator = ValueAnimator.ofInt(0, expandedWidth / 3, expandedWidth * 2 / 3, expandedWidth);
                expandAnimator.setDuration(500);
                expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        text.getLayoutParams().width = (int) animation.getAnimatedValue();
                        text.requestLayout();
                    }
                });
                expandAnimator.addListener(this);
            }

            // start animator
            animating = true;
            expandAnimator.start();
            text.setVisibility(VISIBLE);
        } else if(viewId == R.id.adchoices_text){
            // Label taps do nothing unless ad info with a non-empty URL has been assigned.
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getUrl())) {
                LinkOpener.openLink(getContext(), adInfo.getUrl());
            }
        }
    }

}

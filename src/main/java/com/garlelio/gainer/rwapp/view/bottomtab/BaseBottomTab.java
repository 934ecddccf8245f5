/*
 * A bottom-navigation tab item that inflates an icon-and-title layout into itself and switches the
 * icon drawable and title color between a default and a selected look. setChecked(true) also plays
 * a short scale bounce on the icon, and onRepeat plays it again when the selected tab is tapped
 * once more. The chained setters store drawables and colors, but setDrawables and setColors change
 * nothing on screen until the next setChecked. Badge and message callbacks are accepted and
 * ignored.
 */
package com.garlelio.gainer.rwapp.view.bottomtab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.appsflyer.R;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class BaseBottomTab extends BaseTabItem {

    public final ImageView iconView;
    public final TextView titleView;

    public Drawable defaultDrawable;
    public Drawable selectedDrawable;

    /**
     * Mirrors the last value passed to setChecked; the drawable setters use it to decide whether
     * to update the icon at once.
     */
    public boolean checked;

    public int defaultTextColor = 0x56000000;
    public int selectedTextColor = 0x56000000;

    /**
     * Created on first use and reused for every later bounce.
     */
    public ValueAnimator bounceAnimator;

    public BaseBottomTab(Context context) {
        this(context, null);
    }

    public BaseBottomTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.tab_bottom_item, this, true);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
    }

    /**
     * Applies one factor to both axes so the icon scales evenly around its pivot.
     */
    private void updateScale(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        iconView.setScaleX(scale);
        iconView.setScaleY(scale);
    }

    @Override
    public void onRepeat() {
        super.onRepeat();
        playBounceAnimation();
    }

    public final void playBounceAnimation() {
        if (bounceAnimator == null) {
            // Scales up, back, up a little less, and back to 1 over 500 ms.
            bounceAnimator = ValueAnimator.ofFloat(1f, 1.2f, 1f, 1.1f, 1f);
            bounceAnimator.setDuration(500);
            bounceAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            bounceAnimator.addUpdateListener(this::updateScale);
            bounceAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bounceAnimator.cancel();
                }
            });
        }
        // Cancelling first makes a bounce that is still running restart from the beginning.
        bounceAnimator.cancel();
        bounceAnimator.start();
    }

    /**
     * Resolves both resource ids through the view's context; the icon on screen changes only on
     * the next setChecked.
     */
    public BaseBottomTab setDrawables(@DrawableRes int defaultDrawable, @DrawableRes int selectedDrawable) {
        this.defaultDrawable = ContextCompat.getDrawable(getContext(), defaultDrawable);
        this.selectedDrawable = ContextCompat.getDrawable(getContext(), selectedDrawable);
        return this;
    }

    public BaseBottomTab setColors(@ColorInt int defaultTextColor, @ColorInt int selectedTextColor) {
        this.defaultTextColor = defaultTextColor;
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    public BaseBottomTab setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    @Override
    public String getTitle() {
        return titleView.getText().toString();
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked) {
            iconView.setImageDrawable(selectedDrawable);
            titleView.setTextColor(selectedTextColor);
            playBounceAnimation();
        } else {
            iconView.setImageDrawable(defaultDrawable);
            titleView.setTextColor(defaultTextColor);
        }
        this.checked = checked;
    }

    @Override
    public void setDefaultDrawable(Drawable drawable) {
        this.defaultDrawable = drawable;
        if (!checked) {
            iconView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        View itemView = getChildAt(0);
        if (itemView != null) {
            itemView.setOnClickListener(l);
        }
    }

    @Override
    public void setSelectedDrawable(Drawable drawable) {
        this.selectedDrawable = drawable;
        if (checked) {
            iconView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
    }

    @Override
    public void setMessageNumber(int number) {
    }
}

/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a LoadingSpinner drawable in a centered
 * image. The layout drives it through RefreshHeader callbacks: a pull, onReleased and
 * onStartAnimator make the image visible and start the spinner. A cancelled pull or onFinish stops
 * the spinner and hides the image, and detaching stops it too. onMeasure pads the header
 * vertically, using 20 dp where top or bottom padding is zero, and records the tallest child's
 * height for later measures.
 */
package com.garlelio.gainer.rwapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garlelio.gainer.rwapp.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import app.widget2.LoadingSpinner;

import util.DensityUtils;

/**
 * <p>自定义刷新view</p>
 *
 **/
public class DefineRefreshHeader extends RelativeLayout implements RefreshHeader {


    /**
     * Holds the spinner; each callback checks that the drawable is Animatable before starting or
     * stopping it.
     */
    public final ImageView refreshImage;
    /**
     * Raw defaults only; the first onMeasure overwrites both with the view's own padding or 20 dp.
     */
    public int topPadding = 20;
    public int bottomPadding = 20;

    public DefineRefreshHeader(Context context) {
        this(context, null);
    }



    @SuppressLint("UseCompatLoadingForDrawables")
    public DefineRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.widget_ebook_refresh_header, this);
        setGravity(Gravity.CENTER);
        refreshImage = findViewById(R.id.id_refresh_logo_iv);

        refreshImage.setImageDrawable(new LoadingSpinner());
        refreshImage.animate().setInterpolator(null);
        try {
            if (context instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                if (manager != null) {
                    manager.getFragments().size();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshEvent, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                // Only a pull frame that finds the image hidden shows it and starts the spinner;
                // while it is visible, further pull states do nothing.
                if (refreshImage.getVisibility() != VISIBLE) {
                    refreshImage.setVisibility(VISIBLE);
                    Drawable drawable = refreshImage.getDrawable();
                    if (drawable instanceof Animatable) {
                        Animatable animation = (Animatable) drawable;
                        if (!animation.isRunning()) {
                            animation.start();
                        }
                    }
                }

                break;
            case PullDownCanceled:
                // A pull released without refreshing stops the spinner and hides the image;
                // INVISIBLE keeps its space in the layout.
                Drawable drawable = refreshImage.getDrawable();
                if (drawable instanceof Animatable) {
                    Animatable animation = (Animatable) drawable;
                    if (animation.isRunning()) {
                        animation.stop();
                    }
                }
                refreshImage.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshEvent, int offset, int height) {
        // Repeats the pull's show-and-start step, so the spinner runs whichever callback arrives
        // first.
        if (refreshImage.getVisibility() != VISIBLE) {
            refreshImage.setVisibility(VISIBLE);
            Drawable drawable = refreshImage.getDrawable();
            if (drawable instanceof Animatable) {
                Animatable animation = (Animatable) drawable;
                if (!animation.isRunning()) {
                    animation.start();
                }
            }
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move together with the content while it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public View getRootView() {
        return super.getRootView();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshEvent, int offset, int height) {
        // Delegates so the start animation shows the spinner exactly as a release does.
        onReleased(refreshEvent, offset, height);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel controller, int height, int extendHeight) {
        // Starts the spinner when the layout initializes the header, even if the image is hidden
        // at that point.
        Drawable drawable = refreshImage.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animation = (Animatable) drawable;
            if (!animation.isRunning()) {
                animation.start();
            }

        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshEvent, boolean success) {

        Drawable drawable = refreshImage.getDrawable();

        if (drawable instanceof Animatable) {
            Animatable animation = (Animatable) drawable;
            if (animation.isRunning()) {
                animation.stop();
            }
        }

        refreshImage.setVisibility(INVISIBLE);
        // SmartRefreshLayout waits this many milliseconds after finishing before it closes the
        // header.
        return 500;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    /** The layout runs its own open animation. */
    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both the image's property animation and the spinner, so nothing keeps animating
        // once the header is detached.
        refreshImage.animate().cancel();
        Drawable drawable = refreshImage.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animation = (Animatable) drawable;
            if (animation.isRunning()) {
                animation.stop();
            }
        }
    }

    /**
     * Height of the tallest child, recorded after the first measure. A value of 0 means not yet
     * measured, and it makes the padding setup run again.
     */
    public int contentHeight = 0;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass keeps any nonzero top or bottom padding and replaces a zero one with 20
        // dp. It then turns off clipToPadding so children may draw into the padding.
        if (contentHeight == 0) {
            topPadding = this.getPaddingTop();
            bottomPadding = this.getPaddingBottom();
            if (topPadding == 0 || bottomPadding == 0) {
                int paddingLeft = this.getPaddingLeft();
                int paddingRight = this.getPaddingRight();
                topPadding = topPadding == 0 ? DensityUtils.dp2px(20) : topPadding;
                bottomPadding = bottomPadding == 0 ? DensityUtils.dp2px(20) : bottomPadding;
                this.setPadding(paddingLeft, topPadding, paddingRight, bottomPadding);
            }
            this.setClipToPadding(false);
        }
        // With an exact height, the padding comes from contentHeight. For example, an exact 100 px
        // with content 140 px gives (100 − 140) / 2 = −20 px on each side, while a height at least
        // as large gives zero padding. On the first pass contentHeight is still 0, so an exact
        // height always takes the zero-padding branch.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            if (measuredHeight < contentHeight) {
                int padding = (measuredHeight - contentHeight) / 2;
                this.setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
            } else {
                this.setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
            }
        } else {
            // Other measure modes restore the saved top and bottom padding.
            this.setPadding(getPaddingLeft(), topPadding, getPaddingRight(), bottomPadding);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children have measured heights only after super.onMeasure, so the tallest one is read
        // here; it is recorded once and then stays fixed.
        if (contentHeight == 0) {
            for (int i = 0; i < getChildCount(); i++) {
                int measuredHeight = getChildAt(i).getMeasuredHeight();
                if (contentHeight < measuredHeight) {
                    contentHeight = measuredHeight;
                }
            }
        }
    }
}

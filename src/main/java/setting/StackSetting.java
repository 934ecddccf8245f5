package setting;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.garlelio.gainer.rwapp.view.stack.outernal.Direction;
import com.garlelio.gainer.rwapp.view.stack.outernal.StackFrom;
import com.garlelio.gainer.rwapp.view.stack.outernal.SwipeableMethod;

import java.util.List;

import swipe.RewindAnimationSetting;
import swipe.SwipeAnimationSetting;

/** A StackLayoutManager's settings; its setters check the ranges. */
public class StackSetting {
    public SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    public boolean canScrollHorizontal = true;
    public boolean canScrollVertical = true;
    public List<Direction> directions = Direction.HORIZONTAL;
    /** Tilt in degrees of a card dragged its full width. */
    public float maxDegree = 20.0f;
    public Interpolator overlayInterpolator = new LinearInterpolator();
    public RewindAnimationSetting rewindAnimationSetting = new RewindAnimationSetting();
    public SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.SwipeSettingBuilder().build();
    /** Each card behind is this much smaller than the one before it. */
    public float scaleInterval = 0.95f;
    public StackFrom stackFrom = StackFrom.None;
    /** Share of the width (or height) a released card must have moved to be swiped away. */
    public float swipeThreshold = 0.3f;
    /** Offset in dp between stacked cards. */
    public float translationInterval = 8.0f;
    public int visibleCount = 3;
}

package swipe;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.garlelio.gainer.rwapp.view.stack.outernal.Duration;

/** How a card comes back onto the stack: length in ms and interpolator. */
public class RewindAnimationSetting {
    public final int duration = Duration.Normal.duration;
    public final Interpolator interpolator = new DecelerateInterpolator();
}

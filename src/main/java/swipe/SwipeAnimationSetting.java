/*
 * Bundles a swipe's direction, duration and interpolator into a value that can only be made
 * through SwipeSettingBuilder, since the constructor is private. The builder starts at swipe
 * right, the normal duration and an accelerating interpolator. Each setter replaces one field and
 * returns the builder for chaining, and build copies the current three values into final fields.
 */
package swipe;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.garlelio.gainer.rwapp.view.stack.outernal.Direction;
import com.garlelio.gainer.rwapp.view.stack.outernal.Duration;

/** How the top card is swiped away: direction, length in ms and interpolator. */
public class SwipeAnimationSetting {
    public final Direction direction;
    public final int duration;
    public final Interpolator interpolator;

    private SwipeAnimationSetting(Direction direction, int duration, Interpolator interpolator) {
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    public static class SwipeSettingBuilder {
        private Direction direction = Direction.Right;
        private int duration = Duration.Normal.duration;
        private Interpolator interpolator = new AccelerateInterpolator();

        public SwipeSettingBuilder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        /**
         * Taken as given in milliseconds; nothing here checks the range, so zero or a negative
         * value reaches the setting unchanged.
         */
        public SwipeSettingBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public SwipeSettingBuilder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public SwipeAnimationSetting build() {
            return new SwipeAnimationSetting(direction, duration, interpolator);
        }
    }
}

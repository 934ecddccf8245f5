package animation;

import razerdp.util.animation.ScaleConfig;

/** Scale settings for popup animations: CENTER grows from (and shrinks to) the middle. */
public final class AnimationConfig {
    public static final ScaleConfig CENTER = ScaleConfig.CENTER;

    private AnimationConfig() {
    }
}

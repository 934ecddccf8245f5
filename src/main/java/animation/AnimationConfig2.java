/*
 * Wraps TranslationConfig's from, to and duration in setters that return AnimationConfig2 instead
 * of the base type. A chain of these calls keeps the subclass type, so
 * AnimationFactory.Builder.withConfig2 can take it.
 */
package animation;

import razerdp.util.animation.Direction;
import razerdp.util.animation.TranslationConfig;

/** Slide settings for popup animations; from/to/duration come from TranslationConfig. */
public class AnimationConfig2 extends TranslationConfig {

    public AnimationConfig2 setFrom(Direction direction) {
        from(direction);
        return this;
    }

    public AnimationConfig2 setTo(Direction direction) {
        to(direction);
        return this;
    }

    public AnimationConfig2 setDuration(long millis) {
        duration(millis);
        return this;
    }
}

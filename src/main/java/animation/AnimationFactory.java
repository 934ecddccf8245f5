/*
 * Gathers scale and slide settings into one AnimationHelper builder and turns them into a popup's
 * show and dismiss animations. builder() and create() each return a new Builder. Each withConfig
 * call passes its settings to that Builder's single AnimationBuilder, and buildShow and
 * buildDismiss, or their aliases toShow and toDismiss, read from it.
 */
package animation;

import android.view.animation.Animation;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;
import razerdp.util.animation.TranslationConfig;

/** Builds a popup's show and dismiss animations from scale and slide settings (BasePopup's AnimationHelper). */
public final class AnimationFactory {

    private AnimationFactory() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Each Builder has one AnimationBuilder, so the show and dismiss animations it builds come
         * from the same settings.
         */
        private final AnimationHelper.AnimationBuilder animation = AnimationHelper.asAnimation();

        public Builder withConfig(ScaleConfig config) {
            animation.withScale(config);
            return this;
        }

        public Builder withConfig(TranslationConfig config) {
            animation.withTranslation(config);
            return this;
        }

        /**
         * This goes to the TranslationConfig overload, because an AnimationConfig2 is a
         * TranslationConfig.
         */
        public Builder withConfig2(AnimationConfig2 config) {
            return withConfig(config);
        }

        public Animation buildShow() {
            return animation.toShow();
        }

        public Animation buildDismiss() {
            return animation.toDismiss();
        }

        public Animation toShow() {
            return buildShow();
        }

        public Animation toDismiss() {
            return buildDismiss();
        }
    }
}

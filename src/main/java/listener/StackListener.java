/*
 * Callbacks for cards that are dragged, swiped, appearing and disappearing; DEFAULT implements all
 * four as no-ops.
 */
package listener;

import android.view.View;

import com.garlelio.gainer.rwapp.view.stack.outernal.Direction;

/** Events of a StackLayoutManager's cards. */
public interface StackListener {
    /**
     * One shared no-op instance, so callers can hold a non-null listener instead of checking for
     * null.
     */
    StackListener DEFAULT = new StackListener() {
        @Override
        public void onDragging(Direction direction, float ratio) {
        }

        @Override
        public void onSwiped(Direction direction) {
        }

        @Override
        public void onAppeared(View view, int position) {
        }

        @Override
        public void onDisappeared(View view, int position) {
        }
    };

    void onDragging(Direction direction, float ratio);

    void onSwiped(Direction direction);

    void onAppeared(View view, int position);

    void onDisappeared(View view, int position);
}

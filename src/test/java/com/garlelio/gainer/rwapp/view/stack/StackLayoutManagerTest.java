/*
 * Lays out three blank cards in a StackRecycleView at 400 by 600 and swipes the top one left, then
 * checks the listener's event order, the new top position, and that the new top card rests
 * untranslated. onAppeared adds positions and onSwiped adds directions to the same list, so the
 * call order can be compared as a whole.
 */
package com.garlelio.gainer.rwapp.view.stack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garlelio.gainer.rwapp.view.stack.outernal.Direction;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import listener.StackListener;
import swipe.SwipeAnimationSetting;
import util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class StackLayoutManagerTest {

    @Test
    public void swipeSendsTheTopCardOffAndTheNextComesUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> events = new ArrayList<>();
        StackLayoutManager manager = new StackLayoutManager(new StackListener() {
            @Override public void onDragging(Direction direction, float ratio) { }
            @Override public void onSwiped(Direction direction) { events.add(direction); }
            @Override public void onAppeared(View view, int position) { events.add(position); }
            @Override public void onDisappeared(View view, int position) { }
        });
        StackRecycleView view = new StackRecycleView(activity, null);
        view.setLayoutManager(manager);
        // Three items, each a plain unbound View, so only positions and motion matter.
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 3; }
        });
        activity.setContentView(view, new ViewGroup.LayoutParams(400, 600));
        // Idling runs the first layout, which reports card 0 as appeared.
        shadowOf(Looper.getMainLooper()).idle();

        // The swipe is set to go left, so onSwiped should receive Direction.Left.
        manager.setSwipeAnimationSetting(new SwipeAnimationSetting.SwipeSettingBuilder().setDirection(Direction.Left).build());
        view.swipe();
        // One second of looper time lets the swipe animation finish and the next card come up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, manager.getTopPosition());
        // 0 from the first layout, Left from the swipe, then 1 as the next card appears.
        assertEquals(List.of(0, Direction.Left, 1), events);
        // The new top card sits at translation 0 and is not carried off with the swiped one.
        assertEquals(0f, manager.getTopView().getTranslationX(), 0f);
    }
}

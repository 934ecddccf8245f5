/*
 * Exercises the base MVVM activity and fragment classes through Screen and Part, two minimal
 * subclasses on the fragment_base layout. The activity tests cover view model creation, where the
 * binding is placed and RxHelper's routing of results and errors. They also cover the error
 * layout's retry and the title bar's back button. The fragment test checks that its binding stays
 * hidden until the main layout is shown.
 */
package com.garlelio.gainer.basemvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.app.BaseNetActivity;
import com.garlelio.gainer.rwapp.app.BaseNetFragment;
import com.garlelio.gainer.rwapp.databinding.FragmentBaseBinding;
import com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.widget2.LoadingSpinner;
import util.RequestCallback;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Gives the generic base classes a concrete view model type. Its Application constructor is
     * the one the test then sees instantiated.
     */
    public static class ScreenViewModel extends BaseViewModel {
        public ScreenViewModel(Application application) {
            super(application);
        }
    }

    /**
     * refreshes counts onRefresh calls, so the error-tap test can require exactly one.
     */
    public static class Screen extends BaseNetActivity<FragmentBaseBinding, ScreenViewModel> {
        int refreshes;
        @Override public int getLayoutId() { return R.layout.fragment_base; }
        @Override public int getVariableId() { return BR.viewModel; }
        @Override public void onRefresh() { refreshes++; }
    }

    /**
     * Shares Screen's view model type, so the fragment test can check the base fragment builds the
     * same kind.
     */
    public static class Part extends BaseNetFragment<FragmentBaseBinding, ScreenViewModel> {
        @Override public int getLayoutId() { return R.layout.fragment_base; }
        @Override public int getVariableId() { return BR.viewModel; }
        @Override public void onRefresh() { }
    }

    @Before
    public void ioOnTheCallingThread() {
        // Work scheduled on the io scheduler runs on the calling thread, so doInBackground
        // finishes before subscribeValue returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        // Removes the scheduler override so it cannot reach other test classes.
        RxJavaPlugins.reset();
    }

    @Test
    public void screenBindsItsViewModelAndRxHelperRoutesResultAndThrow() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertTrue(screen.mViewModel instanceof ScreenViewModel);
        // The binding's root is attached inside the container view rather than set as the whole
        // content.
        assertEquals(screen.mBinding.getRoot().getParent(), screen.findViewById(R.id.container));
        List<Object> got = new ArrayList<>();
        // The first pass returns "ok" and the second throws with message "down". The order in got
        // proves success goes to onSuccess and the exception's message reaches onError.
        for (boolean fail : new boolean[]{false, true}) {
            screen.mViewModel.addCompositeDisposable(RxHelper.subscribeValue(new RequestCallback<String>() {
                @Override public String doInBackground() throws Exception {
                    if (fail) throw new IllegalStateException("down");
                    return "ok";
                }
                @Override public void onSuccess(String result) { got.add(result); }
                @Override public void onError(Throwable e) { got.add(e.getMessage()); }
            }));
            // Runs callbacks posted to the main looper before the next pass, keeping the two
            // results in order.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("ok", "down"), got);
    }

    @Test
    public void errorTapShowsLoadingAndRefreshesAndBackButtonFinishes() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.displayErrorLayout();
        // A tap on the error layout calls onRefresh once and puts the loading spinner on
        // iv_loading.
        screen.findViewById(R.id.rl_error).performClick();
        assertEquals(1, screen.refreshes);
        assertTrue(((android.widget.ImageView) screen.findViewById(R.id.iv_loading)).getDrawable() instanceof LoadingSpinner);
        ((CommonTitleBar) screen.findViewById(R.id.title_bar)).getLeftImageButton().performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fragmentWrapsItsBindingWhichStaysHiddenUntilShown() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Part part = new Part();
        screen.getSupportFragmentManager().beginTransaction().add(R.id.container, part).commitNow();
        assertTrue(part.mViewModel instanceof ScreenViewModel);
        // The fragment's own binding root starts GONE and becomes VISIBLE only through
        // displayMainLayout.
        assertEquals(View.GONE, part.mBinding.getRoot().getVisibility());
        part.displayMainLayout();
        assertEquals(View.VISIBLE, part.mBinding.getRoot().getVisibility());
    }
}

/*
 * Base class for data-binding fragments. It inflates the layout from getLayoutId, creates the view
 * model named by the second type argument of the subclass's direct superclass, binds it to the
 * layout variable getVariableId, and registers it as a lifecycle observer. Each lifecycle callback
 * pushes the matching FragmentEvent into a BehaviorSubject, so RxJava streams composed with
 * bindToLifecycle or bindUntilEvent end at the right moment. Once the view exists, the fragment
 * observes the view model's launch and finish events and carries them out as activity starts or a
 * finish of the host activity. Boolean EventBus events reach onMainEvent on the main thread from
 * onCreate until onDestroy.
 */
package com.garlelio.gainer.basemvvm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.safedk.android.utils.Logger;
import com.trello.rxlifecycle4.LifecycleProvider;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.android.RxLifecycleAndroid;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.AppContext;

public abstract class BaseFragment<VDB extends ViewDataBinding, BVM extends BaseViewModel>
        extends Fragment implements LifecycleProvider<FragmentEvent> {

    /**
     * Replays only the latest FragmentEvent to a new subscriber, so a stream bound after RESUME
     * still learns the current state; every lifecycle callback below feeds it.
     */
    private final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();

    /**
     * 데이터 바인딩 인스턴스
     */
    public VDB mBinding;
    /**
     * View model 인스턴스
     */
    public BVM mViewModel;
    /**
     * View Root 객체
     */
    public View mRootView;

    /**
     * Time in milliseconds of the last click accepted by isNotClickable; 0 means no click has been
     * accepted yet.
     */
    private long mLastClickTime = 0;
    /**
     * Mirrors the last value passed to setUserVisibleHint; nothing else in this class updates it.
     */
    public boolean isShow;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created; only RESULT_OK reaches onActivitySingleResult, so a cancelled
     * launch calls nothing.
     */
    public ActivityResultLauncher<Intent> mStartForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    onActivitySingleResult(result.getData());
                }
            });

    @CallSuper
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mLifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE);
        // Registration lasts until onDestroy; onMainBooleanEvent is the subscriber method EventBus
        // finds on this class.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // bindViewModel always inflates the binding and creates the view model, even when
        // getLayoutView supplies a custom view, because onViewCreated and onDestroy use mViewModel
        // and mBinding either way.
        bindViewModel();
        View layoutView = getLayoutView();
        // Null from getLayoutView, the default, makes the inflated binding root the fragment's
        // view; otherwise the custom view is used and the binding's views are not attached to it.
        if (layoutView == null) {
            mRootView = mBinding.getRoot();
            return mBinding.getRoot();
        } else {
            mRootView = layoutView;
            return layoutView;
        }
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        // Runs here rather than in onCreateView because the observers use getViewLifecycleOwner;
        // onInitData and onInitObservable then run with mBinding and mViewModel ready.
        bindUIEventWithViewModel();
        onInitData();
        onInitObservable();
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(FragmentEvent.START);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @CallSuper
    @Override
    public void onPause() {
        // PAUSE, STOP, DESTROY_VIEW, DESTROY and DETACH are emitted before calling super, while
        // the starting events are emitted after it, so streams bound until a closing event are
        // disposed while the fragment is still in its previous state.
        mLifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        mLifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
        // Undoes the EventBus registration from onCreate and the observer added in bindViewModel;
        // the null check skips unbind when no binding was inflated.
        EventBus.getDefault().unregister(this);
        getLifecycle().removeObserver(mViewModel);
        if (mBinding != null) {
            mBinding.unbind();
        }
    }

    @CallSuper
    @Override
    public void onDetach() {
        mLifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShow = isVisibleToUser;
    }

    /**
     * @return xml 의 layout id
     */
    public abstract int getLayoutId();

    /**
     * @return 기본 전달 값이 아닌 view 를 사용하고자 할 경우 사용
     */
    public View getLayoutView() {
        return null;
    }

    /**
     * @return databinding 에서 설정한 변수 id
     */
    public abstract int getVariableId();

    /**
     * 그외 초기화가 필요한 데이터 들의 액션 설정시 재정의한다.
     */
    public void onInitData() {
    }

    /**
     * 데이터 바인딩이나 Rx 통신 등 다양한 로직을 초기화 하고자 할 경우 재정의한다.
     */
    public void onInitObservable() { }

    /**
     * EventBus 로 이벤트가 전달 되었을 경우 메인 스레드에서 실행된다.
     *
     * @param event 전달 받은 이벤트
     */
    public void onMainEvent(boolean event) {
    }

    /**
     * EventBus 는 박싱된 Boolean 으로 전달하므로 여기서 받아 onMainEvent 로 넘긴다.
     *
     * @param event 전달 받은 이벤트
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainBooleanEvent(Boolean event) {
        // Passes the unboxed value on to onMainEvent, which subclasses override.
        onMainEvent(event.booleanValue());
    }

    /**
     * Inflates the layout with no parent, so onCreateView returns the root for the fragment to
     * attach; then creates the view model, sets it as binding variable getVariableId, makes it
     * observe this fragment's lifecycle, lets LiveData in the layout follow this fragment, and
     * gives the view model a weak reference to this fragment as its LifecycleProvider.
     */
    private void bindViewModel() {
        //binding 의 inflate 를 통해 기존 layout 참조
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        mViewModel = createViewModel();
        mBinding.setVariable(getVariableId(), mViewModel);
        getLifecycle().addObserver(mViewModel);
        mBinding.setLifecycleOwner(this);
        mViewModel.createWeakLifecycle(this);
    }

    /**
     * <p>상속 받은 뷰모델 생성 함수</p>
     *
     * @return 현재 클래스에 매칭된 뷰모델을 생성
     */
    private BVM createViewModel() {
        // Reads only the direct superclass: for HomeFragment extends BaseFragment<HomeBinding,
        // HomeViewModel>, index 1 is HomeViewModel, but a subclass of HomeFragment sees a
        // non-parameterized superclass and falls back to BaseViewModel.
        Type superClz = getClass().getGenericSuperclass();

        //2번째 타입인 BVM 뷰모델 타입을 가져온다.
        Class<BVM> vmType = superClz instanceof ParameterizedType
                ? (Class<BVM>) ((ParameterizedType) superClz).getActualTypeArguments()[1]
                : (Class<BVM>) BaseViewModel.class;

        return createViewModel(this, vmType);
    }

    private <T extends ViewModel> T createViewModel(@NonNull Fragment fragment, @NonNull Class<T> modelClass) {
        // The factory needs an Application; when the fragment has no host activity, the one from
        // AppContext is used.
        ViewModelProvider.AndroidViewModelFactory androidViewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity() == null ? AppContext.getApplication() : getActivity().getApplication());
        // Scoped to this fragment's own ViewModelStore, so each fragment gets its own instance,
        // and the same one is returned for this fragment until its store is cleared.
        return new ViewModelProvider(fragment.getViewModelStore(), androidViewModelFactory).get(modelClass);
    }

    /**
     * ViewModel 에서 전달되는 화면 이동 및 종료 이벤트를 구독한다.
     */
    private void bindUIEventWithViewModel() {
        //ViewModel 에서 Activity 이동 이벤트가 전달 되었을 경우
        mViewModel.getLaunchEvent()
                .observe(getViewLifecycleOwner(),
                        o -> {
                            // EVENT_INTENT is absent when the view model was given no intent, so a
                            // null intent selects the overload that builds a fresh one.
                            Class clz = (Class) o.get(BaseViewModel.EVENT_CLZ);
                            Intent intent = (Intent) o.get(BaseViewModel.EVENT_INTENT);
                            if (intent == null) {
                                lazyLaunchActivity(clz);
                            } else {
                                lazyLaunchActivity(intent, clz);
                            }
                        });
        //ViewModel 에서 Activity 이동 이벤트가 전달 되었을 경우
        mViewModel.getLaunchForResultEvent()
                .observe(getViewLifecycleOwner(),
                        o -> {
                            Class clz = (Class) o.get(BaseViewModel.EVENT_CLZ);
                            Intent intent = (Intent) o.get(BaseViewModel.EVENT_INTENT);
                            // The view model stores the request code as a boxed Integer; it is
                            // unboxed here.
                            int requestCode = (int) o.get(BaseViewModel.EVENT_REQUEST_CODE);
                            if (intent == null) {
                                lazyLaunchActivityForResult(clz, requestCode);
                            } else {
                                lazyLaunchActivityForResult(intent, clz, requestCode);
                            }
                        });
        //ViewModel 에서 Activity 이동 이벤트가 전달 되었을 경우
        mViewModel.getLaunchSingleForResultEvent()
                .observe(getViewLifecycleOwner(),
                        o -> {
                            Class clz = (Class) o.get(BaseViewModel.EVENT_CLZ);
                            Intent intent = (Intent) o.get(BaseViewModel.EVENT_INTENT);
                            // The result of this launch comes back through mStartForResult to
                            // onActivitySingleResult, not onActivityResult.
                            lazyLaunchActivitySingleForResult(intent, clz);
                        });
        //ViewModel 에서 Activity 종료 이벤트가 전달 되었을 경우
        mViewModel.getActivityFinishEvent()
                .observe(getViewLifecycleOwner(), aVoid -> {
                            // A fragment no longer attached has no activity to finish, so the
                            // event is dropped.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                );

    }

    /**
     * @param activity 이동하고자 하는 Activity
     */
    public void lazyLaunchActivity(Class<?> activity) {
        // Builds an explicit intent for the given activity class, using the host activity as the
        // package context.
        ComponentName componentName = new ComponentName(getActivity(), activity);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        safeStartActivity(this, intent);
    }

    /**
     * The caller's intent is reused and its component replaced, so extras and flags already set on
     * it are kept.
     */
    public void lazyLaunchActivity(Intent intent, Class<?> activity) {
        ComponentName componentName = new ComponentName(getActivity(), activity);
        if (intent == null) {
            intent = new Intent();
        }
        intent.setComponent(componentName);
        safeStartActivity(this, intent);
    }

    /**
     * @param activity    이동하고자 하는 Activity
     * @param requestCode Activity Result 의 request code
     */
    public void lazyLaunchActivityForResult(Class<?> activity, int requestCode) {
        ComponentName componentName = new ComponentName(getActivity(), activity);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        safeStartActivityForResult(this, intent, requestCode);
    }

    public void lazyLaunchActivityForResult(Intent intent, Class<?> activity, int requestCode) {
        ComponentName componentName = new ComponentName(getActivity(), activity);
        if (intent == null) {
            intent = new Intent();
        }
        intent.setComponent(componentName);
        safeStartActivityForResult(this, intent, requestCode);
    }

    public void lazyLaunchActivitySingleForResult(Intent intent, Class<?> activity) {
        ComponentName componentName = new ComponentName(getActivity(), activity);
        if (intent == null) {
            intent = new Intent();
        }
        intent.setComponent(componentName);
        // Unlike the other launchers, this goes through the registered launcher, so no request
        // code is involved.
        mStartForResult.launch(intent);
    }

    /**
     * Activity Result 콜백 함수
     */
    public void onActivitySingleResult(Intent data) {

    }

    /**
     * Allows one click per second: with mLastClickTime 5000, a call at 5600 returns true and
     * leaves the time unchanged, while a call at 6001 (1001 ms later) returns false and records
     * 6001. Only accepted clicks restart the window.
     */
    public boolean isNotClickable() {
        if (System.currentTimeMillis() - mLastClickTime > 1000) {
            mLastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    @CheckResult
    @NonNull
    @Override
    public final Observable<FragmentEvent> lifecycle() {
        // hide() keeps callers from casting back to the subject and pushing their own events.
        return this.mLifecycleSubject.hide();
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream at the event opposite the latest one, for example a subscription made
        // after RESUME completes at PAUSE.
        return RxLifecycleAndroid.bindFragment(this.mLifecycleSubject);
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        // Ends the stream the next time the given event is emitted.
        return RxLifecycle.bindUntilEvent(this.mLifecycleSubject, event);
    }

    public static void safeStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored rather than passed to startActivity.
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    public static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}

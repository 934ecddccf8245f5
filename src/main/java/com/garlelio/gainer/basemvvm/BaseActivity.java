/*
 * Base activity that inflates a data-binding layout, creates the screen's view model from the
 * subclass's second type argument, and binds it as a layout variable and lifecycle observer.
 * Navigation and finish requests from the view model arrive as observed events, and this class
 * turns them into activity launches. Each lifecycle callback also pushes the matching event into a
 * behaviour subject, so Rx streams can be ended at a chosen event. onCreate fixes the order:
 * binding and view model first, then event observers and EventBus registration, then the subclass
 * hooks onInitData and onInitObservable.
 */
package com.garlelio.gainer.basemvvm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.safedk.android.utils.Logger;
import com.trello.rxlifecycle4.LifecycleProvider;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.RxLifecycleAndroid;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基于DataBinding和ViewModel的Activity基类，并提供RxLifecycle生命周期绑定
 */
public abstract class BaseActivity<VDB extends ViewDataBinding, BVM extends BaseViewModel> extends AppCompatActivity implements LifecycleProvider<ActivityEvent> {
    /**
     * Replays the latest lifecycle event to new subscribers; the overridden callbacks below feed
     * it, and lifecycle() and the bind methods read it.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();
    /**
     * Time of the last accepted click in epoch milliseconds; the starting zero lets the first
     * click through.
     */
    private long mLastClickTime = 0;
    public VDB mBinding;
    public BVM mViewModel;

    /**
     * Registered in a field initializer so the launcher exists before the activity starts, as the
     * result API requires; only RESULT_OK results reach onActivitySingleResult.
     */
    public ActivityResultLauncher<Intent> mStartForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            onActivitySingleResult(intent);
        }
    });

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    public abstract int getLayoutId();

    /**
     * 返回非空View时，用其代替DataBinding根布局作为内容View
     *
     * @return null
     */
    public View getLayoutView() {
        return null;
    }

    /**
     * 获取ViewModel在View中绑定的变量ID
     *
     * @return 绑定的变量ID
     */
    public abstract int getVariableId();

    private void bindViewModel() {
        // Inflated with no parent and not attached, so setContentView below places the root, or
        // getLayoutView's view replaces it.
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        View view = getLayoutView();
        if (view == null) {
            setContentView(mBinding.getRoot());
        } else {
            setContentView(view);
        }
        // The view model must exist before setVariable, and the variable ID must match a variable
        // declared in the layout.
        mViewModel = createViewModel();
        mBinding.setVariable(getVariableId(), mViewModel);
        // 将viewModel和Lifecycle绑定
        getLifecycle().addObserver(mViewModel);
        // 设置DataBinding的LifecycleOwner
        mBinding.setLifecycleOwner(this);
        // 绑定页面Activity生命周期
        mViewModel.createWeakLifecycle(this);
    }

    private BVM createViewModel() {
        // For MainActivity extends BaseActivity<MainBinding, MainViewModel>, index 1 yields
        // MainViewModel; a superclass without type arguments falls back to BaseViewModel.
        Type type = getClass().getGenericSuperclass();
        // 取第二个泛型参数作为ViewModel类型
        Class modelType = (type instanceof ParameterizedType) ? (Class) ((ParameterizedType) type)
                .getActualTypeArguments()[1] : BaseViewModel.class;
        //noinspection unchecked
        return (BVM) createViewModel(this, modelType);
    }

    private <T extends ViewModel> T createViewModel(@NonNull FragmentActivity fragmentActivity, @NonNull Class<T> clazz) {
        // The activity's own store returns the same instance for the same class across
        // configuration changes.
        ViewModelProvider.Factory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(fragmentActivity.getApplication());
        ViewModelProvider viewModelProvider = new ViewModelProvider(fragmentActivity.getViewModelStore(), factory);
        return viewModelProvider.get(clazz);
    }

    private void bindUIEventWithViewModel() {
        // Each launch event map holds the target class and an optional Intent; a null Intent means
        // a plain component launch.
        mViewModel.getLaunchEvent().observe(this, map -> {
            Class<?> clazz = (Class<?>) map.get(BaseViewModel.EVENT_CLZ);
            Intent bundle = (Intent) map.get(BaseViewModel.EVENT_INTENT);
            if (bundle == null) {
                lazyLaunchActivity(clazz);
            } else {
                lazyLaunchActivity(bundle, clazz);
            }
        });
        mViewModel.getLaunchForResultEvent()
                .observe(this, map -> {
                    Class<?> clazz = (Class<?>) map.get(BaseViewModel.EVENT_CLZ);
                    Intent bundle = (Intent) map.get(BaseViewModel.EVENT_INTENT);
                    // Unboxed directly, so every for-result event map needs a request code.
                    int requestCode = (Integer) map.get(BaseViewModel.EVENT_REQUEST_CODE);
                    if (bundle == null) {
                        lazyLaunchActivityForResult(clazz, requestCode);
                    } else {
                        lazyLaunchActivityForResult(bundle, clazz, requestCode);
                    }
                });
        mViewModel.getLaunchSingleForResultEvent()
                .observe(this, map -> {
                    Class<?> clazz = (Class<?>) map.get(BaseViewModel.EVENT_CLZ);
                    Intent bundle = (Intent) map.get(BaseViewModel.EVENT_INTENT);
                    // Goes through mStartForResult, so the outcome arrives in
                    // onActivitySingleResult and not in onActivityResult.
                    lazyLaunchActivitySingleForResult(bundle, clazz);
                });

        mViewModel.getActivityFinishEvent()
                .observe(this, v -> finish());
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE is emitted after super.onCreate but before binding, so streams bound during setup
        // already see it.
        mLifecycleSubject.onNext(ActivityEvent.CREATE);
        bindViewModel();
        bindUIEventWithViewModel();
        // Registered once per creation and unregistered in onDestroy; onMainBooleanEvent supplies
        // the subscriber method this registration needs.
        EventBus.getDefault().register(this);
        // 去掉窗口背景
        getWindow().setBackgroundDrawable(null);
        // Subclass hooks run last, once mBinding, mViewModel and the event observers are ready.
        onInitData();
        onInitObservable();
    }

    /**
     * 初始化数据
     */
    public void onInitData() {
    }

    /**
     * 初始化被观察对象
     */
    public void onInitObservable() {
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(ActivityEvent.START);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @CallSuper
    @Override
    public void onPause() {
        // Teardown events are emitted before calling super, while setup events come after it, so
        // bound streams end before the framework tears down.
        mLifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        mLifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        mLifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
        // Undoes onCreate's setup: the view model observer, the EventBus registration, and then
        // the binding if inflation took place.
        getLifecycle().removeObserver(mViewModel);
        EventBus.getDefault().unregister(this);
        if (mBinding != null) {
            mBinding.unbind();
        }
    }

    @Override
    @NonNull
    @CheckResult
    public Observable<ActivityEvent> lifecycle() {
        // hide() exposes the events without letting callers push into the subject.
        return mLifecycleSubject.hide();
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // Completes a bound stream when the given event is emitted; with PAUSE, it ends at the
        // next onPause.
        return RxLifecycle.bindUntilEvent(mLifecycleSubject, event);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends a stream at the event paired with the latest one, such as DESTROY after CREATE or
        // STOP after START.
        return RxLifecycleAndroid.bindActivity(mLifecycleSubject);
    }

    public boolean isNotClickable() {
        // Accepts a click only more than 1000 ms after the last accepted one: with the mark at
        // 5000, a click at 5800 is rejected and one at 6001 is accepted and becomes the new mark;
        // rejected clicks leave the mark unchanged.
        if (System.currentTimeMillis() - mLastClickTime > 1000) {
            mLastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    /**
     * 启动activity
     *
     * @param cls 要启动的Activity
     */
    public void lazyLaunchActivity(final Class<?> cls) {
        // Builds an explicit component in this app's package; the Intent carries no extras.
        ComponentName componentName = new ComponentName(BaseActivity.this, cls);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        safeStartActivity(BaseActivity.this, intent);
    }

    public void lazyLaunchActivityForResult(final Class<?> cls, final int requestCode) {
        ComponentName componentName = new ComponentName(BaseActivity.this, cls);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        safeStartActivityForResult(BaseActivity.this, intent, requestCode);
    }

    public void lazyLaunchActivitySingleForResult(Intent bundle, final Class<?> cls) {
        // A null Intent is replaced, and a null class keeps whatever target the Intent already
        // names.
        if (bundle == null) {
            bundle = new Intent();
        }
        if (cls != null) {
            bundle.setComponent(new ComponentName(BaseActivity.this, cls));
        }
        mStartForResult.launch(bundle);
    }

    /**
     * 启动activity
     *
     * @param cls 要启动的Activity
     */
    public void lazyLaunchActivity(Intent bundle, final Class<?> cls) {
        // A supplied Intent keeps its extras and flags; only its component is overwritten.
        ComponentName componentName = new ComponentName(BaseActivity.this, cls);
        if (bundle == null) {
            bundle = new Intent();
        }
        bundle.setComponent(componentName);
        safeStartActivity(BaseActivity.this, bundle);
    }

    public void lazyLaunchActivityForResult(final Intent bundle, final Class<?> cls, final int requestCode) {
        ComponentName componentName = new ComponentName(BaseActivity.this, cls);
        Intent intent = bundle;
        if (bundle == null) {
            intent = new Intent();
        }
        intent.setComponent(componentName);
        safeStartActivityForResult(BaseActivity.this, intent, requestCode);
    }

    /**
     * EventBus主线程事件，子类按需重写
     *
     * @param event 事件值
     */
    public void onMainEvent(boolean event) {

    }

    /**
     * 接收装箱后的Boolean事件并转交给onMainEvent
     *
     * @param event 事件值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainBooleanEvent(Boolean event) {
        // Unboxes the posted Boolean; only events posted with the Boolean type reach this
        // subscriber.
        onMainEvent(event.booleanValue());
    }

    public void onActivitySingleResult(Intent result) {

    }

    /**
     * 记录调用并启动Activity，intent为空时忽略
     *
     * @param activity 发起启动的Activity
     * @param intent   要启动的Intent
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        // The log line is written on every call, even when the null check below then returns
        // without launching.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void safeStartActivityForResult(ComponentActivity activity, Intent intent, int request) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        // Results from this path return through the framework's onActivityResult with the given
        // request code, not through mStartForResult.
        activity.startActivityForResult(intent, request);
    }
}

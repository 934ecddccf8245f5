/*
 * Dialog fragment with a text box and a send button that hands the entered text to an
 * InputEventListener. Send is enabled only once the text reaches 6 characters. After a send it
 * stays off until setTVSendEnable(true) is called from outside, which isSendEnable tracks. Tapping
 * the outer background dismisses the dialog and reports onCancel, while taps on the content area
 * are swallowed. A custom show overload sets DialogFragment's private shown flags by reflection
 * before adding itself to a transaction.
 */
package com.garlelio.gainer.rwapp.view.popup;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.rwapp.R;

import java.lang.reflect.Field;
import java.util.Objects;

public class InputDialogFragment extends DialogFragment {

    /**
     * May be null, and every use checks for that. It is set through the constructor or
     * setViewEvent. The no-argument constructor, which fragment re-creation uses, leaves it null.
     */
    private InputEventListener viewEvent;

    public InputDialogFragment() {
    }

    public InputDialogFragment(InputEventListener event) {
        viewEvent = event;
    }

    //发送按钮
    private TextView mTvSend;
    //输入框
    private EditText mEtInput;
    //背景
    private LinearLayout mLlBackground;
    //背景内容
    private ConstraintLayout mClContentBg;

    @Override
    public void onCreate(Bundle SavedBundle) {
        super.onCreate(SavedBundle);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.inputpopupwindow, container);

        //使Dialog背景透明
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setBackgroundDrawable(new ColorDrawable(0));

        //初始化view
        initView(view);

        //初始化Event
        initEvent();

        //展示Dialog，若有后续操作，请使用viewEvent.onShow方法
        if (viewEvent != null) {
            viewEvent.onShow();
        }

        return view;
    }

    /**
     * Latches to false after a send. afterTextChanged ANDs it into the length test, so further
     * typing cannot re-enable send until setTVSendEnable(true) resets it.
     */
    private boolean isSendEnable = true;

    private void initEvent() {
        mTvSend.setOnClickListener(v -> {
            //若没设置监听或输入内容未通过校验，返回
            if (viewEvent == null || mEtInput == null || !ObjectUtils.isNotEmpty(mEtInput.getText().toString().trim())) return;
            //触发监听中点击发送的方法
            viewEvent.onSend(mEtInput.getText().toString());
            // Disabling right after onSend stops a second tap from sending the same text again.
            mTvSend.setEnabled(false);
            mTvSend.setClickable(false);
            isSendEnable = false;
        });

        mLlBackground.setOnClickListener(v -> {
            // dismiss is requested before onCancel runs, so the listener is notified after the
            // dismissal has started.
            dismiss();
            if (viewEvent != null) viewEvent.onCancel();
        });

        mClContentBg.setOnClickListener(v -> {
            //点击内容区域,不进行任何操作
        });
    }

    private void initView(View view) {
        mTvSend = view.findViewById(R.id.tv_yes);
        mEtInput = view.findViewById(R.id.et_input);
        mLlBackground = view.findViewById(R.id.ll_background);
        mClContentBg = view.findViewById(R.id.cl_content_bg);
        mEtInput.setVerticalScrollBarEnabled(true);
        mEtInput.setFocusable(true);
        mEtInput.setFocusableInTouchMode(true);
        // Focus goes to the input box as soon as the view is built.
        mEtInput.requestFocus();

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 5 characters gives false; 6 characters with isSendEnable true gives
                // true. The length includes spaces, unlike the trimmed emptiness check in the send
                // handler.
                setTVSendEnable(s.length() >= 6 && isSendEnable);
            }
        });
    }

    /**
     * Before onCreateView has bound mEtInput, the hint is dropped without effect.
     */
    public void setHint(String hint) {
        if (mEtInput != null) {
            mEtInput.setHint(hint);
        }
    }

    /**
     * Returns without effect before onCreateView has bound mTvSend. Passing false leaves
     * isSendEnable untouched, so only a true argument re-arms sending after a send.
     */
    public void setTVSendEnable(boolean b) {
        if (mTvSend == null) {
            return;
        }
        mTvSend.setEnabled(b);
        mTvSend.setClickable(b);
        if (b) {
            isSendEnable = true;
        }
    }

    public void setViewEvent(InputEventListener viewEvent) {
        this.viewEvent = viewEvent;
    }

    /**
     * 通过反射重置DialogFragment的显示状态后添加并提交事务
     *
     * @param manager
     * @param fragment
     */
    public void show(@NonNull FragmentManager manager, @NonNull Fragment fragment) {
        // The given fragment is removed in the same transaction if it is already added, and then
        // this dialog is added under the tag inputDialog.
        FragmentTransaction ft = manager.beginTransaction();
        if (fragment.isAdded()){
            ft.remove(fragment);
        }

        try {
            // Sets mDismissed to false and mShownByMe to true, as DialogFragment's own show does,
            // because this overload bypasses it. If a field lookup fails, the exception is printed
            // and the add still goes ahead.
            Class<?> dialogFragmentClass = Class.forName("androidx.fragment.app.DialogFragment");
            Field mDismissed = dialogFragmentClass.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = dialogFragmentClass.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ft.add(this, "inputDialog");
        // commitAllowingStateLoss lets the commit proceed after the host has saved its state,
        // where a plain commit would throw.
        ft.commitAllowingStateLoss();

    }

    public interface InputEventListener {
        //点击发送时的操作
        void onSend(String content);

        void onCancel();

        //弹出时进行的操作
        void onShow();
    }
}

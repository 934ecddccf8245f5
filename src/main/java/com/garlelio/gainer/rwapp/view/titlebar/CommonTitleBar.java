package com.garlelio.gainer.rwapp.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelio.gainer.rwapp.R;

/**
 * Title bar with a back button on the left, a centred title, and a text and a button on the
 * right. A tap reports its action to the listener: 2 back button, 3 right text, 4 right button.
 */
public class CommonTitleBar extends RelativeLayout {
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;

    private final ImageButton mLeftImageButton;
    private final TextView mCenterTextView;
    private final TextView mRightTextView;
    private final ImageButton mRightImageButton;
    private OnTitleBarClickListener mListener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftImageButton = new ImageButton(context);
        mLeftImageButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        add(mLeftImageButton, ALIGN_PARENT_START, ACTION_LEFT_BUTTON);
        mCenterTextView = new TextView(context);
        mCenterTextView.setGravity(Gravity.CENTER);
        add(mCenterTextView, CENTER_IN_PARENT, 0);
        mRightImageButton = new ImageButton(context);
        mRightImageButton.setId(View.generateViewId());
        add(mRightImageButton, ALIGN_PARENT_END, ACTION_RIGHT_BUTTON);
        mRightTextView = new TextView(context);
        add(mRightTextView, ALIGN_PARENT_END, ACTION_RIGHT_TEXT);
        LayoutParams rightTextParams = (LayoutParams) mRightTextView.getLayoutParams();
        rightTextParams.removeRule(ALIGN_PARENT_END);
        rightTextParams.addRule(START_OF, mRightImageButton.getId());
        // Titles and the right text come from the layout (app:centerText, app:rightText).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        mCenterTextView.setText(a.getText(R.styleable.CommonTitleBar_centerText));
        mRightTextView.setText(a.getText(R.styleable.CommonTitleBar_rightText));
        a.recycle();
    }

    private void add(View view, int rule, int action) {
        // Wrapped, not matched, in height: a wrap_content bar would grow to its parent's height.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        view.setBackground(null);
        if (action != 0) {
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClicked(v, action, null);
                }
            });
        }
        addView(view, params);
    }

    public void setListener(OnTitleBarClickListener listener) {
        mListener = listener;
    }

    public ImageButton getLeftImageButton() {
        return mLeftImageButton;
    }

    public TextView getCenterTextView() {
        return mCenterTextView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public ImageButton getRightImageButton() {
        return mRightImageButton;
    }

    public interface OnTitleBarClickListener {
        /**
         * @param action ACTION_LEFT_BUTTON, ACTION_RIGHT_TEXT or ACTION_RIGHT_BUTTON
         * @param extra  unused by this bar; null
         */
        void onClicked(View v, int action, String extra);
    }
}

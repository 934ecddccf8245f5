/*
 * Image view that reacts only to window visibility changes. It writes a DebugLog entry tagged
 * "ChangeView", with one message for VISIBLE and another for INVISIBLE or GONE, and ignores any
 * other value. It adds no drawing or touch behavior beyond AppCompatImageView.
 */
package com.garlelio.gainer.rwapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import util.DebugLog;

public class ChangeView extends AppCompatImageView {

    public ChangeView(Context context) {
        super(context);
    }

    public ChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // super runs first so the base view handles the change before anything is logged.
        super.onWindowVisibilityChanged(visibility);
        switch (visibility) {
            case VISIBLE:
                DebugLog.log("ChangeView" , "可见");
                break;
            case INVISIBLE:
            case GONE:
                DebugLog.log("ChangeView" , "不可见");
                break;
            default:
                break;
        }
    }

}

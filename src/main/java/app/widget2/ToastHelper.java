/*
 * Shows short messages as toasts with a custom view. Each method inflates the same layout, fills
 * its TextView with either literal text or a string resource, and hands the view to ToastUtils.
 * Methods without a Context parameter use AppContext's context and set a short duration
 * explicitly, while the others inflate with the caller's context.
 */
package app.widget2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ToastUtils;

import util.AppContext;

@SuppressLint("InflateParams")
public class ToastHelper {

    public static void showToastRes(@StringRes int resId) {
        // Inflating with a null parent, which is why InflateParams is suppressed, leaves the
        // root's layout_ attributes unapplied.
        View view = LayoutInflater.from(AppContext.getContext()).inflate(2131493002, null);
        TextView toast_text = view.findViewById(2131297616);
        toast_text.setText(AppContext.getContext().getResources().getString(resId));
        ToastUtils.make().setDurationIsLong(false).show(view);
    }

    public static void showToastResWith(Context context, @StringRes int resId) {
        View view = LayoutInflater.from(context).inflate(2131493002, null);
        TextView toast_text = view.findViewById(2131297616);
        toast_text.setText(context.getResources().getString(resId));
        // Unlike the AppContext variants, this one skips the setDurationIsLong(false) call.
        ToastUtils.make().show(view);
    }

    public static void showToastWith(Context context,String text) {
        View view = LayoutInflater.from(context).inflate(2131493002, null);
        TextView toast_text = view.findViewById(2131297616);
        // Null text here shows an empty TextView rather than failing.
        toast_text.setText(text);
        ToastUtils.make().show(view);
    }

    public static void showToastText(String text) {
        View view = LayoutInflater.from(AppContext.getContext()).inflate(2131493002, null);
        TextView toast_text = view.findViewById(2131297616);
        toast_text.setText(text);
        ToastUtils.make().setDurationIsLong(false).show(view);
    }
}

/*
 * Turns theme attributes into the pixel insets of a dialog background and wraps a drawable with
 * them. resolveInsets reads the four inset attributes through the given theme attribute or
 * fallback overlay, uses the library's dimension resources for any side left unset, and maps start
 * and end to left and right according to layout direction. createInsetDrawable then applies the
 * resulting Rect to a background drawable.
 */
package ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.android.material.R;
import com.google.android.material.internal.ThemeEnforcement;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DialogInsets {

  @NonNull
  public static Rect resolveInsets(
      @NonNull Context context, @AttrRes int insetsAttr, int fallbackThemeOverlay) {
    // No AttributeSet is passed, so values come only from the style named by insetsAttr in the
    // theme or, when that is unset, from fallbackThemeOverlay.
    TypedArray materialDialogAttrs =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            null,
            R.styleable.MaterialAlertDialog,
            insetsAttr,
            fallbackThemeOverlay);

    // defaultDimensions is reused, and each side falls back to its own matching library dimension.
    int defaultDimensions =
        context
            .getResources()
            .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start);
    int insetStart =
        materialDialogAttrs.getDimensionPixelSize(
            R.styleable.MaterialAlertDialog_backgroundInsetStart, defaultDimensions);

    defaultDimensions = context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top);
    int insetTop =
            materialDialogAttrs.getDimensionPixelSize(
            R.styleable.MaterialAlertDialog_backgroundInsetTop, defaultDimensions);

    defaultDimensions = context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end);
    int insetEnd =
            materialDialogAttrs.getDimensionPixelSize(
            R.styleable.MaterialAlertDialog_backgroundInsetEnd, defaultDimensions);

    defaultDimensions = context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom);
    int insetBottom =
            materialDialogAttrs.getDimensionPixelSize(
            R.styleable.MaterialAlertDialog_backgroundInsetBottom, defaultDimensions);

    // Recycled after the last read; the TypedArray must not be used afterwards.
    materialDialogAttrs.recycle();

    // Layout direction exists only from API 17, so on older versions start is always treated as
    // left.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      // swap left/right insets in case of RTL layout
      if (context.getResources().getConfiguration().getLayoutDirection()
          == View.LAYOUT_DIRECTION_RTL) {
        // Rect takes left, top, right and bottom, and in RTL start is on the right: start 24 and
        // end 16 give left 16 and right 24.
        int swap = insetStart;
        insetStart = insetEnd;
        insetEnd = swap;
      }
    }

    return new Rect(insetStart, insetTop, insetEnd, insetBottom);
  }

  @NonNull
  public static InsetDrawable createInsetDrawable(
          @Nullable Drawable originalBackgroundDrawable, @NonNull Rect insets) {
    // Insets are applied in the Rect's left, top, right and bottom order; a null drawable is
    // passed through to InsetDrawable.
    return new InsetDrawable(
            originalBackgroundDrawable, insets.left, insets.top, insets.right, insets.bottom);
  }
}

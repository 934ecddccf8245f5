package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Touch listener for a dialog's window view. Touches inside the content pass through; all other
 * touches are forwarded to the dialog.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DialogOutsideTouchListener implements View.OnTouchListener {

  @NonNull
  public final Dialog dialog;

  public final int left;
  public final int top;
  public final int touchSlop;

  public DialogOutsideTouchListener(@NonNull Dialog dialog, @NonNull Rect insets) {
    this.dialog = dialog;
    left = insets.left;
    top = insets.top;
    touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
  }

  @Override
  public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
    View contentView = v.findViewById(android.R.id.content);
    // The content position is shifted by the left and top insets, so a touch in the inset margin
    // counts as outside the content.
    int contentLeft = left + contentView.getLeft();
    int contentRight = contentLeft + contentView.getWidth();
    int contentTop = top + contentView.getTop();
    int contentBottom = contentTop + contentView.getHeight();

    RectF dialogContentBounds = new RectF(contentLeft, contentTop, contentRight, contentBottom);
    if (dialogContentBounds.contains(event.getX(), event.getY())) {
      // The touch event is located inside the dialog's content. We don't do anything and let the
      // touch event propagate.
      return false;
    }

    // Touches outside the content are forwarded to the dialog as outside touches.
    MotionEvent eventClone = MotionEvent.obtain(event);
    if (event.getAction() == MotionEvent.ACTION_UP) {
      eventClone.setAction(MotionEvent.ACTION_OUTSIDE);
    }

    // Below API 28, report a down event placed beyond the touch slop, outside the window.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      eventClone.setAction(MotionEvent.ACTION_DOWN);
      // One pixel past the window touch slop on both axes, so the point lies outside the window by
      // more than the slop.
      eventClone.setLocation(-(touchSlop + 1), -(touchSlop + 1));
    }

    // Reported as a click for accessibility before the event goes to the dialog.
    v.performClick();
    return dialog.onTouchEvent(eventClone);
  }
}

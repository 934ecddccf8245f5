/*
 * Screen helpers: getScreenSize reports the display's width and height in pixels, and
 * hasDisplayCutout checks whether the system framework declares a built-in display cutout.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

  /**
   * 得到设备屏幕的宽度和高度
   */
  public static int[] getScreenSize(Context context) {
    int[] size = new int[2];
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    int screenWidth = metrics.widthPixels;
    int screenHeight = metrics.heightPixels;
    // From API 17 the real size replaces the metrics values. The real size includes areas taken by
    // system decorations such as the navigation bar, so the result can be larger than the usable
    // area.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      Display display2 = wm.getDefaultDisplay();
      Point realSize = new Point();
      display2.getRealSize(realSize);
      screenWidth = realSize.x;
      screenHeight = realSize.y;
    }
    // Index 0 holds the width and index 1 the height.
    size[0] = screenWidth;
    size[1] = screenHeight;
    return size;
  }

  public static boolean hasDisplayCutout(Context context) {
    boolean ret = false;
    try {
      Resources res = context.getResources();
      int resourceId = res.getIdentifier(
          "config_mainBuiltInDisplayCutout", "string",
          "android");
      String cutoutSpec = null;
      // getIdentifier returns 0 when the resource does not exist on this platform build, which
      // leaves cutoutSpec null.
      if (resourceId > 0) {
        cutoutSpec = res.getString(resourceId);
      }
      if (cutoutSpec != null && !TextUtils.isEmpty(cutoutSpec)) {
        ret = true;
      }
    } catch (Exception ignore) {
    }
    // Any failure during the lookup leaves the result false.
    return ret;
  }
}

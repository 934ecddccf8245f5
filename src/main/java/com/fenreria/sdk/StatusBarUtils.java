/*
 * Measures the status bar and switches its icons and text between dark and light.
 * setStatusBarDarkMode chooses between two vendor-specific reflective paths, picked by DeviceBrand
 * checks. Otherwise it uses the platform SYSTEM_UI_FLAG_LIGHT_STATUS_BAR flag on API 23 and later.
 * Both reflective paths catch every exception and report success only through their boolean
 * result.
 */
package com.fenreria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {

        int result = 0;
        // 获取状态栏高度的资源id
        Resources resources = context.getResources();
        // Uses the platform's own status_bar_height dimension when it exists.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = resources.getDimensionPixelSize(resourceId);
        } else {
            // Falls back to 24dp on API 23 and later, or 25dp below, rounded up; at density 2.75,
            // 24dp gives 66 px.
            int heightDp = Build.VERSION.SDK_INT >= 23 ? 24 : 25;
            float density = resources.getDisplayMetrics().density;
            result = (int) Math.ceil(heightDp * density);
        }
        return result;
    }
    /**
     * 设置MIUI状态栏文字颜色
     *
     * @param dark    是否把状态栏文字及图标颜色设置为暗色
     *
     * @return true:MIUI设置状态栏颜色成功  false:MIUI设置状态栏颜色失败
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            // The flag constant and setExtraFlags are found by reflection; on windows that lack
            // them, the exception leads to a false result.
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes a value and a mask. Passing the flag twice sets the bit, and
                // passing 0 with the flag as the mask clears it.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // 黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    // 清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                // Set before the platform call below, so a failure there still returns true.
                result = true;

                // 同时通过系统API设置
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        // The light-status-bar flag gives dark icons, and LAYOUT_FULLSCREEN lets
                        // content draw under the bar.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        // Writing 0 clears every system UI flag, not only the light-status-bar
                        // one.
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置Flyme状态栏黑色文字风格
     *
     * @param dark true：黑色 false：白色
     *
     * @return true:设置状态栏颜色成功  false:设置状态栏颜色失败
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are read reflectively from WindowManager.LayoutParams; a missing
                // field throws, and the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // getInt(null) reads the static bit, while the flags field is read from this
                // window's own params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Reassigning the attributes is what applies the changed flags.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置状态栏内容颜色
     *
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean dark) {
        // The first vendor path is used only below API 24. Devices outside both vendor paths and
        // below API 23 get no change and a false result.
        if(DeviceBrand.isXiaomi() && Build.VERSION.SDK_INT < 24) {
            return setMiuiStatusBarDarkMode(activity, dark);
        } else if(DeviceBrand.isFlyme()) {
            return setMeizuStatusBarDarkIcon(activity.getWindow(), dark);
        } else {
            // android6.0+系统
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = activity.getWindow().getDecorView();
                // Starts from the current visibility, so only the light-status-bar bit changes.
                int flag = decorView.getSystemUiVisibility();
                if (dark) {
                    flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(flag);
                return true;
            }
        }
        return false;
    }
}

/*
 * Contract for objects that receive drawing bounds and paint a bitmap onto a canvas with a
 * supplied Paint.
 */
package com.fenreria.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface DrawableDelegate {
    void setBounds(Rect bounds);

    void draw(Canvas c, Paint p, Bitmap bitmap);
}

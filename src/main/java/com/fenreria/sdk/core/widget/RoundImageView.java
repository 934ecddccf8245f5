/*
 * ImageView that clips its drawing to a rounded rectangle the size of the view once setRadius has
 * been called. Until then path is null and the view draws like a plain ImageView.
 */
package com.fenreria.sdk.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    public int radius = 0;
    public Path path = null;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The rectangle is rebuilt from the current width and height on every draw, so size
        // changes are handled. Clipping happens before super.onDraw so the image itself is cut.
        if (path != null) {
            RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
            path.reset();
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Creating the Path here is what turns clipping on; a radius of 0 still clips, to square
        // corners.
        this.path = new Path();
    }
}

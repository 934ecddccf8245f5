/*
 * Item decoration that sets horizontal gaps by adapter position; the constructor converts the
 * space from dp to pixels once.
 */
package com.garlelio.gainer.rwapp.view;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDashboardDecorator extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public ItemDashboardDecorator(int space) { mSpace = dp2px(space); }

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        try {
            int childAdapterPosition = parent.getChildAdapterPosition(view);

            // Position 0 gets no left gap and twice the space on its right, and position 2 gets
            // the mirror image. Every other position, including NO_POSITION (−1), gets the space
            // on both sides. For example, 4 dp at density 2.0 is 8 px, so position 0 gets 0 left
            // and 16 px right.
            if (childAdapterPosition == 0) {
                outRect.left = 0;
                outRect.right = mSpace * 2;
            } else if (childAdapterPosition == 2) {
                outRect.left = mSpace * 2;
                outRect.right = 0;
            } else {
                outRect.left = outRect.right = mSpace;
            }
        } catch (Exception e) {
            outRect.left = outRect.right = mSpace;
        }

    }
}

/*
 * Renders a one-row table at a fixed width into a recording Canvas and checks each text's size and
 * baseline, so header and row styles, and the header height, can be told apart from the corner
 * radius.
 */
package com.garlelio.gainer.rwapp.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.garlelio.gainer.rwapp.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TableViewTest {

    @Test
    public void headerAndRowsDrawInTheirOwnStylesAndHeaderHeightIsNotTheCornerRadius() {
        // Header height 40dp and header text 20dp come from attributes; row text size and corner
        // radius keep the view's own values.
        TableView table = new TableView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.headerHeight, "40dp").addAttribute(R.attr.headerTextSize, "20dp").build());
        table.reset().addHeader("Code", "Users").addRow("7", "3").refresh();
        // Exact 300px width with unspecified height lets the view size itself to header plus row.
        table.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        table.layout(0, 0, table.getMeasuredWidth(), table.getMeasuredHeight());
        Map<String, Float> sizes = new HashMap<>();
        Map<String, Float> ys = new HashMap<>();
        // Records instead of drawing: the last text size and baseline y for each string.
        table.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                sizes.put(text, paint.getTextSize());
                ys.put(text, y);
            }
        });
        assertEquals(TableView.dpToPx(20), sizes.get("Code"), 0f);
        assertEquals(TableView.dpToPx(14), sizes.get("7"), 0f);
        assertEquals(TableView.dpToPx(4), table.cornerRadius, 0f);
        // The header baseline falls above 40dp and the row's below it, so the header takes 40dp,
        // not the 4dp radius.
        assertEquals(true, ys.get("Code") < TableView.dpToPx(40) && ys.get("7") > TableView.dpToPx(40));
    }
}

/*
 * Draws a bordered table of strings, treating the first stored row as a header with its own text
 * size, color and background. Rows live in _rows as String arrays, and refresh() recounts rows and
 * columns (columns from the first row's length) before asking for a new layout. onMeasure either
 * derives columnWidth from the parent's width or grows the view to fit a fixed columnWidth. onDraw
 * rebuilds column positions and then paints header background, row backgrounds, grid lines and
 * text, in that order, so text ends up on top. Optional _absols weights let a column span several
 * units of columnWidth.
 */
package com.garlelio.gainer.rwapp.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garlelio.gainer.rwapp.R;

import java.util.ArrayList;
import java.util.List;

public class TableView extends View {

    /**
     * One Paint shared by every drawing step; each step sets the color, style or size it needs,
     * and anything it leaves set carries into the steps after it.
     */
    public Paint paint;

    /**
     * Pixel width of one column unit; 0 means onMeasure derives it from the measured width.
     */
    public float columnWidth;
    public float headerHeight;
    public float rowHeight;
    public float lineWidth;

    public int borderColor;

    public float headerTextSize;
    public int headerTextColor;
    public int headerBackgroundColor;

    public int rowBackgroundColor;

    public float textSize;
    public int textColor;

    public float cornerRadius;

    /**
     * Both counts are set only by updateCounts, and rowCount includes the header row.
     */
    public int columnCount;
    public int rowCount;

    /**
     * Row 0 is the header. A row shorter than columnCount leaves its last cells blank, and cells
     * past columnCount are not drawn.
     */
    public List<String[]> _rows;

    // Relative column widths in units of columnWidth; null means all columns are equally wide.
    public int[] _absols;

    /**
     * Per-column pixel widths and left offsets, rebuilt on every draw; columnX[c] is where the
     * separator line before column c starts.
     */
    public float[] columnWidths;
    public float[] columnX;

    // True once columnWidth has been derived from the parent's width rather than set directly.
    private boolean autoColumnWidth;

    /**
     * New arrays are sized from the current columnCount on each call, so drawGrid and drawRows can
     * index every column after a refresh changes the count.
     */
    public final void computeColumnPositions() {
        columnX = new float[columnCount];
        columnWidths = new float[columnCount];
        for (int column = 0; column < columnCount; column++) {
            columnX[column] = getColumnX(column);
            columnWidths[column] = getColumnWidth(column);
        }
    }

    public final void drawHeaderBackground(Canvas canvas) {
        paint.setColor(headerBackgroundColor);
        // Fills inside the outer border, inset by lineWidth on the left, right and top, down to
        // the header's lower separator line.
        canvas.drawRect(lineWidth, 0 + lineWidth, getWidth() - lineWidth, headerHeight + lineWidth, paint);
    }

    public final void drawRowBackgrounds(Canvas canvas) {
        paint.setColor(rowBackgroundColor);
        // Starts just below the header's separator line. For headerHeight 32, rowHeight 54,
        // lineWidth 1 and 3 rows, this fills from 34 down to 32 + 1 + 55 * 2 = 143, one line short
        // of the 144 px view height.
        canvas.drawRect(lineWidth, headerHeight + lineWidth * 2, getWidth() - lineWidth, headerHeight + lineWidth + (rowHeight + lineWidth) * (rowCount - 1), paint);
    }

    public final void drawGrid(Canvas canvas) {
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        // The rounded outline is stroked along the view's edges at lineWidth, and the style
        // returns to FILL so separators and later text are drawn filled.
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int column = 1; column < columnCount; column++) {
            canvas.drawRect(columnX[column], 0, columnX[column] + lineWidth, getHeight(), paint);
        }
        // Row r's separator starts at headerHeight + lineWidth + (rowHeight + lineWidth) * (r -
        // 1). With 32, 1 and 54, row 2's separator covers 88..89, which gives row 1 the 34..88
        // band.
        for (int row = 1; row < rowCount; row++) {
            if (row == 1) {
                canvas.drawRect(0, headerHeight + lineWidth, getWidth(), headerHeight + lineWidth * 2, paint);
            } else {
                canvas.drawRect(0, headerHeight + lineWidth + (rowHeight + lineWidth) * (row - 1), getWidth(), headerHeight + lineWidth + (lineWidth + rowHeight) * (row - 1) + lineWidth, paint);
            }
        }
    }

    /**
     * Text is centred on each column by the CENTER alignment set in initView.
     */
    public final void drawRows(Canvas canvas) {
        int row;
        for (row = 0; row < rowCount; row++) {
            // _rr holds the row currently being drawn; a missing row is treated as an empty array,
            // so nothing is drawn for it.
            _rr = _rows.size() > row ? _rows.get(row) : new String[0];
            if (row == 0) {
                paint.setColor(headerTextColor);
                paint.setTextSize(headerTextSize);
                for (int column = 0; column < columnCount; column++) {
                    if (_rr.length > column) {
                        canvas.drawText(_rr[column], columnX[column] + columnWidths[column] / 2, getHeaderBaseline(paint), paint);
                    }
                }
            }
            if (row != 0) {
                for (int column = 0; column < columnCount; column++) {
                    if (_rr.length > column) {
                        // A body row's top is headerHeight + lineWidth + (row - 1) * (rowHeight +
                        // lineWidth), e.g. 32 + 1 + 55 = 88 for row 2.
                        canvas.drawText(_rr[column], columnX[column] + columnWidths[column] / 2, getTextBaseline(headerHeight + lineWidth + (row - 1) * (rowHeight + lineWidth), paint), paint);
                    }
                }
            }
            // Switches to body text style only after the header is drawn, so every row after it
            // uses textColor and textSize.
            if (row == 0) {
                paint.setColor(textColor);
                paint.setTextSize(textSize);
            }
        }
    }

    /**
     * Centres the glyph extent in the band from top to top + rowHeight. FontMetrics.top is
     * negative above the baseline, so with top -16 and bottom 4 the baseline lands at middle + 6.
     */
    public final float getTextBaseline(float top, Paint paint) {
        float bottom = top + rowHeight;
        float middle = (top + bottom) / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = middle - (fm.bottom + fm.top) / 2;
        return baseline;
    }

    /**
     * Same centring as getTextBaseline, over the band from 0 to headerHeight.
     */
    public final float getHeaderBaseline(Paint paint) {
        float middle = headerHeight / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = middle - (fm.bottom + fm.top) / 2;
        return baseline;
    }

    public TableView(Context context) {
        super(context);
        initView(null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    /**
     * Uses the system display density and rounds to the nearest pixel, e.g. 15 dp at density 2.75
     * gives 41.25 + 0.5, truncated to 41.
     */
    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public final void initView(AttributeSet attrs) {
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        _rows = new ArrayList<>();

        if (attrs != null) {
            // Attributes are read by position in the styleable array. Each one falls back to the
            // same default as the branch without attributes.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TableView);
            columnWidth = typedArray.getDimensionPixelSize(10, 0);
            headerHeight = typedArray.getDimensionPixelSize(3, dpToPx(32));
            rowHeight = typedArray.getDimensionPixelSize(7, dpToPx(54));
            lineWidth = typedArray.getDimensionPixelSize(1, dpToPx(1));
            borderColor = typedArray.getColor(0, Color.parseColor("#F5F5F5"));
            headerTextSize = typedArray.getDimensionPixelSize(9, dpToPx(15));
            headerTextColor = typedArray.getColor(8, Color.parseColor("#131D36"));
            headerBackgroundColor = typedArray.getColor(2, Color.parseColor("#FCFCFC"));
            rowBackgroundColor = typedArray.getColor(6, Color.parseColor("#00000000"));
            textSize = typedArray.getDimensionPixelSize(5, dpToPx(14));
            textColor = typedArray.getColor(4, Color.parseColor("#131D36"));
            cornerRadius = typedArray.getDimensionPixelSize(11, dpToPx(4));
            typedArray.recycle();
        } else {
            columnWidth = 0;
            headerHeight = dpToPx(32);
            rowHeight = dpToPx(54);
            lineWidth = dpToPx(1);
            borderColor = Color.parseColor("#F5F5F5");
            headerTextSize = dpToPx(15);
            headerTextColor = Color.parseColor("#131D36");
            headerBackgroundColor = Color.parseColor("#FCFCFC");
            rowBackgroundColor = Color.parseColor("#00000000");
            textSize = dpToPx(14);
            textColor = Color.parseColor("#131D36");
            cornerRadius = dpToPx(4);
        }

        // Placeholder header and row make a freshly built view measure and draw as a 2x2 table;
        // reset() clears them before real data is added.
        addHeader("-", "-");
        addRow("-", "-");

        updateCounts();
    }

    /**
     * columnCount follows the first row (the header). With no rows, rowCount becomes 0 and
     * columnCount keeps its previous value.
     */
    public final void updateCounts() {
        rowCount = _rows.size();
        if (rowCount > 0) {
            columnCount = _rows.get(0).length;
        }
    }

    /**
     * Rows added since the last call count only after this runs, since measure and draw read
     * rowCount and columnCount, not _rows.
     */
    public void refresh() {
        updateCounts();
        requestLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeColumnPositions();
        drawHeaderBackground(canvas);
        drawRowBackgrounds(canvas);
        drawGrid(canvas);
        drawRows(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Total width in column units: one per column, or the sum of the _absols weights with a
        // weight of 1 for columns past the array, e.g. {2, 1} over 3 columns gives 4.
        int absolSumm = columnCount;
        if(_absols != null){
            absolSumm = 0;
            for (int i = 0; i < columnCount; i++) {
                if (_absols.length > i) {
                    absolSumm += _absols[i];
                } else {
                    absolSumm += 1;
                }
            }
        }
        float viewWidth;
        // A derived width is marked with autoColumnWidth, so later passes derive it again instead
        // of treating it as a fixed width.
        if (columnWidth == 0 || autoColumnWidth) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            viewWidth = getMeasuredWidth();
            // For example, 300px across 3 columns with lineWidth 1 and 4 units gives (300 - 4) / 4
            // = 74. The value is derived again on every pass so it follows the current columns.
            autoColumnWidth = true;
            columnWidth = (viewWidth - (columnCount + 1) * lineWidth) / absolSumm;
        } else {
            // A fixed width grows the view to fit: each unit is columnWidth wide, plus one line
            // per column boundary including both outer edges.
            viewWidth = columnWidth * absolSumm + lineWidth * (columnCount + 1);
        }
        // One line per row boundary plus the top and bottom borders, e.g. 32 + 54 * 2 + 1 * 4 =
        // 144 for 3 rows.
        float viewHeight = headerHeight + rowHeight * (rowCount - 1) + lineWidth * (rowCount + 1);
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    /**
     * Columns beyond the weight array count as one unit wide.
     */
    public final float getColumnWidth(int absolCol) {
        if(_absols == null){
            return columnWidth;
        }
        int absol = _absols.length > absolCol ? _absols[absolCol] : 1;
        return columnWidth * absol;
    }

    /**
     * Sums the widths and lines of the preceding columns. With weights {2, 1}, columnWidth 74 and
     * lineWidth 1, column 2 starts at 3 * 74 + 2 = 224.
     */
    public final float getColumnX(int column) {
        if(_absols == null){
            return column * (this.columnWidth + lineWidth);
        }
        int absolSumm = 0;
        for (int i = 0; i < column; i++) {
            if (_absols.length > i) {
                absolSumm += _absols[i];
            } else {
                absolSumm += 1;
            }
        }
        return column * lineWidth + absolSumm * this.columnWidth;
    }

    /**
     * The array is stored as given; counts do not change until refresh().
     */
    public TableView addRow(String... rowValues) {
        _rows.add(rowValues);
        return this;
    }

    /**
     * Inserts at index 0, so any row that was first before, including an earlier header, becomes a
     * body row.
     */
    public TableView addHeader(String... rowValues) {
        _rows.add(0, rowValues);
        return this;
    }

    public String[] _rr;

    /**
     * Clears rows and weights but not the counts or a derived column width; call refresh() after
     * adding new rows.
     */
    public TableView reset() {
        this._absols = null;
        this._rows.clear();
        return this;
    }
}

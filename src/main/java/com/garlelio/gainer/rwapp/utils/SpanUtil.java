/*
 * Builds styled text for a TextView from one plain string and a chain of phrases, each with its
 * own styling. create wraps the string in a SpanText, newSpan starts the first SpanItem, setters
 * style it, and append starts the next one. build walks the finished items, finds each phrase in
 * the plain text by string search, and turns the item's fields into Android spans over the matched
 * ranges. applyTo does the same for a TextView and turns on link clicks when needed.
 * CenteredImageSpan, ClickableColorSpan and UrlSpanEx are the custom spans attached for drawables,
 * click listeners and links.
 */
package com.garlelio.gainer.rwapp.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import util.AppContext;

public class SpanUtil {

    /**
     * Starts a chain; for example create("Pay 5
     * coins").newSpan("5").setForegroundColor(c).applyTo(tv) colours only the "5" at offset 4.
     */
    public static SpanText create(CharSequence text) {
        return new SpanText(text);
    }

    /**
     * Resolves a colour resource through the app context; any failure, such as an unknown id,
     * gives Color.TRANSPARENT, which applySpan treats as no foreground colour.
     */
    public static int getColor(@ColorRes int id) {
        try {
            return ContextCompat.getColor(AppContext.getContext(), id);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * Scales by the display's font-scaled density and truncates to int; for example 14sp at a
     * scaled density of 3.0 gives 42px.
     */
    public static int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, AppContext.getContext().getResources().getDisplayMetrics());
    }

    public static class SpanText {

        /**
         * Items in append order; an item enters this list only once the next one is started (see
         * addSpan).
         */
        public final List<SpanItem> spans;
        public final CharSequence text;

        public SpanText(CharSequence text) {
            this.text = TextUtils.isEmpty(text) ? "" : text;
            this.spans = new ArrayList<>();
        }

        public SpanItem newSpan(String span) {
            return addSpan(null, span);
        }

        /**
         * Stores the previous item, not the new one, so the new item stays out of the list until
         * its successor is made or build calls append(null). Example: newSpan("a").append("b")
         * leaves spans as [a] with b pending, and build then adds b.
         */
        public SpanItem addSpan(SpanItem last, CharSequence span) {
            SpanItem item = new SpanItem(span, this);
            if (last != null) {
                spans.add(last);
            }
            return item;
        }

        public String getPlainText() {
            return text.toString();
        }
    }

    public static abstract class SpanBuilder<T> {

        /**
         * The phrase this item styles, looked up in group.text; null for the closing item that
         * build creates.
         */
        public final CharSequence text;
        public final SpanText group;

        public SpanBuilder(CharSequence text, SpanText group) {
            this.group = group;
            this.text = text;
        }

        public T append(String span) {
            // The cast relies on T being the subclass itself, as in SpanItem; the new item is
            // returned, so later setters style the new phrase.
            return this.addItem(group, (T) this, span);
        }

        public abstract T addItem(SpanText group, T last, CharSequence span);

        /**
         * Each style field that differs from its unset marker adds one span over [offSet, offSet +
         * phrase.length()): TRANSPARENT foreground, Typeface.DEFAULT, -1 size and background,
         * false flags, null alignment and listener, 0 drawable. A negative offset, null builder or
         * item, or empty phrase does nothing.
         */
        public final void applySpan(final SpannableStringBuilder builder,
                               final String phrase, @NonNull final SpanItem item, final int offSet) {
            if (offSet > -1 && builder != null && item != null) {
                if (!TextUtils.isEmpty(phrase)) {
                    if ((phrase.length() + offSet) > 0) {
                        if (SpanItem.getForegroundColor(item) != Color.TRANSPARENT) {
                            builder.setSpan(new ForegroundColorSpan(SpanItem.getForegroundColor(item)),
                                    offSet, offSet + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // Compared by reference, so only the shared DEFAULT instance counts as
                        // unset; only the style bits (bold, italic) are applied, not the font
                        // family.
                        if (SpanItem.getTypeface(item) != Typeface.DEFAULT) {
                            builder.setSpan(new StyleSpan(SpanItem.getTypeface(item).getStyle()),
                                    offSet, offSet + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        if (SpanItem.getTextSize(item) != -1) {
                            builder.setSpan(new AbsoluteSizeSpan(SpanItem.getTextSize(item)),
                                    offSet, offSet + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        if (SpanItem.getUnderline(item)) {
                            builder.setSpan(new UnderlineSpan(),
                                    offSet, offSet + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        if (SpanItem.getStrikethrough(item)) {
                            builder.setSpan(new StrikethroughSpan(),
                                    offSet, offSet + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        if (SpanItem.getLinkEnabled(item)) {
                            // The phrase itself becomes the URL, so with no urlClickListener a
                            // click opens the phrase text through URLSpan's default handling.
                            builder.setSpan(new SpanUtil.UrlSpanEx(phrase, SpanItem.getLinkColor(item), SpanItem.getUrlClickListener(item)),
                                    offSet, offSet + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        if (SpanItem.getBackgroundColor(item) != -1) {
                            builder.setSpan(new BackgroundColorSpan(SpanItem.getBackgroundColor(item)),
                                    offSet, offSet + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        if (SpanItem.getAlignment(item) != null) {
                            builder.setSpan(new AlignmentSpan.Standard(SpanItem.getAlignment(item)),
                                    offSet, offSet + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        if (SpanItem.getClickListener(item) != null) {
                            // The click colour falls back to the item's foreground colour, if set.
                            builder.setSpan(new ClickableColorSpan(SpanItem.getClickListener(item))
                                            .setFallbackColor(SpanItem.getForegroundColor(item) != Color.TRANSPARENT
                                                    ? SpanItem.getForegroundColor(item) : -1),
                                    offSet, offSet + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        if (SpanItem.getDrawableRes(item) != 0) {
                            try {
                                // A bad resource id makes this throw; the catch logs it and leaves
                                // the phrase without an image, while the spans set above remain.
                                CenteredImageSpan centerImageSpan = new CenteredImageSpan(AppContext.getContext().getResources().getDrawable(SpanItem.getDrawableRes(item)));
                                centerImageSpan.setScaleToFont(SpanItem.getScaleDrawable(item));
                                centerImageSpan.setMargin(SpanItem.getDrawableMargin(item));
                                builder.setSpan(centerImageSpan, offSet, offSet + phrase.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        public String getText() {
            // Null or empty text reads as "", which is how build skips items that have no phrase.
            return TextUtils.isEmpty(text) ? "" : text.toString();
        }

        /**
         * A baseSpanColor of -1 means no base colour; applyTo passes the TextView's current
         * colour.
         */
        public SpannableStringBuilder build(int baseSpanColor) {
            // Flushes the last styled item into group.spans; the new closing item has null text
            // and the loop below skips it.
            append(null);
            SpannableStringBuilder builder = new SpannableStringBuilder(group.text);

            // 确定一个基础颜色
            if (baseSpanColor != -1) {
                // Set before the item spans, so item colours added later take effect over it on
                // their ranges.
                builder.setSpan(new ForegroundColorSpan(baseSpanColor),
                        0, group.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (TextUtils.isEmpty(group.text)) return builder;

            int sourceLength = group.text.length();
            String plainText = group.getPlainText();

            for (SpanItem item : group.spans) {
                if (TextUtils.isEmpty(item.getText())) {
                    continue;
                }

                // Only the last occurrence is styled; for example "a-b-a" with "a" styles offset 4
                // only.
                if (SpanItem.getSearchFromEnd(item)) {
                    int last = plainText.lastIndexOf(item.getText());
                    if (last < sourceLength && last >= 0) {
                        applySpan(builder, item.getText(), item, last);
                    }
                } else {
                    // Otherwise each non-overlapping occurrence is styled left to right, each
                    // search resuming after the previous match; "aaaa" with "aa" styles offsets 0
                    // and 2, and singleMatch stops after the first.
                    int initOffset = plainText.indexOf(item.getText());
                    if (initOffset >= 0) {
                        while (initOffset < sourceLength && initOffset >= 0) {
                            applySpan(builder, item.getText(), item, initOffset);
                            if (SpanItem.getSingleMatch(item)) {
                                break;
                            }
                            initOffset = plainText.indexOf(item.getText(), initOffset + item.getText().length());
                        }
                    }
                }
            }

            return builder;
        }

        public void applyTo(final TextView tv) {
            if (tv == null) {
                return;
            }

            final SpannableStringBuilder builder = build(tv.getCurrentTextColor());
            tv.setText(builder);

            if (group != null && group.spans != null) {
                for (SpanItem item : group.spans) {
                    // LinkMovementMethod routes taps to ClickableSpan and URLSpan, so without it
                    // clicks on these ranges do nothing.
                    if (SpanItem.getClickListener(item) != null || SpanItem.getLinkEnabled(item)) {
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            }
        }
    }

    public static class SpanItem extends SpanBuilder<SpanItem> {

        public boolean searchFromEnd = false;

        /**
         * These fields are public, read by applySpan through the static getters; each default is
         * the value applySpan treats as unset, and fields without a setter are assigned directly.
         */
        public int textSize = -1;
        public Typeface typeface = Typeface.DEFAULT;
        public int foregroundColor = Color.TRANSPARENT;
        public boolean underline = false;
        public boolean linkEnabled = false;
        public boolean strikethrough = false;
        public int linkColor = -1;
        public int backgroundColor = -1;
        public Layout.Alignment alignment = null;
        public View.OnClickListener clickListener, urlClickListener;
        /**
         * 0 means no image; otherwise a drawable resource whose image is drawn in place of the
         * phrase's characters.
         */
        public int drawableRes;
        public boolean singleMatch, scaleDrawable;
        /**
         * Extra width in pixels reserved after the image by CenteredImageSpan.getSize.
         */
        public int drawableMargin;

        public SpanItem(CharSequence text, SpanText group) {
            super(text, group);
        }

        public static boolean getStrikethrough(SpanItem spanItem) {
            return spanItem.strikethrough;
        }

        public static int getTextSize(SpanItem spanItem) {
            return spanItem.textSize;
        }

        public static Typeface getTypeface(SpanItem spanItem) {
            return spanItem.typeface;
        }

        public static boolean getUnderline(SpanItem spanItem) {
            return spanItem.underline;
        }

        public static boolean getLinkEnabled(SpanItem spanItem) {
            return spanItem.linkEnabled;
        }

        public static int getLinkColor(SpanItem spanItem) {
            return spanItem.linkColor;
        }

        public static View.OnClickListener getUrlClickListener(SpanItem spanItem) {
            return spanItem.urlClickListener;
        }

        public static View.OnClickListener getClickListener(SpanItem spanItem) {
            return spanItem.clickListener;
        }

        public static int getBackgroundColor(SpanItem spanItem) {
            return spanItem.backgroundColor;
        }

        public static Layout.Alignment getAlignment(SpanItem spanItem) {
            return spanItem.alignment;
        }

        public static int getDrawableRes(SpanItem spanItem) {
            return spanItem.drawableRes;
        }

        public static boolean getScaleDrawable(SpanItem spanItem) {
            return spanItem.scaleDrawable;
        }

        public static int getDrawableMargin(SpanItem spanItem) {
            return spanItem.drawableMargin;
        }

        public static boolean getSingleMatch(SpanItem spanItem) {
            return spanItem.singleMatch;
        }

        public static boolean getSearchFromEnd(SpanItem spanItem) {
            return spanItem.searchFromEnd;
        }

        public SpanItem setTextSize(int sp) {
            // Stores pixels, not sp; the conversion uses the display metrics at the time of the
            // call.
            this.textSize = SpanUtil.spToPx(sp);
            return this;
        }

        public SpanItem setTypeface(Typeface value) {
            this.typeface = value;
            return this;
        }

        @Override
        public SpanItem addItem(SpanText group, SpanItem last, CharSequence span) {
            return group.addSpan(last, span);
        }

        public SpanItem setForegroundColor(int value) {
            this.foregroundColor = value;
            return this;
        }

        public SpanItem setForegroundColorRes(@ColorRes int id) {
            return setForegroundColor(getColor(id));
        }

        public static int getForegroundColor(SpanItem spanItem) {
            return spanItem.foregroundColor;
        }

        public SpanItem setClickListener(View.OnClickListener value) {
            this.clickListener = value;
            return this;
        }
    }

    public static class CenteredImageSpan extends ImageSpan {
        public int margin = 0;
        public boolean scaleToFont = true;
        /**
         * Drawable size captured on the first getSize call; scaling always starts from it, so
         * repeated measuring does not compound.
         */
        public final Rect initialBounds = new Rect();

        public CenteredImageSpan(Drawable b) {
            super(b);
            b.setBounds(0, 0, b.getIntrinsicWidth(), b.getIntrinsicHeight());
        }

        public CenteredImageSpan setScaleToFont(boolean value) {
            this.scaleToFont = value;
            return this;
        }

        public CenteredImageSpan setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Center the drawable on the vertical middle of the text
            int transY = ((y + fontMetrics.descent + y + fontMetrics.ascent) / 2) - b.getBounds().bottom / 2;
            // E.g. baseline y 100, ascent -30, descent 10 and a drawable 40 high give transY 70,
            // so it covers 70 to 110 around the midpoint 90.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            if (initialBounds.isEmpty()) {
                initialBounds.set(d.getBounds());
            }
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                if (scaleToFont) {
                    // Maps the original height onto ascent plus descent of the passed line
                    // metrics; ascent -30 and descent 10 give 40, so a 20x20 drawable becomes
                    // 40x40.
                    float scale = ((float) Math.abs(fm.ascent) + Math.abs(fm.descent)) / initialBounds.height();
                    d.setBounds(0, 0, (int) (initialBounds.width() * scale), (int) (initialBounds.height() * scale));
                    rect = d.getBounds();
                }
                int fontHeight = fontMetrics.bottom - fontMetrics.top;
                int halfDrawableHeight = (rect.bottom - rect.top) / 2;
                int quarterFontHeight = fontHeight / 4;
                // Line box centered a quarter of the font height above the baseline
                int descent = halfDrawableHeight - quarterFontHeight;
                // E.g. drawable 40 high and font height 48: half is 20 and quarter is 12, so
                // ascent becomes -32 and descent 8, a line box 40 high.
                fm.ascent = -(halfDrawableHeight + quarterFontHeight);
                fm.top = fm.ascent;
                fm.bottom = descent;
                fm.descent = descent;
            }
            // Reports the drawable's right edge plus margin, e.g. 40 + 4 = 44; the margin is only
            // space after the image, draw ignores it.
            return rect.right + margin;
        }
    }

    /**
     * Click span whose colour is chosen at draw time: an explicit color wins, then fallbackColor,
     * then the paint's link colour.
     */
    public static class ClickableColorSpan extends ClickableSpan {

        public View.OnClickListener listener;
        public boolean underline;
        public int color = -1;
        public int fallbackColor = -1;

        public ClickableColorSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        public ClickableColorSpan setFallbackColor(int value) {
            fallbackColor = value;
            return this;
        }

        @Override
        public void onClick(@NonNull View view) {
            if (listener != null) {
                listener.onClick(view);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(underline);
            // applySpan passes the item's foreground colour as the fallback, so a coloured phrase
            // keeps its colour instead of switching to the link colour.
            ds.setColor(color == -1 ? (fallbackColor == -1 ? ds.linkColor : fallbackColor) : color);
        }
    }

    /**
     * URLSpan that can draw in its own colour without underline and can pass clicks to a listener
     * instead of opening the URL.
     */
    public static class UrlSpanEx extends URLSpan {
        public int color = -1;
        private View.OnClickListener mOnClickListener;

        public UrlSpanEx(String url) {
            super(url);
        }

        public UrlSpanEx(String url, int color) {
            this(url);
            this.color = color;
        }

        public UrlSpanEx(String url, int color, View.OnClickListener listener) {
            super(url);
            this.color = color;
            this.mOnClickListener = listener;
        }

        public UrlSpanEx(Parcel src) {
            super(src);
        }

        public UrlSpanEx(Parcel src, int color) {
            this(src);
            this.color = color;
        }

        public View.OnClickListener getOnClickListener() {
            return mOnClickListener;
        }

        @Override
        public void onClick(View view) {
            // A set listener replaces URLSpan's default handling entirely; with none, the URL is
            // opened as usual.
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            } else {
                super.onClick(view);
            }
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super applies the link colour and underline first; the colour is then overridden
            // when set, and the underline is always removed.
            super.updateDrawState(ds);
            if (color != -1) {
                ds.setColor(color);
            }
            ds.setUnderlineText(false);
        }
    }

}

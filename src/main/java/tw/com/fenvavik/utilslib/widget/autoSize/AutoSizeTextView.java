/*
 * Sizes a TextView's text so that a sample of getAutoTextLength() characters, or of the current
 * text's length when that is 0, fits the content width and, once laid out, the content height.
 * checkSize finds each size: from the minimum it steps up by 16, back by 4 and forward by 1,
 * asking a SizeParser whether the paint overflows or fits, and getSizeOutput clamps the result.
 * Layout, text and padding changes and the size setters call reloadTextSize to apply the fit. For
 * a wrap_content height, onMeasure fits the width only, derives the height and caches the spec
 * sizes in mWrapContent; (0, 0) resets that cache.
 */
package tw.com.fenvavik.utilslib.widget.autoSize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import tw.com.fenvavik.utilslib.R;
import tw.com.fenvavik.utilslib.tools.Utils;
import tw.com.fenvavik.utilslib.tools.UtilsScreen;
import tw.com.fenvavik.utilslib.tools.UtilsView;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    public static final String TAG = AutoSizeTextView.class.getSimpleName();

    /**
     * Compound padding last recorded by setPadding.
     */
    public final Rect mBounds = new Rect();
    /**
     * Width and height spec sizes of the last wrap_content fit; isMeasured compares against them,
     * and (0, 0) forces the next onMeasure to refit.
     */
    public final Point mWrapContent = new Point();
    /**
     * Dimensions onMeasure last computed, applied again when isMeasured finds the specs unchanged.
     */
    public final Point mMeasure = new Point();
    /**
     * 10 in COMPLEX_UNIT_SP converted by UtilsScreen.applyDimension and truncated to int; used
     * when the minSize attribute is absent.
     */
    public static final int defMinTextSize = (int)UtilsScreen.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10);

    /**
     * a parser for values.
     */
    public interface SizeParser
    {
        /**
         * Called by checkSize with the paint at the trial size. With a positive step it returns
         * true when the text overflows; with a negative step, when it fits. A true result makes
         * checkSize reverse and shrink its step.
         */
        boolean isCheck(TextPaint paint, int step);
    }

    /**
     * attributes.<br/>
     */

    /**
     * if value=true, automatic resize size of textView.
     */
    public boolean mAutoMode;
    /**
     * defined the minimum size.
     */
    public int mMinTextSize;
    /**
     * defined the maximum size. if maxTextSize=0 does not exist the maximum size mode. otherwise, uses the maximum size.
     */
    public int mMaxTextSize;
    /**
     * number of characters the text size is fitted to.
     */
    public int mAutoTextLength;

    /**
     * step count to fill size.
     */
    public int mStepCount = 40;

    public AutoSizeTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoSizeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public AutoSizeTextView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        /**
         * initialise attributes.<br/>
         */
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeTextView, defStyleAttr, 0);
        // Defaults: auto mode on, minimum defMinTextSize, maximum 0 (no upper limit), fitted to 10
        // characters.
        mAutoMode = a.getBoolean(R.styleable.AutoSizeTextView_autoMode, true);
        mMinTextSize = a.getDimensionPixelSize(R.styleable.AutoSizeTextView_minSize, defMinTextSize);
        mMaxTextSize = a.getDimensionPixelSize(R.styleable.AutoSizeTextView_maxSize, 0);
        mAutoTextLength = a.getInt(R.styleable.AutoSizeTextView_textLength, 10);
        a.recycle();
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // TextView measures first; every early return below keeps that result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 如果不是強制wrap_content就不須要計算
        if (isWrapContent() == false) {
            return;
        }

        // Refits only when the spec sizes differ from the cached mWrapContent; otherwise the
        // cached mMeasure is applied.
        if (isMeasured(widthMeasureSpec, heightMeasureSpec) == false) {
            // The fit needs a fixed width and an open height; any other spec combination keeps
            // TextView's own measurement.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                    || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                return;
            }

            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // Stored before fitting so the next pass with the same specs reuses mMeasure.
            mWrapContent.set(widthSize, heightSize);

            final int contentWidth = widthSize - getTotalHorizontalPadding();

            // Only the width is fitted here. A length of 0 falls back to the text length, as in
            // reloadTextSize.
            final int length = (getAutoTextLength() > 0 ? getAutoTextLength() : length());
            final String text = Utils.getChineseString(length);
            final int textSize = checkSize(new SizeParser() {
                @Override
                public boolean isCheck(TextPaint paint, int step) {
                    final int tmpW = Math.round(paint.measureText(text));
                    // Grows while the sample is wider than the content width and shrinks until it
                    // is narrower; height is not checked because it is derived below.
                    return step > 0 ? (tmpW > contentWidth) : (tmpW < contentWidth);
                }
            });

            final TextPaint paint = new TextPaint(getPaint());
            paint.setTextSize(textSize);

            int height = 0;
            // A negative getMaxLines() is treated as no line limit; 0 lines leaves the height at
            // 0, so the suggested minimum height is used.
            final int maxLines = (getMaxLines() < 0 ? Integer.MAX_VALUE : getMaxLines());
            if (maxLines > 0) {
                final String str;
                // When the text would wrap past maxLines, the height comes from a sample of length
                // times maxLines characters instead of the real text.
                if (UtilsView.getTextLineCount(getMeasureText(), paint, contentWidth) > maxLines) {
                    str = Utils.getChineseString(length * maxLines);
                } else {
                    str = getMeasureText().toString();
                }

                height = getTextHeight(str, paint, contentWidth) + getTotalVerticalPadding();
                // Under AT_MOST the derived height is capped at the parent's limit; under
                // UNSPECIFIED it is not.
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                    height = Math.min(height, heightSize);
                }
            }

            mMeasure.set(widthSize, Math.max(height, getSuggestedMinimumHeight()));
        }

        setMeasuredDimension(mMeasure.x, mMeasure.y);
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // After layout the real width and height are known, so the size is refitted to both.
        reloadTextSize();
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        // Once the view has a size, a text change clears the cached fit so the next onMeasure
        // recomputes it.
        if (isMeasure()) {
            mWrapContent.set(0, 0);
        }

        // Text cleared to empty keeps the current size.
        if (lengthAfter != 0) {
            reloadTextSize();
        }
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        super.setPadding(left, top, right, bottom);

        // Records the compound padding, clears the measure cache and refits, since the content
        // area every fit uses depends on the padding.
        final Rect padding = getCompoundPadding();
        if (mBounds != padding) {
            mBounds.set(padding);
            mWrapContent.set(0, 0);
            reloadTextSize();
        }
    }

    public boolean isAutoMode() {
        return mAutoMode;
    }

    public void setAutoMode(final boolean enable) {
        if (mAutoMode == enable) {
            return;
        }

        mAutoMode = enable;
        // Turning auto mode off leaves the last fitted size in place.
        if (enable) {
            reloadTextSize();
        }
    }

    public int getMinTextSize() {
        // Floored at 1 so the search in checkSize never starts at 0 or below.
        return Math.max(mMinTextSize, 1);
    }

    public void setMinTextSize(final int minSize) {
        if (mMinTextSize == minSize) {
            return;
        }

        // Each size setter clears the cache and refits; reloadTextSize may then throw through
        // checkTextSizeRange if the minimum exceeds a nonzero maximum.
        mMinTextSize = minSize;
        mWrapContent.set(0, 0);
        reloadTextSize();
    }

    public int getMaxTextSize() {
        // Negative values read as 0, which means no maximum.
        return Math.max(mMaxTextSize, 0);
    }

    public void setMaxTextSize(final int maxSize) {
        if (mMaxTextSize == maxSize) {
            return;
        }

        mMaxTextSize = maxSize;
        mWrapContent.set(0, 0);
        reloadTextSize();
    }

    public int getAutoTextLength() {
        return Math.max(mAutoTextLength, 0);
    }

    public void setAutoTextLength(final int textLength) {
        if (mAutoTextLength == textLength) {
            return;
        }

        mAutoTextLength = textLength;
        mWrapContent.set(0, 0);
        reloadTextSize();
    }

    public boolean isMeasure() {
        // Nonzero width and height mean the view has been laid out, which reloadTextSize needs
        // before fitting.
        return getWidth() != 0 && getHeight() != 0;
    }

    public Rect getCompoundPadding() {
        return new Rect(getCompoundPaddingLeft(), getCompoundPaddingTop(), getCompoundPaddingRight(), getCompoundPaddingBottom());
    }

    /**
     * 檢查兩個size是否正確.如果最小size比最大size還要大就會造成錯誤.
     */
    public void checkTextSizeRange() {
        // A maximum of 0 means no limit, so only a set maximum below the minimum is rejected, e.g.
        // minimum 40 with maximum 30.
        if (getMaxTextSize() != 0 && getMinTextSize() > getMaxTextSize()) {
            throw new IllegalArgumentException(
                    "the minTextSize["
                            + getMinTextSize()
                            + "] cannot large than maxTextSize["
                            + getMaxTextSize()
                            + "]."
            );
        }
    }

    /**
     * 設置計算次數.
     */
    public final void setStepCount(final int count) {
        mStepCount = count;
    }

    /**
     * 取得計算次數.
     */
    public final int getStepCount() {
        return mStepCount;
    }

    public int getTotalVerticalPadding() {
        return getCompoundPaddingTop() + getCompoundPaddingBottom();
    }

    public int getTotalHorizontalPadding() {
        return getCompoundPaddingLeft() + getCompoundPaddingRight();
    }

    public final boolean isWrapContent() {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        // The one layout case onMeasure fits: wrap_content height with a width that is not
        // wrap_content.
        return lp.height == ViewGroup.LayoutParams.WRAP_CONTENT && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 檢查是否寬高屬性已測量.
     */
    public final boolean isMeasured(final int widthMeasureSpec, final int heightMeasureSpec) {
        // With a text length of 0 the sample depends on the current text, so the cache is never
        // used.
        if (mAutoTextLength == 0) {
            return false;
        }

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        return mWrapContent.equals(width, height);
    }

    /**
     * get measure text.
     */
    private CharSequence getMeasureText() {
        final CharSequence txt = getText();
        // Empty text falls back to the hint, then to an empty string, so hint-only views follow
        // the same fitting rules.
        if (!Utils.isEmpty(txt)) {
            return txt;
        }

        final CharSequence hint = getHint();
        return hint != null ? hint : "";
    }

    /**
     * reload textSize.<br/>
     * reload the textSize, for change the proper textSize.
     */
    public final void reloadTextSize() {
        // Fits only in auto mode, with text or hint to measure, and after the view has a size.
        if (isAutoMode() == true && Utils.isEmpty(getMeasureText()) == false && isMeasure() == true) {
            checkTextSizeRange();
            int len = getAutoTextLength();
            len = (len > 0 ? len : length());
            // E.g. empty text showing a hint, with a text length of 0, gives len 0 and leaves the
            // size unchanged.
            if (len == 0) {
                return;
            }

            final float newSize = getNewSize(len);
            // Skipping an unchanged size avoids re-applying it on every onLayout call.
            if (newSize != getTextSize()) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            }
        }
    }

    public final int getNewSize(final int len) {
        final String wText = Utils.getChineseString(len);
        // Height is checked against the real text when more than one line is allowed, otherwise
        // against the single-line sample.
        final String hText = (getMaxLines() > 1 ? getMeasureText().toString() : wText);

        final int compoundWidth = getWidth() - getTotalHorizontalPadding();
        final int compoundHeight = getHeight() - getTotalVerticalPadding();
        return checkSize(new SizeParser() {
            @Override
            public boolean isCheck(TextPaint paint, int step) {
                final int tmpW = Math.round(paint.measureText(wText));
                final int tmpH = getTextHeight(hText, paint, compoundWidth);
                // Overflow if either width or height is exceeded; fits only when both are smaller
                // than the content area.
                return step > 0
                        ? (tmpW > compoundWidth || tmpH > compoundHeight)
                        : (tmpW < compoundWidth && tmpH < compoundHeight);
            }
        });
    }

    /**
     * get text height.
     */
    public final int getTextHeight(final CharSequence text, final TextPaint paint, final int width) {
        // Picks the UtilsView.getTextHeight overload by Utils.minSdkVersion(M): the one given
        // getMaxLines(), or the one without it.
        return Utils.minSdkVersion(Build.VERSION_CODES.M)
                ? UtilsView.getTextHeight(text, paint, width, getMaxLines())
                : UtilsView.getTextHeight(text, paint, width);
    }

    /**
     * new size.
     *
     * @return Returns {@link #getMaxTextSize() maxTextSize} when size over the {@link #getMaxTextSize() maxTextSize},
     * or returns {@link #getMinTextSize() minTextSize} when size less than the {@link #getMinTextSize() minTextSize},
     * or returns {@code n} when size equals the {@link #getMinTextSize() minTextSize},
     * or returns {@code n - 1} otherwise.
     */
    public final int getSizeOutput(final int n) {
        // checkSize passes the first size that overflowed, so n - 1 is the largest that fit; e.g.
        // n 58 gives 57 unless a maximum below 58 is set.
        if (getMaxTextSize() != 0 && n > getMaxTextSize()) {
            return getMaxTextSize();
        }

        if (getMinTextSize() > n) {
            return getMinTextSize();
        }

        // At the minimum the overflowing size is kept, since nothing smaller is allowed.
        if (getMinTextSize() == n) {
            return n;
        }

        return n - 1;
    }

    /**
     * check size proper.
     *
     * @param parser
     * @return new size
     */
    public final int checkSize(final SizeParser parser) {
        final TextPaint paint = new TextPaint(getPaint());

        // start from the minimum size and step towards the fitting size.
        int size = getMinTextSize();
        // Each true from the parser divides the step by -4 (16, -4, 1). E.g. minimum 30 with 57
        // the largest fitting size tries 30, 46, 62, 58, 54, 55, 56, 57, 58 and returns 57.
        int step = 16;
        // At most mStepCount + 1 trials.
        for (int i = 0; i <= mStepCount; i++) {
            paint.setTextSize(size);

            if (parser.isCheck(paint, step) == true) {
                // Reached when the minimum itself overflows and the backward steps go below it,
                // e.g. minimum 30 overflowing tries 30 then 26 and returns 30.
                if (getMinTextSize() > size) {
                    return getMinTextSize();
                } else if (step == 1) {
                    return getSizeOutput(size);
                }

                step = step / -4;
            }

            size += step;
        }

        // Reached when the steps run out, e.g. with a very wide content area. Without a maximum,
        // the last size tried is returned.
        return getMaxTextSize() != 0 ? getMaxTextSize() : size - step;
    }
}

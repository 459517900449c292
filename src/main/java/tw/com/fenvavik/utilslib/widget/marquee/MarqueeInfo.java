package tw.com.fenvavik.utilslib.widget.marquee;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import tw.com.fenvavik.utilslib.R;
import tw.com.fenvavik.utilslib.tools.UtilsScreen;

/**
 * <ol>
 * <li>textSize<p/>
 * the textSize for marquee.<p/></li>
 * <li>textColor<p/>
 * the textColor for marquee.<p/></li>
 * <li>text<p/>
 * text for display.<p/></li>
 * <li>repeat<p/>
 * if value = true, the marquee will be repeated.<p/></li>
 * <li>interval<p/>
 * define the marquee interval.<p/></li>
 * <li>distance<p/>
 * define the marquee distance.<p/></li>
 * <li>startPoint<p/>
 * define the marquee start position.<p/></li>
 * <li>direction<p/>
 * define the marquee direction.<p/></li>
 * </ol>
 */
public class MarqueeInfo {

    /**
     * a value of the marquee textSize.
     */
    public float mTextSize;
    /**
     * a color stateList for marquee text.
     */
    public ColorStateList mTextColor;
    /**
     * a content of text for marquee.
     */
    public CharSequence mText;

    /**
     * mInterval and mDistance hold -1 for unset until Builder.create applies the builder defaults.
     */
    public boolean mRepeat;
    public int mInterval;
    public int mDistance;
    public IMarqueeView.Position mStartPoint;
    public IMarqueeView.Position mDirection;

    /**
     * Text size 0, no color and empty text.
     */
    public MarqueeInfo() {
        this(0, null, null);
    }

    /**
     * MarqueeInfo.<br/>
     * text color could be {@code null}.<br/>
     * a {@code null} text is stored as an empty string.
     *
     * @param textSize
     * @param textColor
     * @param text
     */
    public MarqueeInfo(final float textSize, final ColorStateList textColor, final CharSequence text) {
        mTextSize = textSize;
        mTextColor = textColor;
        mText = text != null ? text : "";

        mRepeat = false;
        // -1 marks a value as unset; create replaces any negative value with the builder default.
        mInterval = -1;
        mDistance = -1;
        mStartPoint = IMarqueeView.Position.LEFT;
        mDirection = IMarqueeView.Position.LEFT;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public ColorStateList getTextColor() {
        return mTextColor;
    }

    public CharSequence getText() {
        return mText;
    }

    public TextPaint getTextPaint() {
        // A new paint is made on each call. Only antialias, alignment, size and bold are set on
        // it, not the color.
        final TextPaint output = new TextPaint();
        output.setFlags(Paint.ANTI_ALIAS_FLAG);
        output.setTextAlign(Paint.Align.LEFT);
        output.setTextSize(getTextSize());
        output.setStrokeWidth(0.5f);// stroke width.
        output.setFakeBoldText(true);// text is bold.

        return output;
    }

    public static ColorStateList getDefaultTextColor(final Context context) {
        return ContextCompat.getColorStateList(context, android.R.color.tab_indicator_text);
    }

    public static SparseIntArray getStyleableAttributes(final int[] attrs) {
        SparseIntArray output = null;
        // The arrays are compared by identity, so only R.styleable.MarqueeTextView itself gets a
        // remap table. Any other array returns null, and its indexes are used directly.
        if (attrs == R.styleable.MarqueeTextView) {
            initTextViewAttributes();
            output = sTextViewValues;
        }

        return output;
    }

    /**
     * text view attributes.
     */
    public static SparseIntArray sTextViewValues = null;

    /**
     * initial {@link #sTextViewValues} for marquee text view.
     */
    public static void initTextViewAttributes() {
        // Built once and then shared by every caller.
        if (sTextViewValues != null) {
            return;
        }

        // Keys are MarqueeTextView indexes; each value is the MarqueeView index of the same
        // attribute, which create() compares against.
        sTextViewValues = new SparseIntArray();
        sTextViewValues.put(R.styleable.MarqueeTextView_android_text, R.styleable.MarqueeView_android_text);
        sTextViewValues.put(R.styleable.MarqueeTextView_android_textSize, R.styleable.MarqueeView_android_textSize);
        sTextViewValues.put(R.styleable.MarqueeTextView_android_textColor, R.styleable.MarqueeView_android_textColor);
        sTextViewValues.put(R.styleable.MarqueeTextView_isRepeat, R.styleable.MarqueeView_isRepeat);
        sTextViewValues.put(R.styleable.MarqueeTextView_interval, R.styleable.MarqueeView_interval);
        sTextViewValues.put(R.styleable.MarqueeTextView_distance, R.styleable.MarqueeView_distance);
        sTextViewValues.put(R.styleable.MarqueeTextView_startPoint, R.styleable.MarqueeView_startPoint);
        sTextViewValues.put(R.styleable.MarqueeTextView_direction, R.styleable.MarqueeView_direction);
    }

    /**
     * Builder.
     */
    public static class Builder {
        public final Context mContext;

        public final AttributeSet mAttrs;

        public final int mStyleAttr;

        public final int mStyleRes;

        public float defTextSize;
        public int defInterval;
        public int defDistance;

        public Builder(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
            mContext = context;
            mAttrs = attrs;
            mStyleAttr = defStyleAttr;
            mStyleRes = defStyleRes;

            // 12sp in pixels.
            defTextSize = UtilsScreen.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12F);
            defInterval = 50;
            defDistance = 5;
        }

        public MarqueeInfo create(final int[] attrs) {
            // Starts from the no-arg defaults: text size 0, empty text, and -1 for interval and
            // distance.
            final MarqueeInfo output = new MarqueeInfo();
            final SparseIntArray customAttrs = MarqueeInfo.getStyleableAttributes(attrs);

            final TypedArray a = mContext.obtainStyledAttributes(mAttrs, attrs, mStyleAttr, mStyleRes);
            int attr, index, tmpIndex;
            // Only attributes present in the set, style or theme are visited. So the fallbacks
            // passed to the getters apply only when a present value cannot be read, and unset
            // fields keep the constructor values.
            for (int i = 0; i < a.getIndexCount(); i++) {
                // attr reads the value from a; index names the attribute as a MarqueeView index.
                index = attr = a.getIndex(i);
                if (customAttrs != null) {
                    // When there is a remap table, attributes missing from it are skipped.
                    if ((index = customAttrs.get(index, -1)) == -1) {
                        continue;
                    }
                }

                if (index == R.styleable.MarqueeView_android_text) {
                    final CharSequence text = a.getText(attr);
                    output.mText = text != null ? text : "";
                } else if (index == R.styleable.MarqueeView_android_textSize) {
                    output.mTextSize = a.getDimension(attr, defTextSize);
                } else if (index == R.styleable.MarqueeView_android_textColor) {
                    output.mTextColor = a.getColorStateList(attr);
                } else if (index == R.styleable.MarqueeView_isRepeat) {
                    output.mRepeat = a.getBoolean(attr, false);
                } else if (index == R.styleable.MarqueeView_interval) {
                    output.mInterval = a.getInt(attr, defInterval);
                } else if (index == R.styleable.MarqueeView_distance) {
                    output.mDistance = a.getInt(attr, defDistance);
                } else if (index == R.styleable.MarqueeView_startPoint) {
                    tmpIndex = a.getInt(attr, 0);
                    // Enum value 1 means RIGHT; every other value means LEFT.
                    output.mStartPoint = tmpIndex == 1 ? IMarqueeView.Position.RIGHT : IMarqueeView.Position.LEFT;
                } else if (index == R.styleable.MarqueeView_direction) {
                    tmpIndex = a.getInt(attr, 0);
                    output.mDirection = tmpIndex == 1 ? IMarqueeView.Position.RIGHT : IMarqueeView.Position.LEFT;
                }
            }
            a.recycle();

            // Negative values, whether unset or given in XML, fall back to defInterval (50) and
            // defDistance (5) unless these were changed on the builder.
            output.mInterval = output.mInterval < 0 ? defInterval : output.mInterval;
            output.mDistance = output.mDistance < 0 ? defDistance : output.mDistance;
            // An unset text size takes defTextSize (12sp).
            output.mTextSize = output.mTextSize <= 0 ? defTextSize : output.mTextSize;
            return output;
        }
    }
}

package tw.com.fenvavik.utilslib.widget.marquee;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import java.util.HashMap;

/**
 * abstract of common things of marquee operations.
 */
public abstract class MarqueeProvider implements IMarqueeProvider {

    public final IMarqueeView view;

    public MarqueeProvider(final IMarqueeView view) {
        this.view = view;
    }

    @Override
    public final IMarqueeView getMarqueeView() {
        return view;
    }

    /**
     * current of the x position.
     */
    public int mCurrentX = 0;
    /**
     * Guards only mCurrentX. The other fields are read and written without it.
     */
    public final Object mLock = new Object();

    @Override
    public final int getCurrentX() {
        synchronized (mLock) {
            return mCurrentX;
        }
    }

    @Override
    public final void setCurrentX(final int currentX) {
        synchronized (mLock) {
            mCurrentX = currentX;
        }
    }

    /**
     * marquee text width.
     */
    public int mTextWidth = 0;

    @Override
    public final int getTextWidth() {
        return mTextWidth;
    }

    public void setTextWidth(final int textWidth) {
        mTextWidth = textWidth;
    }

    /**
     * scroll delay time.
     */
    public int mScrollDelay = 1;

    @Override
    public final int getScrollDelay() {
        return mScrollDelay;
    }

    public void setScrollDelay(final int scrollDelay) {
        mScrollDelay = scrollDelay;
    }

    /**
     * calculate the scroll delay time.
     *
     * @return
     */
    public final int calculateScrollDelay() {
        int unit = 1;
        if (getText().length() == 0) {
            return unit;
        }

        // E.g. a widest letter of 20px and a distance of 5 give 4 steps per letter, and an
        // interval of 50 then gives 12ms per step. A distance of 0, or one wider than the widest
        // letter, counts as one step per letter.
        final int charSteps = Math.max(getMeasureCharWidth() / Math.max(getMarqueeView().getScrollDistance(), 1), 1);// the step count of char width.
        final int interval = getMarqueeView().getInterval();
        final int step = (interval / charSteps);// 計算一個字會花幾毫秒.
        unit = (step != 0 ? step : unit);
        return unit;
    }

    /**
     * measure width of text.
     * <ol>
     * <li>text width</li>
     * <li>scroll current x point</li>
     * </ol>
     * 已滾出螢幕顯示範圍以外的字串寬度是多少.
     *
     * @return Returns the left {@code index} of array is the text width.
     * Returns the right {@code index} of array is the offset x point of from the start of scrolling.
     */
    public final int[] measureText() {
        final int width = (int) getPaint().measureText(getText().toString());
        // Scales the current x by the ratio of the measured width to mTextWidth, e.g. width 200,
        // mTextWidth 100 and x 30 give 60. When mTextWidth is 0 the offset is 0.
        final float percentage = (mTextWidth > 0 ? (float) width / mTextWidth : 0);
        return new int[]{width, Math.round(getCurrentX() * percentage)};
    }

    /**
     * text centering value.
     */
    public float mTextCenter = 0F;

    public void measureTextCenter() {
        // ascent is negative, so this is the offset from the baseline to the middle of the glyphs.
        // drawText subtracts it from half the content height to centre the text vertically.
        mTextCenter = (getPaint().descent() + getPaint().ascent()) / 2;
    }

    /**
     * &#28165;&#31354;&#21250;&#26354;&#20301;&#32622;.
     *
     * @return
     */
    public boolean resetCurrentPosition() {
        int x = 0;

        /**
         * measure the width size of view.
         */
        final int width = getBaseView().getWidth();
        // Before layout the width is 0, so this returns false and leaves the position unchanged.
        if (width == 0) {
            return false;
        }

        if (getMarqueeView().getStartPoint() == IMarqueeView.Position.LEFT) {
            x = getBaseView().getPaddingLeft();
        } else {  // position == Position.RIGHT
            x = width - getBaseView().getPaddingRight();
        }

        // When scrolling right, the text starts with its right edge at the start point.
        if (getMarqueeView().getDirection() == IMarqueeView.Position.RIGHT) {
            x -= mTextWidth;
        }

        setCurrentX(x);
        return true;
    }

    public void drawText(final Canvas canvas) {
        final float y = getContentHeight() / 2F - mTextCenter;
        canvas.drawText(getText().toString(), getCurrentX(), y, getPaint());
    }

    public final CharSequence getText() {
        return getMarqueeView().getText();
    }

    public final TextPaint getPaint() {
        return getMarqueeView().getPaint();
    }

    public final View getBaseView() {
        return getMarqueeView().getBaseView();
    }

    /**
     * view content height.
     *
     * @return
     */
    public int getContentHeight() {
        final View v = getBaseView();
        return v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
    }

    /**
     * measured char width per typeface.
     */
    public static final HashMap sMeasureWidth = new HashMap();

    public int getMeasureCharWidth() {
        final Typeface tpf = getPaint().getTypeface();
        // The cache is keyed by typeface only, so the width cached at the first text size is
        // reused for every size. A null typeface is a valid key.
        Integer width = (Integer) sMeasureWidth.get(tpf);
        if (width != null) {
            return width;
        }

        float max = 0F;
        float tmp = 0F;
        for (int i = 0; i < sLetters.length; i++) {
            tmp = getPaint().measureText(sLetters, i, 1);
            if (tmp > max) {
                max = tmp;
            }
        }

        width = Math.round(max);
        sMeasureWidth.put(tpf, width);
        return width;
    }

    /**
     * letters 'A' to 'Z' used to measure the widest char.
     */
    public static final char[] sLetters = new char[26];

    static {
        for (int i = 0; i < 26; i++) {
            sLetters[i] = (char) (65 + i);
        }
    }
}

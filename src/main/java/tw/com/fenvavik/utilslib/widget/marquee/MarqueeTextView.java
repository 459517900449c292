/*
 * Draws and scrolls one entry from a list of texts at a time, moving on to the next entry when a
 * pass ends. Settings are read once from layout attributes into MarqueeInfo. The shared
 * MarqueeProvider holds the draw position and text width and draws them in onDraw, while a
 * MarqueeThread started by startScroll moves that position and calls back into the provider. Text
 * and size changes go through measurementsText, which stops a running thread while re-measuring
 * and then starts a new one.
 */
package tw.com.fenvavik.utilslib.widget.marquee;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tw.com.fenvavik.utilslib.R;
import tw.com.fenvavik.utilslib.widget.TextViewProvider;

/** 跑馬燈元件 */
public class MarqueeTextView extends View implements IMarqueeView, TextViewProvider {
    public MarqueeThread mThread;
    public final MarqueeInfo mInfo;
    public boolean isResetPending = false;
    public OnScrollCompletedListener mCompletedListener;

    public ColorStateList mTextColor;
    public final TextPaint mTextPaint;
    public final ArrayList<CharSequence> mTexts = new ArrayList<>();
    public int mCurrentIndex = 0;

    /**
     * These callbacks are invoked from the MarqueeThread, not the UI thread, which is why the
     * redraw uses postInvalidate and the listener notification is posted.
     */
    public final MarqueeProvider marqueeProvider = new MarqueeProvider(this) {
        @Override
        public void onInvalidate() {
            MarqueeTextView.this.postInvalidate();
        }

        @Override
        public void onComplete(int nextIndex) {
            MarqueeTextView.this.setCurrentIndex(nextIndex);
            // Example with three texts: after index 0 or 1 the thread passes 1 or 2 and the next
            // text scrolls. After index 2 it passes 0, which restarts only when repeat is on;
            // otherwise the scroll ends.
            if (nextIndex != 0 || MarqueeTextView.this.isRepeat()) {
                MarqueeTextView.this.startScroll();
                return;
            }

            MarqueeTextView.this.post(scrollCompletedRun);
        }
    };

    // 選取文字滾動完畢的結束程序
    public final Runnable scrollCompletedRun = () -> {
        resetCurrentPosition(); // 停止動畫之後，將游標歸零
        onCompleted();
    };

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The list starts with exactly one entry, the text from the layout attributes.
        mInfo = new MarqueeInfo.Builder(context, attrs, defStyleAttr, defStyleRes).create(R.styleable.MarqueeTextView);
        mTexts.add(mInfo.getText());

        mTextPaint = mInfo.getTextPaint();
        mTextColor = mInfo.getTextColor();
        // Falls back to a default so mTextColor is never null after construction; setTextColor
        // also rejects null.
        if (mTextColor == null) {
            mTextColor = MarqueeInfo.getDefaultTextColor(context);
        }
        updateTextColors();

        // Measuring must come first, because resetting the position uses the width and start X it
        // stores.
        measurementsText();
        resetCurrentPosition();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A reset that the provider refused earlier is retried here, once the view has a size.
        if (isResetPending) {
            isResetPending = false;
            resetCurrentPosition();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        stopScroll();     // 當外部要求銷毀本 View 時一併中斷執行緒
        removeCallbacks(scrollCompletedRun); // 移除 Handler 還沒執行完畢的 Runnable
        super.onDetachedFromWindow();
    }

    @Override
    public void drawableStateChanged() {
        try {
            super.drawableStateChanged();

            // mTextColor is still null if this runs before the constructor assigns it, and the
            // null check skips the color update in that case.
            if (mTextColor != null && mTextColor.isStateful()) {
                updateTextColors();
            }
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        marqueeProvider.drawText(canvas);
    }

    public void onScrollPropertiesChange() {
        // The thread reads the delay through getScrollDelay on every step, so a new value reaches
        // a running scroll on its next step.
        marqueeProvider.setScrollDelay(marqueeProvider.calculateScrollDelay());
    }

    // 當文字滾動完畢，通知事件給使用者
    public void onCompleted() {
        if (mCompletedListener != null) {
            mCompletedListener.onScrollCompleted(this);
        }
    }

    // 更新顏色屬性的設定
    public void updateTextColors() {
        final int[] drawableState = getDrawableState();
        // If no state in the list matches, 0 is used as the color.
        final int color = mTextColor.getColorForState(drawableState, 0);
        if (color != getCurrentTextColor()) {
            mTextPaint.setColor(color);

            // While scrolling, the thread already redraws on every step, so an extra invalidate is
            // only needed when the view is idle.
            if (!isScrolling()) {
                invalidate();
            }
        }
    }

    public void measurementsText() {
        // Stops the thread so it cannot move the position while the width and start X are being
        // replaced. A new thread is started afterwards.
        boolean isScroll = isScrolling();
        if (isScroll) {
            stopScroll();
        }

        marqueeProvider.measureTextCenter();

        // 更新文字顯示寬度
        int[] widths = marqueeProvider.measureText();
        marqueeProvider.setTextWidth(widths[0]);
        marqueeProvider.setCurrentX(widths[1]);

        // 計算速度差異
        onScrollPropertiesChange();

        if (isScroll) {
            startScroll();
        }
    }

    @Override
    public View getBaseView() {
        return this;
    }

    public boolean isRepeat() {
        return mInfo.mRepeat;
    }

    public void setRepeat(boolean repeat) {
        mInfo.mRepeat = repeat;
    }

    public void setOnScrollCompletedListener(OnScrollCompletedListener listener) {
        mCompletedListener = listener;
    }

    @Override
    public int getInterval() {
        return mInfo.mInterval;
    }

    public void setInterval(int interval) {
        // The delay is recomputed only when the value actually changes; the same applies to
        // setScrollDistance.
        if (mInfo.mInterval != interval) {
            mInfo.mInterval = interval;
            onScrollPropertiesChange();
        }
    }

    @Override
    public int getScrollDistance() {
        return mInfo.mDistance;
    }

    public void setScrollDistance(int distance) {
        if (mInfo.mDistance != distance) {
            mInfo.mDistance = distance;
            onScrollPropertiesChange();
        }
    }

    @Override
    public Position getStartPoint() {
        return mInfo.mStartPoint;
    }

    public void setStartPoint(Position newStartPoint) {
        if (mInfo.mStartPoint != newStartPoint) {
            mInfo.mStartPoint = newStartPoint;

            // Unlike text changes, this stops the scroll without restarting it, so startScroll has
            // to be called again.
            stopScroll();
            resetCurrentPosition();
        }
    }

    @Override
    public Position getDirection() {
        return mInfo.mDirection;
    }

    public void setDirection(Position newDirection) {
        if (mInfo.mDirection != newDirection) {
            // No reset or restart happens here; the thread reads the direction on each step, so
            // the new direction applies to the very next move.
            mInfo.mDirection = newDirection;
        }
    }

    public boolean isScrolling() {
        // isRun turns false both when the thread is interrupted and when it finishes a pass, so a
        // finished thread counts as idle even though mThread still refers to it.
        return mThread != null && mThread.isRun;
    }

    public void startScroll() {
        // Without any non-empty text (an empty list, or only empty texts) there is nothing to
        // scroll, and each thread would end at once.
        if (isScrolling() || TextUtils.isEmpty(TextUtils.join("", mTexts))) {
            return;
        }

        // A fresh thread is created each time, because a Thread object cannot be started twice.
        mThread = new MarqueeThread(marqueeProvider);
        mThread.start();
    }

    public void stopScroll() {
        if (mThread != null) {
            // MarqueeThread.interrupt clears isRun, so the loop exits and the completion hand-off
            // is skipped.
            mThread.interrupt();
            mThread = null;
        }
    }

    public void resetCurrentPosition() {
        // A refused reset is flagged and retried in onSizeChanged.
        if (!marqueeProvider.resetCurrentPosition()) {
            isResetPending = true;
            return;
        }

        postInvalidate(); // 強制呼叫重繪
    }

    @Override
    public List<CharSequence> getMarquees() {
        return mTexts;
    }

    public void setMarquees(Collection<? extends CharSequence> marquees) {
        boolean isScroll = isScrolling();
        if (isScroll) {
            stopScroll();
        }

        // The position is reset even when the texts turn out to be unchanged, so the restart below
        // begins again from the start point.
        resetCurrentPosition();

        // 與目前所設定的資料源相同，不進行修改，但是需重新設定滾動異動
        if (mTexts.equals(marquees)) {
            if (isScroll) {
                startScroll();
            }

            return;
        }

        mTexts.clear();
        mCurrentIndex = 0;

        // A null or empty collection leaves the list empty, with no re-measure or restart. getText
        // then returns an empty string, and startScroll refuses to run.
        if (marquees == null || marquees.isEmpty()) {
            return;
        }

        mTexts.addAll(marquees);
        onTextChange();

        // 重新啟動滾動機制
        if (isScroll) {
            startScroll();
        }
    }

    @Override
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        // Example with two texts: index 2 throws, while 0 or 1 is stored.
        if (currentIndex >= mTexts.size()) {
            throw new IndexOutOfBoundsException("Index: " + currentIndex + ", Size: " + mTexts.size());
        }

        mCurrentIndex = currentIndex;
        // Each index change re-measures, since each entry can have a different width.
        onTextChange();
    }

    @Override
    public void onTextSizeChange(float size, float oldSize) {
        measurementsText();
    }

    /**
     * 取得文字的顏色
     *
     * @return 此 {@link MarqueeTextView} 所有文字的顏色
     */
    public ColorStateList getTextColors() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    public void setTextColor(ColorStateList colors) {
        if (colors == null) {
            throw new NullPointerException();
        }

        mTextColor = colors;
        updateTextColors();
    }

    @Override
    public TextPaint getPaint() {
        return mTextPaint;
    }

    @Override
    public CharSequence getText() {
        return !mTexts.isEmpty() ? mTexts.get(getCurrentIndex()) : "";
    }

    @Override
    public void setText(CharSequence text) {
        if (text == null) {
            text = "";
        }

        // 若原始文字內容就是要設定的資料內容，那麼就不需要修改
        if (mTexts.size() == 1 && getText().equals(text)) {
            return;
        }

        // 若原始文字內容與要設定的資料內容不同，則更新資料來源
        mTexts.clear();
        mTexts.add(text);
        // Setting the index to 0 runs onTextChange, which re-measures and resets the position for
        // the new text.
        setCurrentIndex(0);
    }

    public void onTextChange() {
        measurementsText(); // 修正畫面顯示
        resetCurrentPosition(); // 重置文字游標位置
    }
}

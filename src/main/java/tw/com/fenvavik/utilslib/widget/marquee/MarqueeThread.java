/*
 * Moves the marquee's draw X by the scroll distance on each step, requests a redraw and then
 * sleeps, so steps stay one scroll delay apart. A pass ends when the text has fully left the
 * content area: going left once X is at or below minus the text width, going right once X reaches
 * the content width. At a natural end it passes the next index, wrapping to 0, to the provider.
 * Interrupting clears isRun, so that hand-off is skipped.
 */
package tw.com.fenvavik.utilslib.widget.marquee;

import android.text.TextUtils;
import android.view.View;

import tw.com.fenvavik.utilslib.tools.Utils;

public class MarqueeThread extends Thread {
    public final IMarqueeProvider provider;
    public final IMarqueeView view;
    public boolean isRun;

    public MarqueeThread(IMarqueeProvider provider) {
        this.provider = provider;
        this.view = provider.getMarqueeView();
        this.isRun = true;
    }

    @Override
    public void run() {
        long[] startTime = new long[2];
        while (isRun) {
            try {
                if (TextUtils.isEmpty(view.getText())) {
                    break;
                }

                int curr = onMeasureX();
                // Integer.MIN_VALUE from onMeasureX marks the end of the pass.
                if (curr == Integer.MIN_VALUE) {
                    break;
                }

                provider.setCurrentX(curr);
                provider.onInvalidate();

                // The catch below swallows exceptions, including any raised by interruption, so
                // the loop runs on for as long as isRun stays true.
                onDelay(startTime);
            } catch (Exception ex) {
                // 發生例外時略過，繼續下一輪滾動
            }
        }

        // Reached with isRun still true only after an empty text or a finished pass, not after
        // interrupt.
        if (isRun) {
            onComplete();
        }
    }

    @Override
    public void interrupt() {
        isRun = false;
        super.interrupt();
    }

    public int onMeasureX() {
        int newX = provider.getCurrentX();
        if (view.getDirection() == IMarqueeView.Position.LEFT) {
            // Example: width 200, distance 5, X 10 moves 5, 0, ... down to -200, and the next step
            // ends the pass.
            if (newX <= -provider.getTextWidth()) {
                newX = Integer.MIN_VALUE;
            } else {
                newX -= view.getScrollDistance();
            }
        } else { // RIGHT
            if (newX >= getContentWidth()) {
                newX = Integer.MIN_VALUE;
            } else {
                newX += view.getScrollDistance();
            }
        }

        return newX;
    }

    public int getContentWidth() {
        View v = view.getBaseView();
        return v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
    }

    public void onDelay(long[] startTime) {
        // Example: delay 30, previous step ended at 1000, now 1012 gives an 18 ms sleep. A step
        // that already took longer sleeps not at all.
        startTime[1] = provider.getScrollDelay() + startTime[0] - Utils.elapsedTime();
        if (startTime[1] > 0) {
            Utils.sleep(startTime[1]);
        }

        startTime[0] = Utils.elapsedTime();
    }

    public void onComplete() {
        isRun = false;

        int index = view.getCurrentIndex() + 1;
        // Example with three texts: index 2 plus 1 wraps to 0.
        if (index >= view.getMarquees().size()) {
            index = 0;
        }

        provider.onComplete(index);
    }
}

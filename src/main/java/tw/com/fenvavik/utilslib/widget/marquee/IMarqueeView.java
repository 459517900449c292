package tw.com.fenvavik.utilslib.widget.marquee;

import android.view.View;

import java.util.List;

import tw.com.fenvavik.utilslib.widget.ITextView;

/**
 * Marquee view interface
 */
public interface IMarqueeView extends ITextView {

    /**
     * Used both as the start edge and as the scroll direction.
     */
    enum Position {
        LEFT,
        RIGHT
    }

    Position getStartPoint();

    Position getDirection();

    int getInterval();

    int getCurrentIndex();

    List getMarquees();

    View getBaseView();

    /**
     * OnScrollCompletedListener.
     */
    interface OnScrollCompletedListener {

        /**
         * callback, at scroll completed.
         *
         * @param view
         */
        void onScrollCompleted(final IMarqueeView view);
    }

    /**
     * Pixels moved per scroll step. calculateScrollDelay counts 0, or a distance wider than the
     * widest letter, as one step per letter.
     */
    int getScrollDistance();
}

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
     * Pixels moved per scroll step. It must be nonzero, because calculateScrollDelay divides by
     * it.
     */
    int getScrollDistance();
}

/*
 * Exposes a marquee's scroll state (view, x offset, text width, step delay) plus completion and
 * redraw callbacks.
 */
package tw.com.fenvavik.utilslib.widget.marquee;

/**
 * Marquee provider interface.
 */
public interface IMarqueeProvider {
    IMarqueeView getMarqueeView();

    int getCurrentX();

    void setCurrentX(int currentX);

    int getTextWidth();

    int getScrollDelay();

    void onComplete(int nextIndex);

    void onInvalidate();
}

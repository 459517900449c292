package tw.com.fenvavik.utilslib.widget;

/**
 * TextView-like text size and color for an {@link ITextView}, kept in its paint.
 */
public interface TextViewProvider extends ITextView {

    default int getCurrentTextColor() {
        return getPaint().getColor();
    }

    /**
     * Sets the paint's text size in pixels; onTextSizeChange follows only when the size changes.
     */
    default void setTextSize(float size) {
        final float oldSize = getPaint().getTextSize();
        if (oldSize == size) {
            return;
        }

        getPaint().setTextSize(size);
        onTextSizeChange(size, oldSize);
    }

    void onTextSizeChange(float size, float oldSize);
}

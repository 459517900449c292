package tw.com.fenvavik.utilslib.widget;

import android.text.TextPaint;

/**
 * The text side of a view that draws its own text.
 */
public interface ITextView {

    CharSequence getText();

    void setText(CharSequence text);

    /**
     * The paint the text is drawn with; its size and color are those of the text.
     */
    TextPaint getPaint();
}

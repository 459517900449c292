/*
 * Extends LinearLayoutManager so that when RecyclerView finds no next view to focus, a
 * caller-supplied listener can name a view outside the normal search. If the listener returns a
 * view, focus is moved there and the default fallback is skipped. Otherwise, or with no listener
 * set, the stock LinearLayoutManager handling runs as before.
 */
package tw.com.fenvavik.utilslib.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BaseLinearLayoutManager extends LinearLayoutManager {

    /**
     * Null means no custom hand-off, so every failed search goes to the default behavior.
     */
    public OnNextFocusListener nextFocusListener = null;

    public BaseLinearLayoutManager(Context context) {
        super(context);
    }

    public BaseLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setNextFocusListener(OnNextFocusListener listener) {
        nextFocusListener = listener;
    }

    /**
     * Copies the field to a local first, so the null check and the call use the same listener even
     * if the field is reassigned in between.
     */
    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        OnNextFocusListener listener = nextFocusListener;
        if (listener != null) {
            View newFocus = listener.onNextFocus(focused, focusDirection);
            if (newFocus != null) {
                // Focus is requested on a later pass of the view's message queue rather than
                // inside the running search. Returning null then bypasses the super call below.
                newFocus.post(newFocus::requestFocus);
                return null;
            }
        }
        // Reached with no listener, or when the listener returns null for this direction.
        return super.onFocusSearchFailed(focused, focusDirection, recycler, state);
    }

    // Interface
    public interface OnNextFocusListener {
        View onNextFocus(View current, int direction);
    }
}

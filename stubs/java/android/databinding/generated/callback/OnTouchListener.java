// Stand-in for the touch callback that the data-binding compiler generates: passes each touch to the binding with its source id.
package android.databinding.generated.callback;

import android.view.MotionEvent;
import android.view.View;

public final class OnTouchListener implements View.OnTouchListener {
    private final Listener listener;
    private final int sourceId;

    public OnTouchListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return listener._internalCallbackOnTouch(sourceId, view, event);
    }

    public interface Listener {
        boolean _internalCallbackOnTouch(int sourceId, View view, MotionEvent event);
    }
}

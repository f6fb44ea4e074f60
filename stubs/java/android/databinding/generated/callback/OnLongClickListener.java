// Stand-in for the long-click callback that the data-binding compiler generates: passes each long click to the binding with its source id.
package android.databinding.generated.callback;

import android.view.View;

public final class OnLongClickListener implements View.OnLongClickListener {
    private final Listener listener;
    private final int sourceId;

    public OnLongClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public boolean onLongClick(View view) {
        return listener._internalCallbackOnLongClick(sourceId, view);
    }

    public interface Listener {
        boolean _internalCallbackOnLongClick(int sourceId, View view);
    }
}

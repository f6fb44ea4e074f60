package net.zendelix.musicapp.Misc.CustomViews;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ignores a click that comes within 500 ms of the last one it passed on, so a double tap opens a
 * screen or sends a request only once.
 */
public class SmartImageView extends AppCompatImageView {

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(debounce(listener));
    }

    static OnClickListener debounce(OnClickListener listener) {
        if (listener == null) return null;
        return new OnClickListener() {
            long lastClick = 0;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClick < 500) return;
                lastClick = now;
                listener.onClick(v);
            }
        };
    }
}

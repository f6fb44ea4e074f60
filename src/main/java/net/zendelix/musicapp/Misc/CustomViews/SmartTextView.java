/*
 * Each listener given to setOnClickListener is wrapped by SmartImageView.debounce, so every call
 * gets its own fresh 500 ms timer and a null listener stays null.
 */
package net.zendelix.musicapp.Misc.CustomViews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView whose clicks are debounced like SmartImageView's.
 */
public class SmartTextView extends AppCompatTextView {

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(SmartImageView.debounce(listener));
    }
}

/*
 * Every listener set on this button goes through SmartImageView.debounce, which passes null on
 * unchanged and drops clicks within 500 ms of the last one it passed on.
 */
package net.zendelix.musicapp.Misc.CustomViews;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button whose clicks are debounced like SmartImageView's.
 */
public class SmartButton extends AppCompatButton {

    public SmartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(SmartImageView.debounce(listener));
    }
}

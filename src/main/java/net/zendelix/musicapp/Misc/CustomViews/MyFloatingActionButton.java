package net.zendelix.musicapp.Misc.CustomViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;

/**
 * FloatingActionButton that can show a spinning loader in place of its icon while a song is being
 * processed.
 */
public class MyFloatingActionButton extends FloatingActionButton {
    private CircularProgressDrawable loader;
    private Drawable icon;

    public MyFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Repeated calls with the same value change nothing; turning it off brings the icon back.
     */
    public void setLoader(boolean on) {
        if (on == (loader != null)) return;
        if (on) {
            icon = getDrawable();
            loader = new CircularProgressDrawable(getContext());
            loader.setStyle(CircularProgressDrawable.DEFAULT);
            loader.setColorSchemeColors(Color.WHITE);
            setImageDrawable(loader);
            loader.start();
        } else {
            loader.stop();
            loader = null;
            setImageDrawable(icon);
        }
    }
}

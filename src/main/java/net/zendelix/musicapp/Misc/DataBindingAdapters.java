/*
 * Lets layouts bind values to views: it turns a nullable Long into text, loads image URLs through
 * Glide with a placeholder and one of three crops, and sets ImageView sources from a Uri, Drawable
 * or resource id. It also attaches touch listeners, and wraps a SeekBar listener so that only
 * progress changes reach the bound one.
 */
package net.zendelix.musicapp.Misc;

import android.databinding.BindingAdapter;
import android.databinding.BindingConversion;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

// This is the class which permits to bind images in XML layouts to data binding sources

public class DataBindingAdapters extends ViewBindingAdapter {

    // Conversion of a long variable to a String
    @BindingConversion
    public static String longToStr(Long number) {
        // A null Long becomes an empty string, so the text never shows "null"; 42L becomes "42".
        return (number != null) ? String.valueOf(number) : "";
    }

    // Set the image in an ImageView from a Glide loading
    // Set a placeholder while loading, then a circle crop, rounded corners or center crop
    @BindingAdapter(value = {"src", "placeholder", "error", "blur", "cropCircle", "rounded_corners"}, requireAll = false)
    public static void setGlideAdapter(ImageView img, String src, Drawable placeHolder, Drawable error, int blur_lvl, boolean cropCircle, boolean rounded_corners) {
        if(img != null) {
            // Clipping to the outline applies whenever rounded_corners is true, even when
            // cropCircle then wins below.
            if(rounded_corners)
                img.setClipToOutline(true);
            // Circle crop takes precedence over rounded corners (radius 15), and centre crop is
            // the default when neither flag is set.
            if(cropCircle)
                Glide.with(img.getContext()).load(src).apply(RequestOptions.placeholderOf(placeHolder)).apply(RequestOptions.circleCropTransform()).into(img);
            else if(rounded_corners)
                Glide.with(img.getContext()).load(src).apply(RequestOptions.placeholderOf(placeHolder)).apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(img);
            else
                Glide.with(img.getContext()).load(src).apply(RequestOptions.placeholderOf(placeHolder)).apply(RequestOptions.centerCropTransform()).into(img);
        }
    }

    /**
     * The three android:src adapters are chosen by the bound value's type: Uri, Drawable or int
     * resource id.
     */
    @BindingAdapter("android:src")
    public static void setImageUri(ImageView view, Uri imageUri) {
        view.setImageURI(imageUri);
    }

    @BindingAdapter("android:src")
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @BindingAdapter("android:src")
    public static void setImageResource(ImageView view, int resource){
        view.setImageResource(resource);
    }

    @BindingAdapter("onTouch")
    public static void setOnTouchListener(View view, View.OnTouchListener onTouchListener) {
        // A null listener leaves any listener already set on the view in place.
        if (onTouchListener != null) {
            view.setOnTouchListener(onTouchListener);
        }
    }

    @BindingAdapter("onProgressChanged")
    public static void setOnProgressChangedListener(SeekBar view, final SeekBar.OnSeekBarChangeListener onseekbarChangeListener) {
        // Replaces any existing change listener; start and stop of tracking are swallowed, so the
        // bound listener only sees progress updates.
        view.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onseekbarChangeListener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }
}

/*
 * Moves and fades the project screen's player controls as the AppBarLayout it depends on scrolls.
 * On the first dependency change it looks up its views in the parent and fixes maxScroll and the
 * video height from the app bar's height. Every change then derives two factors from the app bar's
 * y position. Those factors set the alpha and visibility of the text and panels, the translation
 * of several panels, and the side margins of the seek bar.
 */
package net.zendelix.musicapp.ArtistProject;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import net.zendelix.musicapp.R;
import net.zendelix.musicapp.Util;

public class ProjectUiBehavior extends CoordinatorLayout.Behavior {


    /**
     * Screen density, used to turn dp values into pixels.
     */
    float dp;

    TextView projectNameText;
    TextView artistName;
    TextView elapsedTime;
    TextView totalTime;
    ConstraintLayout socialPanel;
    View bottomSpacing;
    LinearLayout faces;
    ImageView arrow;
    ConstraintLayout playPausePanel;
    ConstraintLayout seekPanel;
    SeekBar seekBar;

    ViewGroup.MarginLayoutParams lpPP;
    ViewGroup.MarginLayoutParams lpSP;
    ViewGroup.MarginLayoutParams lpSB;
    /**
     * True until the first dependency change has looked up the views and measured the app bar.
     */
    boolean initState = true;

    private int videoHeight;

    int maxScroll;
    Context mContext;

    public ProjectUiBehavior() {
    }

    /**
     * Constructor used when the behavior is declared in a layout. The no-argument one leaves dp at
     * 0 and mContext null.
     */
    public ProjectUiBehavior(Context context, AttributeSet attrs) {

        mContext = context;

        init();
        dp = Util.screenSize.density;
    }

    private void init() {

        bindDimensions();
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        if (initState) {

            projectNameText = parent.findViewById(R.id.projectNameText);
            artistName = parent.findViewById(R.id.artistName);
            elapsedTime = parent.findViewById(R.id.elapsedTime);
            totalTime = parent.findViewById(R.id.totalTime);
            socialPanel = parent.findViewById(R.id.socialPanel);
            bottomSpacing = parent.findViewById(R.id.bottomSpacing);
            faces = parent.findViewById(R.id.facesLayout);
            arrow = parent.findViewById(R.id.arrowCollabs);
            playPausePanel = parent.findViewById(R.id.playPausePanel);
            seekPanel = parent.findViewById(R.id.seekPanel);
            seekBar = parent.findViewById(R.id.seekBar);
            lpSB = (ViewGroup.MarginLayoutParams) seekBar.getLayoutParams();

            // App bar height minus 240 dp, plus one. For example, density 2 and height 800 give
            // 800 − 480 + 1 = 321.
            maxScroll = dependency.getHeight() - (int)(dp * 240) + 1;

            videoHeight = dependency.getHeight();
            initState = false;

        }

        // The app bar's y is 0 at rest and negative when scrolled, so marginFactor falls from 1
        // toward 0 over maxScroll pixels. alphaFactor falls from 1 to 0 over the first 250 pixels;
        // at y = −125 it is 0.5.
        float marginFactor = (dependency.getY() / maxScroll) + 1;
        float alphaFactor = (1 - Math.min(250, Math.abs(dependency.getY())) / 250);

        // Fading is skipped at rest (marginFactor exactly 1) and once the title is already
        // invisible with alpha at most 0.05.
        if (!(marginFactor == 1
                || (projectNameText.getVisibility() == View.INVISIBLE &&
                (projectNameText.getAlpha() <= 0.05)))) {

            if (socialPanel.getVisibility() == View.VISIBLE)
                dimm(socialPanel, alphaFactor);

            dimm(projectNameText, alphaFactor);
            dimm(artistName, alphaFactor);
            dimm(elapsedTime, alphaFactor);
            dimm(totalTime, alphaFactor);
            dimm(arrow, alphaFactor);
            dimm(seekPanel, alphaFactor);
        }

        // At rest (marginFactor 1) the panel sits at −(videoHeight − 70 dp)/2 − 120 dp; with
        // marginFactor 0 it sits at −120 dp.
        playPausePanel.setTranslationY(
                -(videoHeight - 70*dp) * marginFactor/2 - 120*dp);

        // The seek bar's side margins shrink from 50 dp at rest to 0 when fully faded, widening
        // the bar; requestLayout applies them.
        lpSB.setMargins((int) (dp * alphaFactor * 50), lpSB.topMargin,
                (int) (dp * alphaFactor * 50), lpSB.bottomMargin);
        seekBar.requestLayout();

        seekPanel.setTranslationY(dp * 43 * (1 - alphaFactor)  );

        bottomSpacing.setTranslationY(
                bottomSpacing.getHeight() - (1 - alphaFactor) * (seekPanel.getHeight()/2)
        );

        // Faces and arrow slide down by up to 60 dp as marginFactor drops to 0.
        faces.setTranslationY(dp * 60 * (1 - marginFactor));
        arrow.setTranslationY(dp * 60 * (1 - marginFactor));

        return true;
    }

    private void dimm(View view, float factor) {
        // Below 0.05 the view is made INVISIBLE and its alpha is reset to 1; otherwise it is shown
        // with alpha equal to the factor.
        if (factor < 0.05) {
            view.setVisibility(View.INVISIBLE);
            view.setAlpha(1);
        }
        else {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(factor);
        }
    }

    private void bindDimensions() {

    }
}

// Stand-in for support dynamic-animation's FlingAnimation (not served): only the members the app calls.
package android.support.animation;

import android.view.View;

public final class FlingAnimation extends DynamicAnimation<FlingAnimation> {
    private float friction = 1f;

    public FlingAnimation(View view, ViewProperty property) {
        super(view, property);
    }

    public FlingAnimation setFriction(float friction) {
        this.friction = friction;
        return this;
    }

    /** The velocity decays as e^(-4 * friction * t); the fling stops once it covers less than the minimum visible change per second. */
    @Override
    boolean step(float dt) {
        float rate = 4 * friction;
        float decay = (float) Math.exp(-rate * dt);
        value += velocity * (1 - decay) / rate;
        velocity *= decay;
        return Math.abs(velocity) >= minimumVisibleChange;
    }
}

// Stand-in for support dynamic-animation's DynamicAnimation (not served): only the members the app calls.
package android.support.animation;

import android.view.Choreographer;
import android.view.View;

import java.util.ArrayList;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> implements Choreographer.FrameCallback {

    public abstract static class ViewProperty {
        abstract float getValue(View view);
        abstract void setValue(View view, float value);
    }

    public static final ViewProperty TRANSLATION_X = new ViewProperty() {
        @Override float getValue(View view) { return view.getTranslationX(); }
        @Override void setValue(View view, float value) { view.setTranslationX(value); }
    };

    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    private final View view;
    private final ViewProperty property;
    private final ArrayList<OnAnimationUpdateListener> updateListeners = new ArrayList<>();
    private final ArrayList<OnAnimationEndListener> endListeners = new ArrayList<>();
    float value, velocity, minimumVisibleChange = 1f;
    private boolean startValueSet, running;
    private long lastFrameNanos;

    DynamicAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    /** Moves value and velocity on by dt seconds; returns false once the motion is over. */
    abstract boolean step(float dt);

    /**
     * Listeners can be added here while the animation runs; the support library's
     * addUpdateListener throws UnsupportedOperationException then.
     */
    @SuppressWarnings("unchecked")
    public T addUpdateListener(OnAnimationUpdateListener listener) {
        updateListeners.add(listener);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        endListeners.add(listener);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartVelocity(float startVelocity) {
        velocity = startVelocity;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartValue(float startValue) {
        value = startValue;
        startValueSet = true;
        return (T) this;
    }

    /**
     * Any value is taken here; the support library's setMinimumVisibleChange throws
     * IllegalArgumentException for zero or less.
     */
    @SuppressWarnings("unchecked")
    public T setMinimumVisibleChange(float minimumVisibleChange) {
        this.minimumVisibleChange = minimumVisibleChange;
        return (T) this;
    }

    /**
     * Nothing checks the thread here, unlike the support library, whose start throws
     * AndroidRuntimeException off the main thread.
     */
    public void start() {
        if (running) return;
        if (!startValueSet) value = property.getValue(view);
        startValueSet = false;
        running = true;
        lastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void cancel() {
        if (running) end(true);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) return;
        boolean more = lastFrameNanos == 0 || step((frameTimeNanos - lastFrameNanos) / 1e9f);
        lastFrameNanos = frameTimeNanos;
        property.setValue(view, value);
        for (OnAnimationUpdateListener listener : new ArrayList<>(updateListeners))
            listener.onAnimationUpdate(this, value, velocity);
        if (!running) return;
        if (more) Choreographer.getInstance().postFrameCallback(this);
        else end(false);
    }

    private void end(boolean canceled) {
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
        for (OnAnimationEndListener listener : new ArrayList<>(endListeners))
            listener.onAnimationEnd(this, canceled, value, velocity);
    }
}

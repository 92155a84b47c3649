// Stand-in for the RippleBackground view: pulses itself while animating.
package com.skyfishjy.library;

import android.animation.ObjectAnimator;
import android.content.Context;

public class RippleBackground extends android.widget.RelativeLayout {
    /**
     * Fades the layout and its children, unlike the library's circles.
     */
    private final ObjectAnimator pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);

    public RippleBackground(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        pulse.setDuration(750);
        pulse.setRepeatCount(ObjectAnimator.INFINITE);
        pulse.setRepeatMode(ObjectAnimator.REVERSE);
    }

    public void startRippleAnimation() { pulse.start(); }

    public void stopRippleAnimation() { pulse.end(); }
}

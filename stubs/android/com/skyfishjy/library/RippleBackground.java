// Stand-in for the RippleBackground view: pulses itself while animating.
package com.skyfishjy.library;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;

public class RippleBackground extends android.widget.RelativeLayout {
    private final ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(this,
            PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f),
            PropertyValuesHolder.ofFloat("alpha", 1f, 0.4f, 1f));

    public RippleBackground(Context context) { super(context); }

    public RippleBackground(Context context, android.util.AttributeSet attrs) { super(context, attrs); }

    public void startRippleAnimation() {
        pulse.setDuration(1500);
        pulse.setRepeatCount(ObjectAnimator.INFINITE);
        pulse.start();
    }

    public void stopRippleAnimation() {
        pulse.end();
    }
}

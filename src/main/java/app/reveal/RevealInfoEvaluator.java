/*
 * TypeEvaluator that animates a RevealInfo by linearly interpolating its center and radius between
 * the start and end values.
 */
package app.reveal;

import android.animation.TypeEvaluator;

import androidx.annotation.NonNull;

/** Provides an evaluator for {@link RevealInfo}. */
public final class RevealInfoEvaluator implements TypeEvaluator {

    public static final RevealInfoEvaluator INSTANCE = new RevealInfoEvaluator();
    /**
     * One result object is reused and returned on every call and shared by INSTANCE across
     * animators. Callers keeping a returned value see it overwritten by the next evaluate.
     */
    public final RevealInfo result = new RevealInfo();

    public RevealInfoEvaluator() {
    }

    @NonNull
    @Override
    public Object evaluate(float fraction,@NonNull Object startValue,@NonNull Object endValue) {
        RevealInfo startRevealInfo = (RevealInfo) startValue;
        RevealInfo endRevealInfo = (RevealInfo) endValue;
        // Example: centerX from 0 to 100 at fraction 0.25 gives 25.
        float centerX = endRevealInfo.centerX * fraction
                + startRevealInfo.centerX * (1.0F - fraction);
        float centerY = endRevealInfo.centerY * fraction
                + startRevealInfo.centerY * (1.0F - fraction);
        float radius = endRevealInfo.radius * fraction
                + startRevealInfo.radius * (1.0F - fraction);
        result.centerX = centerX;
        result.centerY = centerY;
        result.radius = radius;
        return result;
    }
}

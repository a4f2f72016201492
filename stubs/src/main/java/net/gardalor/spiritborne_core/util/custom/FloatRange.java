// Stand-in for the companion mod (spiritborne_core): a closed float range.
package net.gardalor.spiritborne_core.util.custom;

public class FloatRange {
    private final float min, max;

    public FloatRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float getMin() { return min; }

    public float getMax() { return max; }
}

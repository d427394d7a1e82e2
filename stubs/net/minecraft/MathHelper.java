package net.minecraft;

/**
 * Stand-in for the game's math helper: only the clamped map that the density functions use.
 */
public final class MathHelper {

    private MathHelper() {
    }

    /**
     * Maps value linearly from [fromMin, fromMax] onto [toMin, toMax], held at the ends.
     */
    public static double clampedMap(double value, double fromMin, double fromMax, double toMin, double toMax) {
        double delta = (value - fromMin) / (fromMax - fromMin);
        if (delta < 0.0) {
            return toMin;
        }
        if (delta > 1.0) {
            return toMax;
        }
        return toMin + delta * (toMax - toMin);
    }
}

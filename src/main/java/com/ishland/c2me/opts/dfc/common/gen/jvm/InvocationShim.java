/*
 * Static pass-throughs that compiled entries call to reach the game. Each method forwards its
 * arguments unchanged to a noise sample, a density function's sample or fill, or the game's
 * clamped map, and returns what that call returns. The private constructor keeps the class from
 * being instantiated.
 */
package com.ishland.c2me.opts.dfc.common.gen.jvm;

import net.minecraft.MathHelper;
import net.minecraft.class_6910;
import net.minecraft.class_6910$class_7270;

/**
 * The calls from compiled entries into the game.
 */
public final class InvocationShim {

    private InvocationShim() {
    }

    public static double invokeDensityFunctionNoiseSample(class_6910$class_7270 noise, double x, double y, double z) {
        return noise.sample(x, y, z);
    }

    public static double invokeDensityFunctionSample(class_6910 densityFunction, class_6910.NoisePos pos) {
        return densityFunction.sample(pos);
    }

    public static void invokeDensityFunctionFill(class_6910 densityFunction, double[] res, class_6910.EachApplier applier) {
        densityFunction.fill(res, applier);
    }

    public static double invokeMathHelperClampedMap(double value, double fromMin, double fromMax, double toMin, double toMax) {
        return MathHelper.clampedMap(value, fromMin, fromMax, toMin, toMax);
    }
}

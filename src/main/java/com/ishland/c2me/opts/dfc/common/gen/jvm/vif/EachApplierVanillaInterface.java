package com.ishland.c2me.opts.dfc.common.gen.jvm.vif;

import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.gen.jvm.util.DfcObjectCache;
import net.minecraft.class_6910;

/**
 * The game's each-applier over the block positions (x[i], y[i], z[i]) of a compiled evaluation.
 */
public record EachApplierVanillaInterface(int[] x, int[] y, int[] z, EvalType evalType, DfcObjectCache objectCache)
        implements class_6910.EachApplier {

    @Override
    public class_6910.NoisePos at(int index) {
        // the caller keeps this position, so it is not recycled
        return objectCache.getNoisePosVanillaInterface(x[index], y[index], z[index], evalType, objectCache);
    }

    @Override
    public void fill(double[] densities, class_6910 densityFunction) {
        for (int i = 0; i < densities.length; i++) {
            NoisePosVanillaInterface pos = objectCache.getNoisePosVanillaInterface(x[i], y[i], z[i], evalType, objectCache);
            densities[i] = densityFunction.sample(pos);
            objectCache.recycle(pos);
        }
    }
}

package com.ishland.c2me.opts.dfc.common.gen.jvm;

import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.gen.jvm.util.DfcObjectCache;
import com.ishland.c2me.opts.dfc.common.gen.jvm.vif.EachApplierVanillaInterface;
import com.ishland.c2me.opts.dfc.common.gen.jvm.vif.NoisePosVanillaInterface;
import net.minecraft.class_6910;

/**
 * One compiled density function, as the game samples it: a single-point and an array evaluator of
 * a compiled entry.
 */
public final class SubCompiledDensityFunction implements class_6910 {

    private final SingleEvaluator single;
    private final MultiEvaluator multi;
    // null for a root; for a cache's delegate, the cache that it computes for
    private final class_6910 delegate;

    public SubCompiledDensityFunction(SingleEvaluator single, MultiEvaluator multi, class_6910 delegate) {
        this.single = single;
        this.multi = multi;
        this.delegate = delegate;
    }

    @Override
    public double sample(NoisePos pos) {
        if (pos instanceof NoisePosVanillaInterface vif) {
            return single.evalSingle(vif.blockX(), vif.blockY(), vif.blockZ(), vif.getType(), vif.getObjectCache());
        }
        // a position of the game's own
        return single.evalSingle(pos.blockX(), pos.blockY(), pos.blockZ(), EvalType.NORMAL, new DfcObjectCache());
    }

    @Override
    public void fill(double[] densities, EachApplier applier) {
        if (applier instanceof EachApplierVanillaInterface vif) {
            multi.evalMulti(densities, vif.x(), vif.y(), vif.z(), vif.evalType(), vif.objectCache());
            return;
        }
        // an applier of the game's own: its positions 0 to densities.length - 1
        int[] x = new int[densities.length];
        int[] y = new int[densities.length];
        int[] z = new int[densities.length];
        for (int i = 0; i < densities.length; i++) {
            NoisePos pos = applier.at(i);
            x[i] = pos.blockX();
            y[i] = pos.blockY();
            z[i] = pos.blockZ();
        }
        multi.evalMulti(densities, x, y, z, EvalType.NORMAL, new DfcObjectCache());
    }

    @FunctionalInterface
    public interface SingleEvaluator {
        double evalSingle(int x, int y, int z, EvalType evalType, DfcObjectCache objectCache);
    }

    @FunctionalInterface
    public interface MultiEvaluator {
        void evalMulti(double[] res, int[] x, int[] y, int[] z, EvalType evalType, DfcObjectCache objectCache);
    }
}

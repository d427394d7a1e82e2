package com.ishland.c2me.opts.dfc.common.ducks;

import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import net.minecraft.class_6910;

/**
 * A cache that compiled entries read and fill directly, keyed by block position and eval type.
 */
public interface IFastCacheLike {

    // the raw bits of the double that a single-point get answers for what it does not hold
    long CACHE_MISS_BITS = 9222769054270909007L;

    // the held value, or the double with CACHE_MISS_BITS
    double c2me$getCached(int x, int y, int z, EvalType evalType);

    // true only when every element of res was filled from the cache
    boolean c2me$getCached(double[] res, int[] x, int[] y, int[] z, EvalType evalType);

    void c2me$cache(int x, int y, int z, EvalType evalType, double cached);

    void c2me$cache(double[] res, int[] x, int[] y, int[] z, EvalType evalType);

    // a cache of the same kind that computes its misses through delegate
    IFastCacheLike c2me$withDelegate(class_6910 delegate);
}

/*
 * Evaluates a fixed graph of density functions at block positions, either one point at a time or
 * over parallel coordinate arrays, for four roots: cached erosion, a squeezed final density, that
 * density plus the beardifier, and uncached erosion. Each root's evalSingle/evalMulti pair is
 * wrapped in a SubCompiledDensityFunction and stored in roots in that index order. Three sampled
 * functions and two optional caches arrive through the constructor's args array, and a null cache
 * makes the cached paths compute directly. Each cache is given a delegate that calls back into
 * this instance's own erosion or interpolated computation, so a miss handled inside the cache runs
 * this compiled code.
 */
import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.ducks.IFastCacheLike;
import com.ishland.c2me.opts.dfc.common.gen.jvm.CompiledEntry;
import com.ishland.c2me.opts.dfc.common.gen.jvm.InvocationShim;
import com.ishland.c2me.opts.dfc.common.gen.jvm.SubCompiledDensityFunction;
import com.ishland.c2me.opts.dfc.common.gen.jvm.internalapi.ArgumentVisitor;
import com.ishland.c2me.opts.dfc.common.gen.jvm.util.DfcObjectCache;
import com.ishland.c2me.opts.dfc.common.gen.jvm.vif.EachApplierVanillaInterface;
import com.ishland.c2me.opts.dfc.common.gen.jvm.vif.NoisePosVanillaInterface;

import net.minecraft.class_6910;

public final class DfcCompiled_2 implements CompiledEntry {

    /**
     * Sampled through InvocationShim with a pooled position object; used by both erosion roots
     * and, without its cache, inside noiseSum.
     */
    private final class_6910 erosion;
    /**
     * Null means every cached erosion path computes directly; otherwise it holds the cache
     * returned by postprocessErosionCache and then passed through the visitor.
     */
    private final IFastCacheLike erosionCache;
    private final class_6910 interpolatedNoise;
    private final IFastCacheLike interpolatedCache;
    private final class_6910 beardifier;
    /**
     * Index 0 is cached erosion, 1 is final density, 2 is final density plus beardifier, and 3 is
     * uncached erosion; each entry's third argument is null.
     */
    private final SubCompiledDensityFunction[] roots;
    public final double evalSingle_0_erosion(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        return cachedErosion( x, y, z, _evalType, objectCache);
    }
    /**
     * A null cache skips lookup entirely, so results match the uncached path, just without reuse.
     */
    private final double cachedErosion(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        if (erosionCache == null) {
            return erosion( x, y, z, _evalType, objectCache);
        }
        double res;
        // any other bit pattern than the cache's miss marker is a hit
        if (Double.doubleToRawLongBits(res = erosionCache.c2me$getCached(x, y, z, _evalType)) != IFastCacheLike.CACHE_MISS_BITS ) {
            return res;
        }
        // On a miss the value is computed and then stored, so the next call with the same position
        // and eval type is a hit.
        res = erosion( x, y, z, _evalType, objectCache);
        erosionCache.c2me$cache(x, y, z, _evalType, res);
        return res;
    }
    private final double erosion(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        // The position object is borrowed from objectCache and handed back right after sampling,
        // so repeated samples reuse pooled objects.
        NoisePosVanillaInterface _pos = objectCache.getNoisePosVanillaInterface(x, y, z, _evalType, objectCache);
        double res = InvocationShim.invokeDensityFunctionSample( erosion, _pos);
        objectCache.recycle(_pos);
        return res;
    }
    private final void erosionMulti(double[] _res, int[] xs, int[] ys, int[] zs, EvalType _evalType, DfcObjectCache objectCache) {
        // A single point is sampled directly, which avoids building the
        // EachApplierVanillaInterface that a fill needs.
        if (_res.length <= 1) {
            NoisePosVanillaInterface _pos = objectCache.getNoisePosVanillaInterface(xs[0], ys[0], zs[0], _evalType, objectCache);
            double res = InvocationShim.invokeDensityFunctionSample( erosion, _pos);
            objectCache.recycle(_pos);
            _res[0] = res;
            return;
        }
        InvocationShim.invokeDensityFunctionFill( erosion, _res, new EachApplierVanillaInterface( xs, ys, zs, _evalType, objectCache));
    }
    /**
     * The cache gets a delegate built from erosion and erosionMulti plus the original function, so
     * the cache's own evaluations go through this instance; a null argument passes through and
     * leaves erosionCache null.
     */
    private final Object postprocessErosionCache(Object df) {
        if (df == null) return df;
        return ((IFastCacheLike) df).c2me$withDelegate(new SubCompiledDensityFunction(this::erosion, this::erosionMulti, (class_6910)df));
    }
    public final void evalMulti_0_erosion(double[] _res, int[] xs, int[] ys, int[] zs, EvalType _evalType, DfcObjectCache objectCache) {
        cachedErosionMulti( _res, xs, ys, zs, _evalType, objectCache);
    }
    private final void cachedErosionMulti(double[] _res, int[] xs, int[] ys, int[] zs, EvalType _evalType, DfcObjectCache objectCache) {
        if (erosionCache == null) {
            erosionMulti( _res, xs, ys, zs, _evalType, objectCache);
            return;
        }
        // The array form of getCached returns true only when it has filled _res; on false, the
        // whole array is recomputed and then stored.
        if (erosionCache.c2me$getCached(_res, xs, ys, zs, _evalType)) {
            return;
        }
        erosionMulti( _res, xs, ys, zs, _evalType, objectCache);
        erosionCache.c2me$cache(_res, xs, ys, zs, _evalType);
    }
    public final double evalSingle_1_final_density(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        return squeezed( x, y, z, _evalType, objectCache);
    }
    private final double squeezed(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        // The input is clamped to [-1, 1] and then bent by v/2 - v³/24; for example, v = 1 gives
        // 0.5 - 1/24 ≈ 0.4583, and v = 0.5 gives 0.25 - 0.125/24 ≈ 0.2448.
        double v = Math.min(Math.max(scaled( x, y, z, _evalType, objectCache), -1.0), 1.0);
        return v / 2.0 - v * (v * v) / 24.0;
    }
    private final double scaled(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        // With the offset of -0.234375 applied upstream, a y below 4 yields 0.64 × -0.234375 =
        // -0.15.
        return 0.64 * cachedInterpolated( x, y, z, _evalType, objectCache);
    }
    private final double cachedInterpolated(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        if (interpolatedCache == null) {
            return offsetInterpolated( x, y, z, _evalType, objectCache);
        }
        double res;
        if (Double.doubleToRawLongBits(res = interpolatedCache.c2me$getCached(x, y, z, _evalType)) != IFastCacheLike.CACHE_MISS_BITS ) {
            return res;
        }
        res = offsetInterpolated( x, y, z, _evalType, objectCache);
        interpolatedCache.c2me$cache(x, y, z, _evalType, res);
        return res;
    }
    private final double offsetInterpolated(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        return -0.234375 + gatedInterpolated( x, y, z, _evalType, objectCache);
    }
    /**
     * When the low gradient is exactly 0 (any y at or below 4), lowTerm is skipped, so neither
     * erosion nor the interpolated noise is sampled at that point.
     */
    private final double gatedInterpolated(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        double yGradient = yGradientLow( x, y, z, _evalType, objectCache);
        if (yGradient == 0) {
            return 0;
        }
        return yGradient * lowTerm( x, y, z, _evalType, objectCache);
    }
    private final double yGradientLow(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        // The result rises linearly from 0 at y = 4 to 1 at y = 32 and is clamped outside that
        // range; for example, y = 18 gives 14/28 = 0.5.
        return InvocationShim.invokeMathHelperClampedMap( y, 4.0, 32.0, 0.0, 1.0);
    }
    private final double lowTerm(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        return 0.234375 + lowOffset( x, y, z, _evalType, objectCache);
    }
    /**
     * The constants cancel when the high gradient is 1: for y at or below 56 with noise sum n,
     * highOffset = 23.4375 + n, lowOffset = n and lowTerm = 0.234375 + n.
     */
    private final double lowOffset(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        return -23.4375 + gatedLow( x, y, z, _evalType, objectCache);
    }
    /**
     * For y at or above 312 the gradient is 0, so this returns 0, lowOffset is -23.4375 and
     * lowTerm is -23.203125, without sampling any noise.
     */
    private final double gatedLow(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        double yGradient = yGradientHigh( x, y, z, _evalType, objectCache);
        if (yGradient == 0) {
            return 0;
        }
        return yGradient * highOffset( x, y, z, _evalType, objectCache);
    }
    private final double yGradientHigh(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        // The gradient falls from 1 at y = 56 to 0 at y = 312; for example, y = 184 gives 1 -
        // 128/256 = 0.5.
        return InvocationShim.invokeMathHelperClampedMap( y, 56.0, 312.0, 1.0, 0.0);
    }
    private final double highOffset(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        return 23.4375 + noiseSum( x, y, z, _evalType, objectCache);
    }
    private final double noiseSum(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        // This calls erosion directly rather than cachedErosion, so this sum never reads or fills
        // erosionCache.
        return erosion( x, y, z, _evalType, objectCache) + interpolatedNoise( x, y, z, _evalType, objectCache);
    }
    private final double interpolatedNoise(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        NoisePosVanillaInterface _pos = objectCache.getNoisePosVanillaInterface(x, y, z, _evalType, objectCache);
        double res = InvocationShim.invokeDensityFunctionSample( interpolatedNoise, _pos);
        objectCache.recycle(_pos);
        return res;
    }
    /**
     * This mirrors offsetInterpolated element by element and serves as the multi half of the
     * interpolated cache's delegate.
     */
    private final void offsetInterpolatedMulti(double[] _res, int[] xs, int[] ys, int[] zs, EvalType _evalType, DfcObjectCache objectCache) {
        gatedInterpolatedMulti( _res, xs, ys, zs, _evalType, objectCache);
        for (int __i = 0; __i < _res.length; __i++) {
            _res[__i] = -0.234375 + _res[__i];
        }
    }
    private final void gatedInterpolatedMulti(double[] _res, int[] xs, int[] ys, int[] zs, EvalType _evalType, DfcObjectCache objectCache) {
        yGradientLowMulti( _res, xs, ys, zs, _evalType, objectCache);
        for (int __i = 0; __i < _res.length; __i++) {
            // Only the low gradient is computed for the whole array; each nonzero entry then runs
            // the single-point lowTerm chain at its own coordinates, and zero entries stay 0
            // without sampling.
            _res[__i] = _res[__i] == 0 ? 0 : _res[__i] * lowTerm( xs[__i], ys[__i], zs[__i], _evalType, objectCache);
        }
    }
    private final void yGradientLowMulti(double[] _res, int[] xs, int[] ys, int[] zs, EvalType _evalType, DfcObjectCache objectCache) {
        for (int __i = 0; __i < _res.length; __i++) {
            _res[__i] = InvocationShim.invokeMathHelperClampedMap( ys[__i], 4.0, 32.0, 0.0, 1.0);
        }
    }
    private final Object postprocessInterpolatedCache(Object df) {
        if (df == null) return df;
        return ((IFastCacheLike) df).c2me$withDelegate(new SubCompiledDensityFunction(this::offsetInterpolated, this::offsetInterpolatedMulti, (class_6910)df));
    }
    public final void evalMulti_1_final_density(double[] _res, int[] xs, int[] ys, int[] zs, EvalType _evalType, DfcObjectCache objectCache) {
        squeezedMulti( _res, xs, ys, zs, _evalType, objectCache);
    }
    private final void squeezedMulti(double[] _res, int[] xs, int[] ys, int[] zs, EvalType _evalType, DfcObjectCache objectCache) {
        // The values are first filled with the scaled, cached interpolated result, then clamped
        // and squeezed in place.
        scaledMulti( _res, xs, ys, zs, _evalType, objectCache);
        for (int __i = 0; __i < _res.length; __i++) {
            double v = Math.min(Math.max(_res[__i], -1.0), 1.0);
            _res[__i] = v / 2.0 - v * (v * v) / 24.0;
        }
    }
    private final void scaledMulti(double[] _res, int[] xs, int[] ys, int[] zs, EvalType _evalType, DfcObjectCache objectCache) {
        cachedInterpolatedMulti( _res, xs, ys, zs, _evalType, objectCache);
        for (int __i = 0; __i < _res.length; __i++) {
            _res[__i] = 0.64 * _res[__i];
        }
    }
    /**
     * This follows the same null-cache, hit and miss rules as cachedErosionMulti, with
     * offsetInterpolatedMulti producing the values on a miss.
     */
    private final void cachedInterpolatedMulti(double[] _res, int[] xs, int[] ys, int[] zs, EvalType _evalType, DfcObjectCache objectCache) {
        if (interpolatedCache == null) {
            offsetInterpolatedMulti( _res, xs, ys, zs, _evalType, objectCache);
            return;
        }
        if (interpolatedCache.c2me$getCached(_res, xs, ys, zs, _evalType)) {
            return;
        }
        offsetInterpolatedMulti( _res, xs, ys, zs, _evalType, objectCache);
        interpolatedCache.c2me$cache(_res, xs, ys, zs, _evalType);
    }
    public final double evalSingle_2_final_final_density(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        return finalDensitySum( x, y, z, _evalType, objectCache);
    }
    private final double finalDensitySum(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        // The squeezed term goes through cachedInterpolated, while the beardifier is sampled on
        // every call.
        return squeezed( x, y, z, _evalType, objectCache) + beardifier( x, y, z, _evalType, objectCache);
    }
    private final double beardifier(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        NoisePosVanillaInterface _pos = objectCache.getNoisePosVanillaInterface(x, y, z, _evalType, objectCache);
        double res = InvocationShim.invokeDensityFunctionSample( beardifier, _pos);
        objectCache.recycle(_pos);
        return res;
    }
    public final void evalMulti_2_final_final_density(double[] _res, int[] xs, int[] ys, int[] zs, EvalType _evalType, DfcObjectCache objectCache) {
        finalDensityMulti( _res, xs, ys, zs, _evalType, objectCache);
    }
    private final void finalDensityMulti(double[] _res, int[] xs, int[] ys, int[] zs, EvalType _evalType, DfcObjectCache objectCache) {
        // A scratch array is needed because _res already holds the squeezed values when the
        // beardifier is sampled; it goes back to objectCache after summing.
        double[] res1 = objectCache.getDoubleArray(_res.length, false);
        squeezedMulti( _res, xs, ys, zs, _evalType, objectCache);
        beardifierMulti( res1, xs, ys, zs, _evalType, objectCache);
        for (int __i = 0; __i < _res.length; __i++) {
            _res[__i] += res1[__i];
        }
        objectCache.recycle(res1);
    }
    private final void beardifierMulti(double[] _res, int[] xs, int[] ys, int[] zs, EvalType _evalType, DfcObjectCache objectCache) {
        if (_res.length <= 1) {
            NoisePosVanillaInterface _pos = objectCache.getNoisePosVanillaInterface(xs[0], ys[0], zs[0], _evalType, objectCache);
            double res = InvocationShim.invokeDensityFunctionSample( beardifier, _pos);
            objectCache.recycle(_pos);
            _res[0] = res;
            return;
        }
        InvocationShim.invokeDensityFunctionFill( beardifier, _res, new EachApplierVanillaInterface( xs, ys, zs, _evalType, objectCache));
    }
    public final double evalSingle_3_multiNoiseSampler_erosion(int x, int y, int z, EvalType _evalType, DfcObjectCache objectCache) {
        // This root bypasses erosionCache, unlike root 0.
        return erosion( x, y, z, _evalType, objectCache);
    }
    public final void evalMulti_3_multiNoiseSampler_erosion(double[] _res, int[] xs, int[] ys, int[] zs, EvalType _evalType, DfcObjectCache objectCache) {
        erosionMulti( _res, xs, ys, zs, _evalType, objectCache);
    }
    public DfcCompiled_2(Object[] args, ArgumentVisitor visitor) {
        // The argument order is erosion, erosion cache, interpolated noise, interpolated cache,
        // beardifier, matching getArgs; each value goes through the visitor, and the caches only
        // after they have been wrapped.
        erosion = visitor.apply((class_6910) args[0]);
        erosionCache = visitor.apply((IFastCacheLike) postprocessErosionCache(args[1]));
        interpolatedNoise = visitor.apply((class_6910) args[2]);
        // The interpolated delegate reads erosion and interpolatedNoise when it is invoked; both
        // are assigned above.
        interpolatedCache = visitor.apply((IFastCacheLike) postprocessInterpolatedCache(args[3]));
        beardifier = visitor.apply((class_6910) args[4]);
        roots = new SubCompiledDensityFunction[]{ 
                new SubCompiledDensityFunction(this::evalSingle_0_erosion, this::evalMulti_0_erosion, null), 
                new SubCompiledDensityFunction(this::evalSingle_1_final_density, this::evalMulti_1_final_density, null), 
                new SubCompiledDensityFunction(this::evalSingle_2_final_final_density, this::evalMulti_2_final_final_density, null), 
                new SubCompiledDensityFunction(this::evalSingle_3_multiNoiseSampler_erosion, this::evalMulti_3_multiNoiseSampler_erosion, null) 
        };
    }
    /**
     * The fields are returned in constructor argument order, so newInstance can take this array;
     * the cache entries are the wrapped caches, not the raw arguments.
     */
    public final Object[] getArgs() {
        return new Object[] { erosion, erosionCache, interpolatedNoise, interpolatedCache, beardifier };
    }
    public final CompiledEntry newInstance(Object[] args, ArgumentVisitor visitor) {
        return new DfcCompiled_2(args, visitor);
    }
    /**
     * The internal array itself is returned, so a caller's writes to it change this instance's
     * roots.
     */
    public final SubCompiledDensityFunction[] getRootsUnsafe() {
        return roots;
    }
}

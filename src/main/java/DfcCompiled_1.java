/*
 * Evaluates six root density expressions at integer positions, each in a single-point form and a
 * batch form that fills a result array from parallel x, y and z arrays. The temperature and
 * vegetation roots sample a noise field at an x offset and a z offset, each built from a
 * 0.25-scaled coordinate plus a 4x-scaled noise value read through two optional cache layers; the
 * multiNoiseSampler roots compute the same offsets with no caches. The final density root clamps
 * 0.64 times a cached, y-gated blend of an interpolated sample to [-1, 1] and squeezes it with a
 * cubic, and the final-final root adds the beardifier sample to that. The constructor passes all
 * eleven arguments through the visitor, first wrapping each cache so that a miss falls back to
 * this object's own methods, and getArgs hands them back in the same order for newInstance. Every
 * scratch array and position object is borrowed from the DfcObjectCache and handed back before the
 * method returns.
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

/**
 * Implements CompiledEntry by exposing the six roots through getRootsUnsafe, in the index order
 * used in the evalSingle and evalMulti method names.
 */
public final class DfcCompiled_1 implements CompiledEntry {
    /**
     * Noise shared by the temperature root and the multiNoiseSampler temperature root; the
     * vegetation roots use vegetationNoise with the same offsets.
     */
    private final net.minecraft.class_6910$class_7270 temperatureNoise;
    private final net.minecraft.class_6910$class_7270 secondaryNoise;
    /**
     * Inner cache in front of scaledSecondaryNoise. When null, every lookup goes straight to the
     * computation, which is how all the cache fields here are treated.
     */
    private final IFastCacheLike cache2d0;
    /**
     * Outer cache layer whose fallback on a miss is cache2d0, so a lookup tries this cache, then
     * cache2d0, and only then computes.
     */
    private final IFastCacheLike flatCache0;
    private final net.minecraft.class_6910$class_7270 tertiaryNoise;
    private final IFastCacheLike cache2d1;
    private final IFastCacheLike flatCache1;
    private final net.minecraft.class_6910$class_7270 vegetationNoise;
    /**
     * Sampled through a pooled NoisePosVanillaInterface rather than
     * invokeDensityFunctionNoiseSample, because it is a plain class_6910 and not a class_7270.
     */
    private final net.minecraft.class_6910 interpolatedNoise;
    private final IFastCacheLike interpolatedCache;
    private final net.minecraft.class_6910 beardifier;
    /**
     * Built once in the constructor and returned as is by getRootsUnsafe; each entry binds one
     * evalSingle and evalMulti pair of this instance.
     */
    private final SubCompiledDensityFunction[] roots;

    public final double evalSingle_0_temperature(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return sampleTemperature(x, y, z, eval, cache);
    }

    /**
     * Samples at (x offset, 0.0, z offset). For example, at x = 8 and z = 12 with both cached
     * noise terms at 0, the point sampled is (2.0, 0.0, 3.0).
     */
    private final double sampleTemperature(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return InvocationShim.invokeDensityFunctionNoiseSample(temperatureNoise, sumXTerms(x, y, z, eval, cache), 0.0, sumZTerms(x, y, z, eval, cache));
    }

    private final double sumXTerms(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        // The x offset is the quarter-scaled x plus the outer cache value, which in the end is 4
        // times the secondary noise.
        return (scaledX(x, y, z, eval, cache) + flatCache0Get(x, y, z, eval, cache));
    }

    private final double scaledX(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return (0.25 * coordX(x, y, z, eval, cache));
    }

    private final double coordX(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return (x);
    }

    /**
     * Lookup order is flatCache0, then cache2d0, then the computation. A value computed on a miss
     * is written into each layer it missed in, so the next call at the same key and eval type hits
     * at the outer layer.
     */
    private final double flatCache0Get(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        if (flatCache0 == null) {
            return cache2d0Get(x, y, z, eval, cache);
        }
        double res = flatCache0.c2me$getCached(x, y, z, eval);
        // these raw bits mark a cache miss
        if (Double.doubleToRawLongBits(res) != IFastCacheLike.CACHE_MISS_BITS) {
            return res;
        }
        res = cache2d0Get(x, y, z, eval, cache);
        flatCache0.c2me$cache(x, y, z, eval, res);
        return res;
    }

    /**
     * Same read-through pattern as flatCache0Get, one layer deeper; on a miss it computes 4 times
     * the secondary noise and stores it.
     */
    private final double cache2d0Get(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        if (cache2d0 == null) {
            return scaledSecondaryNoise(x, y, z, eval, cache);
        }
        double res = cache2d0.c2me$getCached(x, y, z, eval);
        if (Double.doubleToRawLongBits(res) != IFastCacheLike.CACHE_MISS_BITS) {
            return res;
        }
        res = scaledSecondaryNoise(x, y, z, eval, cache);
        cache2d0.c2me$cache(x, y, z, eval, res);
        return res;
    }

    /**
     * Also used as the single-point delegate handed to cache2d0 in postprocessCache2d0, so the
     * cache and this class compute the same value.
     */
    private final double scaledSecondaryNoise(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return (4.0 * sampleSecondary(x, y, z, eval, cache));
    }

    /**
     * The secondary noise is sampled at (x / 4, 0.0, z / 4); x = 8 and z = 12 give (2.0, 0.0,
     * 3.0), and the result is then multiplied by 4.
     */
    private final double sampleSecondary(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return InvocationShim.invokeDensityFunctionNoiseSample(secondaryNoise, scaledX(x, y, z, eval, cache), 0.0, scaledZ(x, y, z, eval, cache));
    }

    private final double scaledZ(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return (0.25 * coordZ(x, y, z, eval, cache));
    }

    private final double coordZ(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return (z);
    }

    /**
     * Fills res with raw secondary samples first and then scales each one in place, which matches
     * scaledSecondaryNoise element by element.
     */
    private final void scaledSecondaryBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        sampleSecondaryBatch(res, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] = 4.0 * res[i];
        }
    }

    private final void sampleSecondaryBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        // res1 is borrowed from the object cache and handed back after the loop, and it must not be
        // read after recycle. Every loop runs to res.length, so x, y and z each need at least that
        // many elements.
        double[] res1 = cache.getDoubleArray(res.length,false);
        scaledXBatch(res, x, y, z, eval, cache);
        scaledZBatch(res1, x, y, z, eval, cache);
        // Each index reads and writes only its own slot, so the scaled x in res[i] can be
        // overwritten by the sample in place.
        for (int i = 0; i < res.length; i++) {
            res[i] = InvocationShim.invokeDensityFunctionNoiseSample(secondaryNoise, res[i], 0.0, res1[i]);
        }
        cache.recycle(res1);
    }

    /**
     * Batch counterpart of scaledX: first copies x into res, then quarters it in place; y and z
     * are not read.
     */
    private final void scaledXBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        coordXBatch(res, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] = 0.25 * res[i];
        }
    }

    /**
     * Widens each int coordinate to a double; the loop bound is res.length, not x.length.
     */
    private final void coordXBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        for (int i = 0; i < res.length; i++) {
            res[i] = x[i];
        }
    }

    private final void scaledZBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        coordZBatch(res, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] = 0.25 * res[i];
        }
    }

    private final void coordZBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        for (int i = 0; i < res.length; i++) {
            res[i] = z[i];
        }
    }

    /**
     * A null argument stays null, so the cache2d0 field ends up null and lookups fall through.
     * Otherwise the cache gets a delegate built from scaledSecondaryNoise and
     * scaledSecondaryBatch, with the original input as its third argument.
     */
    private final Object postprocessCache2d0(Object input) {
        IFastCacheLike cache = (IFastCacheLike) input;
        if (cache == null) return cache;
        return cache.c2me$withDelegate(new SubCompiledDensityFunction(this::scaledSecondaryNoise, this::scaledSecondaryBatch, (net.minecraft.class_6910) input));
    }

    /**
     * A batch hit reported by getCached fills res and returns early. On a miss the whole array is
     * recomputed and then stored as one batch, not per element.
     */
    private final void cache2d0GetBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        if (cache2d0 == null) {
            scaledSecondaryBatch(res, x, y, z, eval, cache);
            return;
        }
        if (cache2d0.c2me$getCached(res, x, y, z, eval)) return;
        scaledSecondaryBatch(res, x, y, z, eval, cache);
        cache2d0.c2me$cache(res, x, y, z, eval);
    }

    /**
     * The delegate uses the method references cache2d0Get and cache2d0GetBatch, which read the
     * cache2d0 field at call time, so the outer cache's fallback passes through the inner one.
     */
    private final Object postprocessFlatCache0(Object input) {
        IFastCacheLike cache = (IFastCacheLike) input;
        if (cache == null) return cache;
        return cache.c2me$withDelegate(new SubCompiledDensityFunction(this::cache2d0Get, this::cache2d0GetBatch, (net.minecraft.class_6910) input));
    }

    private final double sumZTerms(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        // The z offset is the quarter-scaled z plus the flatCache1 value, which in the end is 4
        // times the tertiary noise.
        return (scaledZ(x, y, z, eval, cache) + flatCache1Get(x, y, z, eval, cache));
    }

    /**
     * Mirrors flatCache0Get for the second chain: flatCache1, then cache2d1, then
     * scaledTertiaryNoise, writing back on each miss.
     */
    private final double flatCache1Get(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        if (flatCache1 == null) {
            return cache2d1Get(x, y, z, eval, cache);
        }
        double res = flatCache1.c2me$getCached(x, y, z, eval);
        if (Double.doubleToRawLongBits(res) != IFastCacheLike.CACHE_MISS_BITS) {
            return res;
        }
        res = cache2d1Get(x, y, z, eval, cache);
        flatCache1.c2me$cache(x, y, z, eval, res);
        return res;
    }

    /**
     * Inner layer of the second chain; on a miss it computes 4 times the tertiary noise and stores
     * it.
     */
    private final double cache2d1Get(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        if (cache2d1 == null) {
            return scaledTertiaryNoise(x, y, z, eval, cache);
        }
        double res = cache2d1.c2me$getCached(x, y, z, eval);
        if (Double.doubleToRawLongBits(res) != IFastCacheLike.CACHE_MISS_BITS) {
            return res;
        }
        res = scaledTertiaryNoise(x, y, z, eval, cache);
        cache2d1.c2me$cache(x, y, z, eval, res);
        return res;
    }

    private final double scaledTertiaryNoise(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return (4.0 * sampleTertiary(x, y, z, eval, cache));
    }

    /**
     * The argument order differs from the secondary sample: (z / 4, x / 4, 0.0). At x = 8 and z =
     * 12 this samples (3.0, 2.0, 0.0).
     */
    private final double sampleTertiary(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return InvocationShim.invokeDensityFunctionNoiseSample(tertiaryNoise, scaledZ(x, y, z, eval, cache), scaledX(x, y, z, eval, cache), 0.0);
    }

    /**
     * Batch counterpart of scaledTertiaryNoise; samples the whole array first, then multiplies
     * each entry by 4.
     */
    private final void scaledTertiaryBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        sampleTertiaryBatch(res, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] = 4.0 * res[i];
        }
    }

    private final void sampleTertiaryBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        double[] res1 = cache.getDoubleArray(res.length,false);
        // res takes the scaled z values and res1 takes the scaled x values, matching the argument
        // order in sampleTertiary.
        scaledZBatch(res, x, y, z, eval, cache);
        scaledXBatch(res1, x, y, z, eval, cache);
        // Writes over the scaled z in res[i] with the sample; each index touches only its own
        // slot.
        for (int i = 0; i < res.length; i++) {
            res[i] = InvocationShim.invokeDensityFunctionNoiseSample(tertiaryNoise, res[i], res1[i], 0.0);
        }
        cache.recycle(res1);
    }

    /**
     * Wraps cache2d1 the same way as postprocessCache2d0, with the tertiary single and batch
     * methods as its delegate.
     */
    private final Object postprocessCache2d1(Object input) {
        IFastCacheLike cache = (IFastCacheLike) input;
        if (cache == null) return cache;
        return cache.c2me$withDelegate(new SubCompiledDensityFunction(this::scaledTertiaryNoise, this::scaledTertiaryBatch, (net.minecraft.class_6910) input));
    }

    /**
     * Batch read-through for cache2d1: a full hit returns at once, a miss recomputes every element
     * and stores the whole array.
     */
    private final void cache2d1GetBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        if (cache2d1 == null) {
            scaledTertiaryBatch(res, x, y, z, eval, cache);
            return;
        }
        if (cache2d1.c2me$getCached(res, x, y, z, eval)) return;
        scaledTertiaryBatch(res, x, y, z, eval, cache);
        cache2d1.c2me$cache(res, x, y, z, eval);
    }

    /**
     * The outer cache of the second chain falls back through cache2d1Get and cache2d1GetBatch,
     * mirroring postprocessFlatCache0.
     */
    private final Object postprocessFlatCache1(Object input) {
        IFastCacheLike cache = (IFastCacheLike) input;
        if (cache == null) return cache;
        return cache.c2me$withDelegate(new SubCompiledDensityFunction(this::cache2d1Get, this::cache2d1GetBatch, (net.minecraft.class_6910) input));
    }

    public final void evalMulti_0_temperature(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        sampleTemperatureBatch(res, x, y, z, eval, cache);
    }

    /**
     * res receives the x offsets and the borrowed res1 the z offsets; the noise sample then
     * overwrites res element by element before res1 is recycled.
     */
    private final void sampleTemperatureBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        double[] res1 = cache.getDoubleArray(res.length,false);
        sumXTermsBatch(res, x, y, z, eval, cache);
        sumZTermsBatch(res1, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] = InvocationShim.invokeDensityFunctionNoiseSample(temperatureNoise, res[i], 0.0, res1[i]);
        }
        cache.recycle(res1);
    }

    /**
     * res gets the quarter-scaled x and res1 the cached secondary term, and adding res1 into res
     * gives the same sum as sumXTerms.
     */
    private final void sumXTermsBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        double[] res1 = cache.getDoubleArray(res.length,false);
        scaledXBatch(res, x, y, z, eval, cache);
        flatCache0GetBatch(res1, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] += res1[i];
        }
        cache.recycle(res1);
    }

    /**
     * Tries the outer cache for the whole batch first, then falls back to cache2d0GetBatch, and
     * stores the result only in this layer; cache2d0GetBatch handles its own layer.
     */
    private final void flatCache0GetBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        if (flatCache0 == null) {
            cache2d0GetBatch(res, x, y, z, eval, cache);
            return;
        }
        if (flatCache0.c2me$getCached(res, x, y, z, eval)) return;
        cache2d0GetBatch(res, x, y, z, eval, cache);
        flatCache0.c2me$cache(res, x, y, z, eval);
    }

    /**
     * Z-side twin of sumXTermsBatch, built on scaledZBatch and the flatCache1 chain.
     */
    private final void sumZTermsBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        double[] res1 = cache.getDoubleArray(res.length,false);
        scaledZBatch(res, x, y, z, eval, cache);
        flatCache1GetBatch(res1, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] += res1[i];
        }
        cache.recycle(res1);
    }

    /**
     * Same layering as flatCache0GetBatch, over flatCache1 and cache2d1.
     */
    private final void flatCache1GetBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        if (flatCache1 == null) {
            cache2d1GetBatch(res, x, y, z, eval, cache);
            return;
        }
        if (flatCache1.c2me$getCached(res, x, y, z, eval)) return;
        cache2d1GetBatch(res, x, y, z, eval, cache);
        flatCache1.c2me$cache(res, x, y, z, eval);
    }

    public final double evalSingle_1_vegetation(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return sampleVegetation(x, y, z, eval, cache);
    }

    /**
     * Uses the same cached offsets as sampleTemperature; only the noise field differs, so with
     * caches present both roots reuse the stored secondary and tertiary terms.
     */
    private final double sampleVegetation(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return InvocationShim.invokeDensityFunctionNoiseSample(vegetationNoise, sumXTerms(x, y, z, eval, cache), 0.0, sumZTerms(x, y, z, eval, cache));
    }

    public final void evalMulti_1_vegetation(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        sampleVegetationBatch(res, x, y, z, eval, cache);
    }

    /**
     * Same structure as sampleTemperatureBatch with vegetationNoise in place of temperatureNoise.
     */
    private final void sampleVegetationBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        double[] res1 = cache.getDoubleArray(res.length,false);
        sumXTermsBatch(res, x, y, z, eval, cache);
        sumZTermsBatch(res1, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] = InvocationShim.invokeDensityFunctionNoiseSample(vegetationNoise, res[i], 0.0, res1[i]);
        }
        cache.recycle(res1);
    }

    public final double evalSingle_2_final_density(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return squeezeFinal(x, y, z, eval, cache);
    }

    /**
     * The input is clamped to [-1, 1] and then mapped by v/2 - v³/24. For example, a scaled input
     * of 1.28 clamps to 1 and gives 0.5 - 1/24 ≈ 0.4583; v = 0.5 gives 0.25 - 0.125/24 ≈ 0.2448.
     * The map is odd, so v = -1 gives ≈ -0.4583.
     */
    private final double squeezeFinal(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        double v = Math.min(Math.max(scaledInterp(x, y, z, eval, cache), -1.0), 1.0);
        return v / 2.0 - v * v * v / 24.0;
    }

    private final double scaledInterp(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        // The 0.64 factor is applied after the cache, so the cache holds the unscaled addBase
        // value.
        return (0.64 * interpolatedCacheGet(x, y, z, eval, cache));
    }

    /**
     * Read-through over interpolatedCache; a miss computes addBase and stores it.
     */
    private final double interpolatedCacheGet(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        if (interpolatedCache == null) {
            return addBase(x, y, z, eval, cache);
        }
        double res = interpolatedCache.c2me$getCached(x, y, z, eval);
        if (Double.doubleToRawLongBits(res) != IFastCacheLike.CACHE_MISS_BITS) {
            return res;
        }
        res = addBase(x, y, z, eval, cache);
        interpolatedCache.c2me$cache(x, y, z, eval, res);
        return res;
    }

    /**
     * Altogether this returns 2.5 + g1·(-1.5625 + g2·(s - 0.9375)), where g1 and g2 are the two y
     * gradients and s the interpolated sample. With g1 = 0 it is 2.5; with g1 = 1 and g2 = 0 it is
     * 0.9375; with g1 = g2 = 1 it is exactly s.
     */
    private final double addBase(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return (2.5 + yClampedMul(x, y, z, eval, cache));
    }

    /**
     * When the gradient is exactly 0.0 the whole inner chain, interpolated sample included, is
     * skipped and 0.0 is returned, which also avoids borrowing a position object.
     */
    private final double yClampedMul(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        double gradient = yClampGradient1(x, y, z, eval, cache);
        if (gradient == 0.0) {
            return 0.0;
        } else {
            return gradient * addMinus2_5(x, y, z, eval, cache);
        }
    }

    private final double yClampGradient1(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        // The gradient comes only from y and the constant bounds -8.0, 24.0 and outputs 0.0, 1.0;
        // x and z play no part.
        return InvocationShim.invokeMathHelperClampedMap(y, -8.0, 24.0, 0.0, 1.0);
    }

    private final double addMinus2_5(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return (-2.5 + add0_9375(x, y, z, eval, cache));
    }

    private final double add0_9375(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return (0.9375 + mulYClamp2(x, y, z, eval, cache));
    }

    /**
     * Same short-circuit as yClampedMul: a zero gradient skips sampling interpolatedNoise.
     */
    private final double mulYClamp2(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        double gradient = yClampGradient2(x, y, z, eval, cache);
        if (gradient == 0.0) {
            return 0.0;
        } else {
            return gradient * addInterpolatedSample(x, y, z, eval, cache);
        }
    }

    private final double yClampGradient2(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        // The output bounds are reversed here (1.0 then 0.0), unlike yClampGradient1.
        return InvocationShim.invokeMathHelperClampedMap(y, 104.0, 128.0, 1.0, 0.0);
    }

    private final double addInterpolatedSample(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return (-0.9375 + sampleInterpolatedNoise(x, y, z, eval, cache));
    }

    /**
     * The position object is borrowed from the pool and recycled right after sampling; the result
     * is held in a local, so nothing reads the object after recycle.
     */
    private final double sampleInterpolatedNoise(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        NoisePosVanillaInterface vif = cache.getNoisePosVanillaInterface(x, y, z, eval, cache);
        double sample = InvocationShim.invokeDensityFunctionSample(interpolatedNoise, vif);
        cache.recycle(vif);
        return sample;
    }

    /**
     * Batch counterpart of addBase, adding 2.5 to each element after the gated product is filled
     * in.
     */
    private final void addBaseBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        yClampedMulBatch(res, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] = 2.5 + res[i];
        }
    }

    /**
     * Only the gradient is computed as a batch. Each non-zero entry then calls the single-point
     * addMinus2_5 with its own coordinates, so the interpolated noise is sampled one point at a
     * time and zero-gradient points skip it entirely.
     */
    private final void yClampedMulBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        yClampGradient1Batch(res, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            double g = res[i];
            res[i] = g == 0.0 ? 0.0 : g * addMinus2_5(x[i], y[i], z[i], eval, cache);
        }
    }

    /**
     * Fills res with one gradient per element from y alone; x and z are ignored.
     */
    private final void yClampGradient1Batch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        for (int i = 0; i < res.length; i++) {
            res[i] = InvocationShim.invokeMathHelperClampedMap(y[i], -8.0, 24.0, 0.0, 1.0);
        }
    }

    /**
     * Gives interpolatedCache addBase and addBaseBatch as its delegate, the same pair this class
     * falls back to on a miss.
     */
    private final Object postprocessInterpolatedCache(Object input) {
        IFastCacheLike cache = (IFastCacheLike) input;
        if (cache == null) return cache;
        return cache.c2me$withDelegate(new SubCompiledDensityFunction(this::addBase, this::addBaseBatch, (net.minecraft.class_6910) input));
    }

    public final void evalMulti_2_final_density(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        squeezeBatch(res, x, y, z, eval, cache);
    }

    /**
     * Applies the same clamp and cubic as squeezeFinal to every element, so batch and single
     * results agree.
     */
    private final void squeezeBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        scaledInterpBatch(res, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            double v = Math.min(Math.max(res[i], -1.0), 1.0);
            res[i] = v / 2.0 - v * v * v / 24.0;
        }
    }

    /**
     * Scales the cached or computed addBase values by 0.64 in place.
     */
    private final void scaledInterpBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        interpolatedCacheGetBatch(res, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] = 0.64 * res[i];
        }
    }

    /**
     * A full batch hit returns at once; otherwise addBaseBatch fills res and the whole array is
     * stored in interpolatedCache.
     */
    private final void interpolatedCacheGetBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        if (interpolatedCache == null) {
            addBaseBatch(res, x, y, z, eval, cache);
            return;
        }
        if (interpolatedCache.c2me$getCached(res, x, y, z, eval)) return;
        addBaseBatch(res, x, y, z, eval, cache);
        interpolatedCache.c2me$cache(res, x, y, z, eval);
    }

    public final double evalSingle_3_final_final_density(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return addFinal(x, y, z, eval, cache);
    }

    /**
     * Reuses the final density computation, so it reads the same interpolatedCache entry, and adds
     * the beardifier sample to it.
     */
    private final double addFinal(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return (squeezeFinal(x, y, z, eval, cache) + beardifierGet(x, y, z, eval, cache));
    }

    /**
     * Borrows a pooled position object for the point and recycles it once the sample has been read
     * into a local.
     */
    private final double beardifierGet(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        NoisePosVanillaInterface vif = cache.getNoisePosVanillaInterface(x, y, z, eval, cache);
        double sample = InvocationShim.invokeDensityFunctionSample(beardifier, vif);
        cache.recycle(vif);
        return sample;
    }

    public final void evalMulti_3_final_final_density(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        addFinalBatch(res, x, y, z, eval, cache);
    }

    /**
     * Uses a borrowed second array for the beardifier values so that res keeps the squeezed
     * density until the sum.
     */
    private final void addFinalBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        double[] res1 = cache.getDoubleArray(res.length,false);
        // res is filled with the squeezed density and res1 with the beardifier values, and the two
        // are then summed element by element.
        squeezeBatch(res, x, y, z, eval, cache);
        beardifierBatch(res1, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] += res1[i];
        }
        cache.recycle(res1);
    }

    private final void beardifierBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        // A one-element batch is served by a single sample at index 0 instead of a fill call.
        if (res.length <= 1) {
            NoisePosVanillaInterface vif = cache.getNoisePosVanillaInterface(x[0], y[0], z[0], eval, cache);
            double sample = InvocationShim.invokeDensityFunctionSample(beardifier, vif);
            cache.recycle(vif);
            res[0] = sample;
            return;
        }
        // Longer batches are filled in one call, passing the coordinate arrays to the fill through
        // an EachApplierVanillaInterface.
        InvocationShim.invokeDensityFunctionFill(beardifier, res, new EachApplierVanillaInterface(x, y, z, eval, cache));
    }

    public final double evalSingle_4_multiNoiseSampler_temperature(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return sampleMultiTemperature(x, y, z, eval, cache);
    }

    /**
     * Same formula as sampleTemperature, but the offsets come from sumXMulti and sumZMulti, which
     * do not read any cache field.
     */
    private final double sampleMultiTemperature(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return InvocationShim.invokeDensityFunctionNoiseSample(temperatureNoise, sumXMulti(x, y, z, eval, cache), 0.0, sumZMulti(x, y, z, eval, cache));
    }

    private final double sumXMulti(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        // Calls scaledSecondaryNoise directly, skipping flatCache0 and cache2d0, so the secondary
        // noise is sampled on every call.
        return (scaledX(x, y, z, eval, cache) + scaledSecondaryNoise(x, y, z, eval, cache));
    }

    private final double sumZMulti(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        // Calls scaledTertiaryNoise directly, skipping flatCache1 and cache2d1.
        return (scaledZ(x, y, z, eval, cache) + scaledTertiaryNoise(x, y, z, eval, cache));
    }

    public final void evalMulti_4_multiNoiseSampler_temperature(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        sampleMultiTemperatureBatch(res, x, y, z, eval, cache);
    }

    /**
     * Batch form of sampleMultiTemperature; res gets the x offsets, res1 the z offsets, and res is
     * overwritten with the samples.
     */
    private final void sampleMultiTemperatureBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        double[] res1 = cache.getDoubleArray(res.length,false);
        sumXMultiBatch(res, x, y, z, eval, cache);
        sumZMultiBatch(res1, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] = InvocationShim.invokeDensityFunctionNoiseSample(temperatureNoise, res[i], 0.0, res1[i]);
        }
        cache.recycle(res1);
    }

    /**
     * Sums the quarter-scaled x and the uncached secondary term element by element, using a
     * borrowed array for the second.
     */
    private final void sumXMultiBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        double[] res1 = cache.getDoubleArray(res.length,false);
        scaledXBatch(res, x, y, z, eval, cache);
        scaledSecondaryBatch(res1, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] += res1[i];
        }
        cache.recycle(res1);
    }

    /**
     * Sums the quarter-scaled z and the uncached tertiary term element by element.
     */
    private final void sumZMultiBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        double[] res1 = cache.getDoubleArray(res.length,false);
        scaledZBatch(res, x, y, z, eval, cache);
        scaledTertiaryBatch(res1, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] += res1[i];
        }
        cache.recycle(res1);
    }

    public final double evalSingle_5_multiNoiseSampler_vegetation(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return sampleMultiVegetation(x, y, z, eval, cache);
    }

    /**
     * Vegetation variant of sampleMultiTemperature, also without caches.
     */
    private final double sampleMultiVegetation(int x, int y, int z, EvalType eval, DfcObjectCache cache) {
        return InvocationShim.invokeDensityFunctionNoiseSample(vegetationNoise, sumXMulti(x, y, z, eval, cache), 0.0, sumZMulti(x, y, z, eval, cache));
    }

    public final void evalMulti_5_multiNoiseSampler_vegetation(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        sampleMultiVegetationBatch(res, x, y, z, eval, cache);
    }

    /**
     * Same as sampleMultiTemperatureBatch with vegetationNoise as the sampled field.
     */
    private final void sampleMultiVegetationBatch(double[] res, int[] x, int[] y, int[] z, EvalType eval, DfcObjectCache cache) {
        double[] res1 = cache.getDoubleArray(res.length,false);
        sumXMultiBatch(res, x, y, z, eval, cache);
        sumZMultiBatch(res1, x, y, z, eval, cache);
        for (int i = 0; i < res.length; i++) {
            res[i] = InvocationShim.invokeDensityFunctionNoiseSample(vegetationNoise, res[i], 0.0, res1[i]);
        }
        cache.recycle(res1);
    }

    /**
     * The args must come in this fixed order of eleven, the same order getArgs returns. Cache
     * arguments are wrapped by their postprocess method before visitor.apply sees them, and roots
     * are built last, after every field is set.
     */
    public DfcCompiled_1(Object[] args, ArgumentVisitor visitor) {
        temperatureNoise = visitor.apply((net.minecraft.class_6910$class_7270) args[0]);
        secondaryNoise = visitor.apply((net.minecraft.class_6910$class_7270) args[1]);
        cache2d0 = visitor.apply((IFastCacheLike)postprocessCache2d0(args[2]));
        flatCache0 = visitor.apply((IFastCacheLike)postprocessFlatCache0(args[3]));
        tertiaryNoise = visitor.apply((net.minecraft.class_6910$class_7270) args[4]);
        cache2d1 = visitor.apply((IFastCacheLike)postprocessCache2d1(args[5]));
        flatCache1 = visitor.apply((IFastCacheLike)postprocessFlatCache1(args[6]));
        vegetationNoise = visitor.apply((net.minecraft.class_6910$class_7270) args[7]);
        interpolatedNoise = visitor.apply((net.minecraft.class_6910) args[8]);
        interpolatedCache = visitor.apply((IFastCacheLike)postprocessInterpolatedCache(args[9]));
        beardifier = visitor.apply((net.minecraft.class_6910) args[10]);
        // Every root has a null third argument, unlike the cache delegates, which carry their
        // original input.
        this.roots = new SubCompiledDensityFunction[] {
                new SubCompiledDensityFunction(this::evalSingle_0_temperature, this::evalMulti_0_temperature, null),new SubCompiledDensityFunction(this::evalSingle_1_vegetation, this::evalMulti_1_vegetation, null),new SubCompiledDensityFunction(this::evalSingle_2_final_density, this::evalMulti_2_final_density, null),new SubCompiledDensityFunction(this::evalSingle_3_final_final_density, this::evalMulti_3_final_final_density, null),new SubCompiledDensityFunction(this::evalSingle_4_multiNoiseSampler_temperature, this::evalMulti_4_multiNoiseSampler_temperature, null),new SubCompiledDensityFunction(this::evalSingle_5_multiNoiseSampler_vegetation, this::evalMulti_5_multiNoiseSampler_vegetation, null)
        };
    }

    @Override
    public final Object[] getArgs() {
        // Returns the fields as they stand after the visitor ran, so the cache entries here are
        // the wrapped values, not the raw constructor arguments.
        return new Object[] {
                temperatureNoise,secondaryNoise,cache2d0,flatCache0,tertiaryNoise,cache2d1,flatCache1,vegetationNoise,interpolatedNoise,interpolatedCache,beardifier
        };
    }

    @Override
    public final CompiledEntry newInstance(Object[] args, ArgumentVisitor visitor) {
        // Builds a fresh instance from the given args and visitor, so it wraps and visits them
        // again and creates its own roots.
        return new DfcCompiled_1(args, visitor);
    }

    @Override
    public final SubCompiledDensityFunction[] getRootsUnsafe() {
        // Returns the internal array itself rather than a copy, so a caller that writes into it
        // changes this instance's roots.
        return this.roots;
    }
}

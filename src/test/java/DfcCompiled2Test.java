/*
 * Checks every root of DfcCompiled_2 against hand-worked values built from linear erosion,
 * interpolated and beardifier functions that count their calls. Tests sample each root at P and
 * fill it over P and Q through TestGame. Slots 1 and 3 of the arguments hold the caches, which
 * tests seed or read directly to check hits, stored misses and the multi-noise root's bypass. A
 * zero gradient, a huge interpolated noise and recreation through newInstance with a swapped
 * argument cover the remaining cases.
 */
import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.ducks.IFastCacheLike;
import net.minecraft.CacheDensityFunction;
import net.minecraft.class_6910;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DfcCompiled2Test {

    // h1 = 0.5 and h2 = 1 at P; h1 = 1 and h2 = 1 - 8/256 at Q
    private static final int[] P = {8, 18, 4};
    /**
     * At P, h1 = 0.5 and h2 = 1; at Q, h1 = 1 and h2 = 1 - 8/256 = 0.96875.
     */
    private static final int[] Q = {10, 64, -6};
    private static final int[] XS = {P[0], Q[0]};
    private static final int[] YS = {P[1], Q[1]};
    private static final int[] ZS = {P[2], Q[2]};
    /**
     * Erosion is 0.01 times block z, so 4 and -6 give 0.04 and -0.06.
     */
    private static final double[] EROSION = {0.04, -0.06};

    private final TestGame.Counting erosion = new TestGame.Counting(pos -> 0.01 * pos.blockZ());
    private final TestGame.Counting interpolated = new TestGame.Counting(pos -> 0.01 * pos.blockX());
    private final TestGame.Counting beardifier = new TestGame.Counting(pos -> 0.001 * pos.blockY());

    /**
     * At P erosion plus noise is 0.04 + 0.08 = 0.12, and interp gives -0.234375 + 0.5 *
     * (-23.203125 + 23.5575) = -0.0571875 before the 0.64 scale.
     */
    private final double[] finalDensity = {
            TestGame.squeeze(0.64 * interp(0.5, 1.0, 0.04 + 0.08)), TestGame.squeeze(0.64 * interp(1.0, 0.96875, -0.06 + 0.1))
    };

    /**
     * h1 = 0 gives -0.234375 whatever the rest is, and h1 = h2 = 1 gives erosionPlusNoise itself.
     */
    private static double interp(double h1, double h2, double erosionPlusNoise) {
        return -0.234375 + h1 * (0.234375 - 23.4375 + h2 * (23.4375 + erosionPlusNoise));
    }

    /**
     * Slots 1 and 3 are the caches; with cached false they are null and the other slots are
     * unchanged.
     */
    private Object[] args(boolean cached) {
        return new Object[] {
                erosion, cached ? new CacheDensityFunction(null) : null, interpolated,
                cached ? new CacheDensityFunction(null) : null, beardifier
        };
    }

    private DfcCompiled_2 entry() {
        return new DfcCompiled_2(args(true), TestGame.AS_IS);
    }

    private Supplier<class_6910> root(int index) {
        return () -> entry().getRootsUnsafe()[index];
    }

    @Test
    void erosion() {
        TestGame.assertRoot(root(0), EROSION, P, Q);
    }

    @Test
    void finalDensity() {
        TestGame.assertRoot(root(1), finalDensity, P, Q);
    }

    @Test
    void finalFinalDensityAddsTheBeardifier() {
        // The beardifier adds 0.001 times block y: 0.018 at y 18 and 0.064 at y 64.
        TestGame.assertRoot(root(2), new double[] {finalDensity[0] + 0.018, finalDensity[1] + 0.064}, P, Q);
    }

    @Test
    void multiNoiseSamplerErosionNeitherReadsNorFillsACache() {
        // Root 3 must ignore the seeded 1000 at both positions and still give the plain erosion
        // values.
        TestGame.assertRoot(() -> {
            DfcCompiled_2 entry = entry();
            TestGame.cache(entry, 1).c2me$cache(new double[] {1000.0, 1000.0}, XS, YS, ZS, EvalType.NORMAL);
            return entry.getRootsUnsafe()[3];
        }, EROSION, P, Q);
        DfcCompiled_2 entry = entry();
        TestGame.sample(entry.getRootsUnsafe()[3], P);
        TestGame.fill(entry.getRootsUnsafe()[3], P, Q);
        for (int cache : new int[] {1, 3}) {
            assertFalse(TestGame.holds(TestGame.cache(entry, cache), P));
            assertFalse(TestGame.holds(TestGame.cache(entry, cache), Q));
        }
    }

    @Test
    void aHeldValueIsReturnedWithoutSamplingAndAMissIsStored() {
        // single point: a held value at P, a miss at Q that is stored
        DfcCompiled_2 entry = entry();
        IFastCacheLike cache = TestGame.cache(entry, 1);
        cache.c2me$cache(P[0], P[1], P[2], EvalType.NORMAL, 7.0);
        // Compared exactly, because a held value is returned as stored rather than recomputed.
        assertEquals(7.0, TestGame.sample(entry.getRootsUnsafe()[0], P));
        assertEquals(0, erosion.samples);
        // Q misses, so erosion is sampled and the result is written into the cache, as the next
        // assertion reads back.
        assertEquals(EROSION[1], TestGame.sample(entry.getRootsUnsafe()[0], Q), TestGame.EPSILON);
        assertEquals(EROSION[1], cache.c2me$getCached(Q[0], Q[1], Q[2], EvalType.NORMAL), TestGame.EPSILON);

        // array: held values are returned as they are; a miss is filled and stored
        entry = entry();
        TestGame.cache(entry, 1).c2me$cache(new double[] {7.0, 9.0}, XS, YS, ZS, EvalType.NORMAL);
        assertArrayEquals(new double[] {7.0, 9.0}, TestGame.fill(entry.getRootsUnsafe()[0], P, Q));
        // The count is still 1, from the single-point sample at Q above; the fill read both values
        // from the cache.
        assertEquals(1, erosion.samples);
        entry = entry();
        TestGame.fill(entry.getRootsUnsafe()[0], P, Q);
        double[] held = new double[2];
        // A fresh entry's fill misses at both positions and stores them, so the array read reports
        // every element held.
        assertTrue(TestGame.cache(entry, 1).c2me$getCached(held, XS, YS, ZS, EvalType.NORMAL));
        assertArrayEquals(EROSION, held, TestGame.EPSILON);
    }

    @Test
    void nullCachesGiveTheSameValues() {
        TestGame.assertUncachedAgree(this::entry, () -> new DfcCompiled_2(args(false), TestGame.AS_IS), P, Q);
    }

    @Test
    void aZeroGradientSkipsErosionAndTheInterpolatedNoise() {
        // With h1 = 0, interp is -0.234375, which the scale makes -0.15, and the squeeze gives
        // -0.075 + 0.003375 / 24 = -0.074859375.
        TestGame.assertRoot(root(1), new double[] {-0.074859375, -0.074859375}, new int[] {8, -20, 4}, new int[] {8, 4, 4});
        assertEquals(0, erosion.samples);
        assertEquals(0, interpolated.samples);
    }

    @Test
    void theSqueezeHoldsInputsBeyondOne() {
        Object[] args = args(true);
        // 1000 per block drives the squeezed input past 1 at x = 1 and -1 on y 40, so the result
        // is clamped to plus or minus 11/24.
        args[2] = (class_6910) pos -> 1000.0 * pos.blockX();
        double held = 0.5 - 1.0 / 24.0;
        TestGame.assertRoot(() -> new DfcCompiled_2(args, TestGame.AS_IS).getRootsUnsafe()[1], new double[] {held, -held},
                new int[] {1, 40, 0}, new int[] {-1, 40, 0});
    }

    @Test
    void aFillOverOnePositionSamplesErosionAndTheBeardifier() {
        DfcCompiled_2 entry = entry();
        assertEquals(EROSION[0], TestGame.fill(entry.getRootsUnsafe()[0], P)[0], TestGame.EPSILON);
        assertEquals(finalDensity[0] + 0.018, TestGame.fill(entry.getRootsUnsafe()[2], P)[0], TestGame.EPSILON);
        assertEquals(EROSION[0], TestGame.fill(entry.getRootsUnsafe()[3], P)[0], TestGame.EPSILON);
        // One-position fills go through sample, so neither counted function's fill is called.
        assertEquals(0, erosion.fills);
        assertEquals(0, beardifier.fills);
    }

    @Test
    void newInstanceGivesTheSameValuesAndEveryArgumentPassesTheVisitor() {
        // only the two final densities read the interpolated noise
        TestGame.assertRecreated(entry(), interpolated, (class_6910) pos -> 0.5, List.of(1, 2), P, Q);
    }

    @Test
    void theCachesComputeAMissAsTheLayerTheyCover() {
        DfcCompiled_2 entry = entry();
        // The erosion cache computes a miss at P as erosion itself, and the interpolated cache
        // computes interp before the scale and the squeeze.
        assertEquals(EROSION[0], TestGame.sample((class_6910) entry.getArgs()[1], P), TestGame.EPSILON);
        assertEquals(interp(0.5, 1.0, 0.04 + 0.08), TestGame.sample((class_6910) entry.getArgs()[3], P), TestGame.EPSILON);
    }
}

/*
 * Checks every root of DfcCompiled_1 against values worked out by hand from simple linear noises,
 * sampling each at one point and filling over two through TestGame. Every test entry is built from
 * args, which puts the test's own noises and counting density functions in fixed slots and fresh
 * caches in the slots listed in CACHE_INDICES. Tests can seed those caches before a root is read.
 * The counters then show that held values skip sampling, that a zero gradient skips the
 * interpolated noise, and that the multi-noise roots bypass every cache.
 */
import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import net.minecraft.CacheDensityFunction;
import net.minecraft.class_6910;
import net.minecraft.class_6910$class_7270;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DfcCompiled1Test {

    // g1 = 0.5 and g2 = 1 at P; g1 = 1 and g2 = 0.5 at Q
    private static final int[] P = {8, 8, 4};
    private static final int[] Q = {10, 116, -6};
    /**
     * The argument slots that hold a CacheDensityFunction in args, so rootHolding seeds each of
     * them and the multi-noise test checks that each stays empty.
     */
    private static final int[] CACHE_INDICES = {2, 3, 5, 6, 9};

    /**
     * Counts calls to secondary, including those that xTerm makes itself, so a test resets it
     * before measuring; JUnit builds a fresh instance per test, so this and the Counting fields
     * start at zero.
     */
    private int secondarySamples;
    private final class_6910$class_7270 temperature = (x, y, z) -> x + z;
    private final class_6910$class_7270 secondary = (x, y, z) -> {
        secondarySamples++;
        return x - z;
    };
    private final class_6910$class_7270 tertiary = (x, y, z) -> x + 2 * y;
    private final class_6910$class_7270 vegetation = (x, y, z) -> 2 * x - z;
    private final TestGame.Counting interpolated = new TestGame.Counting(pos -> 0.01 * pos.blockX());
    private final TestGame.Counting beardifier = new TestGame.Counting(pos -> 0.001 * pos.blockY());

    /**
     * At P, interp gives 2.5 + 0.5 * (-1.5625 - 0.8575) = 1.29, which the 0.64 scale turns into
     * 0.8256 before the squeeze.
     */
    private final double[] finalDensity = {
            TestGame.squeeze(0.64 * interp(0.5, 1.0, 0.08)), TestGame.squeeze(0.64 * interp(1.0, 0.5, 0.1))
    };

    /**
     * A nested blend of 2.5, 0.9375 and n by the two gradients: g1 = 0 gives 2.5 whatever n is,
     * and g1 = g2 = 1 gives n itself.
     */
    private static double interp(double g1, double g2, double n) {
        return 2.5 + g1 * (-2.5 + 0.9375 + g2 * (-0.9375 + n));
    }

    /**
     * Four times secondary is the value that caches 2 and 3 hold for this term, as
     * aHeldValueIsReturnedWithoutSamplingAndAMissIsStored shows by seeding it.
     */
    private double xTerm(int[] p) {
        return 0.25 * p[0] + 4 * secondary.sample(0.25 * p[0], 0, 0.25 * p[2]);
    }

    /**
     * Four times tertiary is the part that cache 6 holds; at P this is 1 + 4 * (1 + 4) = 21.
     */
    private double zTerm(int[] p) {
        return 0.25 * p[2] + 4 * tertiary.sample(0.25 * p[2], 0.25 * p[0], 0);
    }

    /**
     * At P the x input is 2 + 4 * (2 - 1) = 6 and the z input 21, so temperature gives 27; at Q
     * they are 2.5 + 4 * 4 = 18.5 and -1.5 + 4 * 3.5 = 12.5.
     */
    private double[] sampled(class_6910$class_7270 noise) {
        return new double[] {noise.sample(xTerm(P), 0, zTerm(P)), noise.sample(xTerm(Q), 0, zTerm(Q))};
    }

    /**
     * With cached false the same five slots hold null, so the uncached entry differs from the
     * cached one only in those slots.
     */
    private Object[] args(boolean cached) {
        return new Object[] {
                temperature, secondary, newCache(cached), newCache(cached), tertiary, newCache(cached),
                newCache(cached), vegetation, interpolated, newCache(cached), beardifier
        };
    }

    private static Object newCache(boolean cached) {
        return cached ? new CacheDensityFunction(null) : null;
    }

    private DfcCompiled_1 entry() {
        return new DfcCompiled_1(args(true), TestGame.AS_IS);
    }

    private Supplier<class_6910> root(int index) {
        return () -> entry().getRootsUnsafe()[index];
    }

    // an entry whose caches all hold value at P and Q
    private Supplier<class_6910> rootHolding(int index, double value) {
        // The seeding happens before the root is handed out, so its first sample or fill already
        // finds 1000 at P and Q.
        return () -> {
            DfcCompiled_1 entry = entry();
            for (int cache : CACHE_INDICES) {
                for (int[] p : new int[][] {P, Q}) {
                    TestGame.cache(entry, cache).c2me$cache(p[0], p[1], p[2], EvalType.NORMAL, value);
                }
            }
            return entry.getRootsUnsafe()[index];
        };
    }

    @Test
    void temperature() {
        TestGame.assertRoot(root(0), sampled(temperature), P, Q);
    }

    @Test
    void vegetation() {
        TestGame.assertRoot(root(1), sampled(vegetation), P, Q);
    }

    @Test
    void finalDensity() {
        TestGame.assertRoot(root(2), finalDensity, P, Q);
    }

    @Test
    void finalFinalDensityAddsTheBeardifier() {
        TestGame.assertRoot(root(3), new double[] {finalDensity[0] + 0.008, finalDensity[1] + 0.116}, P, Q);
    }

    @Test
    void multiNoiseSamplerTemperatureNeitherReadsNorFillsACache() {
        // Root 4 must ignore the seeded 1000 and still give the plain noise; a second entry is
        // then sampled and filled to prove the root also stores nothing.
        TestGame.assertRoot(rootHolding(4, 1000.0), sampled(temperature), P, Q);
        DfcCompiled_1 entry = entry();
        TestGame.sample(entry.getRootsUnsafe()[4], P);
        TestGame.fill(entry.getRootsUnsafe()[4], P, Q);
        for (int cache : CACHE_INDICES) {
            assertFalse(TestGame.holds(TestGame.cache(entry, cache), P));
            assertFalse(TestGame.holds(TestGame.cache(entry, cache), Q));
        }
    }

    @Test
    void multiNoiseSamplerVegetationReadsNoCache() {
        TestGame.assertRoot(rootHolding(5, 1000.0), sampled(vegetation), P, Q);
    }

    @Test
    void aHeldValueIsReturnedWithoutSamplingAndAMissIsStored() {
        int[] xs = {P[0], Q[0]};
        int[] ys = {P[1], Q[1]};
        int[] zs = {P[2], Q[2]};
        double[] zTerms = {zTerm(P), zTerm(Q)};

        // single point: cache2d0 holds 100, so S is not sampled and flatCache0 stores the 100
        DfcCompiled_1 entry = entry();
        TestGame.cache(entry, 2).c2me$cache(P[0], P[1], P[2], EvalType.NORMAL, 100.0);
        secondarySamples = 0;
        // The held 100 replaces four times secondary in the x input: 0.25 * 8 + 100 + 21 = 123.
        assertEquals(2 + 100 + zTerms[0], TestGame.sample(entry.getRootsUnsafe()[0], P), TestGame.EPSILON);
        assertEquals(0, secondarySamples);
        assertEquals(100.0, TestGame.cache(entry, 3).c2me$getCached(P[0], P[1], P[2], EvalType.NORMAL));

        // array: flatCache0 holds both positions; the missed z terms are stored in flatCache1
        entry = entry();
        // Seeds flatCache0 with 100 at P and 200 at Q through the array form, so the fill finds
        // both held.
        TestGame.cache(entry, 3).c2me$cache(new double[] {100.0, 200.0}, xs, ys, zs, EvalType.NORMAL);
        double[] filled = TestGame.fill(entry.getRootsUnsafe()[0], P, Q);
        // The expected values are 2 + 100 + 21 = 123 at P and 2.5 + 200 + 12.5 = 215 at Q.
        assertArrayEquals(new double[] {2 + 100 + zTerms[0], 2.5 + 200 + zTerms[1]}, filled, TestGame.EPSILON);
        assertEquals(0, secondarySamples);
        double[] held = new double[2];
        // True only when both positions were stored; the held values lack the quarter of z: 21 - 1
        // = 20 at P and 12.5 + 1.5 = 14 at Q.
        assertTrue(TestGame.cache(entry, 6).c2me$getCached(held, xs, ys, zs, EvalType.NORMAL));
        assertArrayEquals(new double[] {zTerms[0] - 1.0, zTerms[1] + 1.5}, held, TestGame.EPSILON);
    }

    @Test
    void nullCachesGiveTheSameValues() {
        // Root by root, an entry with null in the cache slots must give what the cached entry
        // fills.
        TestGame.assertUncachedAgree(this::entry, () -> new DfcCompiled_1(args(false), TestGame.AS_IS), P, Q);
    }

    @Test
    void aZeroGradientSkipsTheInterpolatedNoise() {
        // y <= -8: I = 2.5, 1.6 after the scale, held at 1; y >= 128: I = 0.9375, 0.6 after the scale
        TestGame.assertRoot(root(2), new double[] {0.5 - 1.0 / 24.0, TestGame.squeeze(0.6)}, new int[] {8, -20, 4}, new int[] {8, 200, 4});
        // The fresh counter proves that both values came without sampling the noise, since a zero
        // g1 leaves interp at the constant 2.5.
        assertEquals(0, interpolated.samples);
    }

    @Test
    void theSqueezeHoldsInputsBeyondOne() {
        Object[] args = args(true);
        // 1000 per block pushes the scaled input far past 1 at x = 1 and -1, so the squeeze clamps
        // it and returns plus or minus 1/2 - 1/24 = 11/24.
        args[8] = (class_6910) pos -> 1000.0 * pos.blockX();
        double held = 0.5 - 1.0 / 24.0;
        TestGame.assertRoot(() -> new DfcCompiled_1(args, TestGame.AS_IS).getRootsUnsafe()[2], new double[] {held, -held},
                new int[] {1, 60, 0}, new int[] {-1, 60, 0});
    }

    @Test
    void aFillOverOnePositionSamplesTheBeardifier() {
        // A fill over a single position samples the beardifier once and never calls its fill.
        assertEquals(finalDensity[0] + 0.008, TestGame.fill(entry().getRootsUnsafe()[3], P)[0], TestGame.EPSILON);
        assertEquals(0, beardifier.fills);
        assertEquals(1, beardifier.samples);
    }

    @Test
    void newInstanceGivesTheSameValuesAndEveryArgumentPassesTheVisitor() {
        // only final_final_density reads the beardifier
        TestGame.assertRecreated(entry(), beardifier, (class_6910) pos -> 1.0, List.of(3), P, Q);
    }

    @Test
    void theCachesComputeAMissAsTheLayerTheyCover() {
        DfcCompiled_1 entry = entry();
        // Cache 3 computes a miss at P as 4 * secondary(2, 0, 1) = 4, and cache 9 computes interp
        // before the 0.64 scale and the squeeze.
        assertEquals(4 * secondary.sample(2, 0, 1), TestGame.sample((class_6910) entry.getArgs()[3], P), TestGame.EPSILON);
        assertEquals(interp(0.5, 1.0, 0.08), TestGame.sample((class_6910) entry.getArgs()[9], P), TestGame.EPSILON);
    }
}

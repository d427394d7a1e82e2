/*
 * Helpers that drive compiled roots the way the game would, with the game's own positions and a
 * lambda applier, so the roots take their plain-position paths. The assertion helpers build each
 * root through a supplier: sampling and filling then run on separate entries, and one cannot read
 * what the other cached. They also compare recreated and uncached entries root by root. Squeeze
 * reproduces the final clamp and cubic, holds tells a cache miss from a value, and Counting wraps
 * a function to count sample and fill calls.
 */
import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.ducks.IFastCacheLike;
import com.ishland.c2me.opts.dfc.common.gen.jvm.CompiledEntry;
import com.ishland.c2me.opts.dfc.common.gen.jvm.internalapi.ArgumentVisitor;
import net.minecraft.class_6910;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

/**
 * The game's side of the tests: samples and fills roots at block positions, as the example does.
 */
final class TestGame {

    static final double EPSILON = 1e-12;
    /**
     * An identity visitor, so an entry built with it keeps every argument as given.
     */
    static final ArgumentVisitor AS_IS = new ArgumentVisitor() {
        @Override
        public <T> T apply(T value) {
            return value;
        }
    };

    private TestGame() {
    }

    static double sample(class_6910 root, int[] pos) {
        // An UnblendedNoisePos is not a NoisePosVanillaInterface, so the root samples with
        // EvalType.NORMAL and a new object cache.
        return root.sample(new class_6910.UnblendedNoisePos(pos[0], pos[1], pos[2]));
    }

    static double[] fill(class_6910 root, int[]... positions) {
        double[] res = new double[positions.length];
        // The lambda applier is not an EachApplierVanillaInterface, so the root first copies
        // positions 0 to res.length - 1 into coordinate arrays.
        root.fill(res, index -> new class_6910.UnblendedNoisePos(positions[index][0], positions[index][1], positions[index][2]));
        return res;
    }

    // one new root samples each position, another fills them all at once
    static void assertRoot(Supplier<class_6910> root, double[] expected, int[]... positions) {
        class_6910 sampled = root.get();
        for (int i = 0; i < positions.length; i++) {
            assertEquals(expected[i], sample(sampled, positions[i]), EPSILON, "sample at index " + i);
        }
        // A second root.get() gives a new entry, so values cached by the sampling loop cannot make
        // the fill pass.
        double[] filled = fill(root.get(), positions);
        for (int i = 0; i < positions.length; i++) {
            assertEquals(expected[i], filled[i], EPSILON, "fill at index " + i);
        }
    }

    // newInstance(getArgs()) gives the same values; swapping original changes only the changed roots
    static void assertRecreated(CompiledEntry entry, Object original, Object replacement, List<Integer> changed, int[]... positions) {
        List<Object> visited = new ArrayList<>();
        ArgumentVisitor swap = new ArgumentVisitor() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T apply(T value) {
                visited.add(value);
                // The swap compares references, so only the very object passed as original is
                // replaced.
                return value == original ? (T) replacement : value;
            }
        };
        CompiledEntry same = entry.newInstance(entry.getArgs(), AS_IS);
        CompiledEntry swapped = entry.newInstance(entry.getArgs(), swap);
        // Counts one visit per argument, checking that the swapped construction handed as many
        // values to the visitor as getArgs holds.
        assertEquals(entry.getArgs().length, visited.size());
        for (int r = 0; r < entry.getRootsUnsafe().length; r++) {
            double[] values = fill(entry.getRootsUnsafe()[r], positions);
            assertArrayEquals(values, fill(same.getRootsUnsafe()[r], positions), EPSILON);
            double[] swappedValues = fill(swapped.getRootsUnsafe()[r], positions);
            for (int i = 0; i < positions.length; i++) {
                // A changed root must differ at every position; any other root must match the
                // original within EPSILON.
                if (changed.contains(r)) {
                    assertNotEquals(values[i], swappedValues[i], EPSILON, "root " + r);
                } else {
                    assertEquals(values[i], swappedValues[i], EPSILON, "root " + r);
                }
            }
        }
    }

    // every root of an entry without caches gives what the cached entry fills
    static void assertUncachedAgree(Supplier<CompiledEntry> cached, Supplier<CompiledEntry> uncached, int[]... positions) {
        for (int r = 0; r < cached.get().getRootsUnsafe().length; r++) {
            int index = r;
            // Each root is filled on a fresh cached entry, so one root's stored values never feed
            // another's expected values.
            double[] expected = fill(cached.get().getRootsUnsafe()[r], positions);
            assertRoot(() -> uncached.get().getRootsUnsafe()[index], expected, positions);
        }
    }

    static double squeeze(double v) {
        // Inputs are clamped to the range -1 to 1 first, so 1.6 gives 1/2 - 1/24 = 11/24, which
        // the held values in the tests use.
        double c = Math.max(-1.0, Math.min(1.0, v));
        return c / 2.0 - c * c * c / 24.0;
    }

    static IFastCacheLike cache(CompiledEntry entry, int index) {
        return (IFastCacheLike) entry.getArgs()[index];
    }

    static boolean holds(IFastCacheLike cache, int[] pos) {
        double res = cache.c2me$getCached(pos[0], pos[1], pos[2], EvalType.NORMAL);
        // Compares raw bits rather than doubles, so only the exact miss value counts as absent.
        return Double.doubleToRawLongBits(res) != IFastCacheLike.CACHE_MISS_BITS;
    }

    /**
     * A density function of the game's that counts its sample and fill calls.
     */
    static final class Counting implements class_6910 {
        private final ToDoubleFunction<NoisePos> function;
        int samples;
        int fills;

        Counting(ToDoubleFunction<NoisePos> function) {
            this.function = function;
        }

        @Override
        public double sample(NoisePos pos) {
            samples++;
            return function.applyAsDouble(pos);
        }

        @Override
        public void fill(double[] densities, EachApplier applier) {
            fills++;
            // The count is taken before delegating to the interface's own fill, which this class
            // does not override further.
            class_6910.super.fill(densities, applier);
        }
    }
}

import com.ishland.c2me.opts.dfc.common.gen.jvm.CompiledEntry;
import com.ishland.c2me.opts.dfc.common.gen.jvm.SubCompiledDensityFunction;
import com.ishland.c2me.opts.dfc.common.gen.jvm.internalapi.ArgumentVisitor;
import net.minecraft.CacheDensityFunction;
import net.minecraft.class_6910;
import net.minecraft.class_6910$class_7270;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

/**
 * Plays the game's part for both compiled entries: builds them from simple arguments and prints
 * every root's sample and fill values at the block positions given as x,y,z on the command line.
 */
public final class DfcExample {

    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("usage: DfcExample x,y,z [x,y,z ...]   (block coordinates)");
            System.exit(2);
        }
        class_6910.NoisePos[] positions = new class_6910.NoisePos[args.length];
        for (int i = 0; i < args.length; i++) {
            String[] parts = args[i].split(",");
            positions[i] = new class_6910.UnblendedNoisePos(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        }

        // the noises and density functions, each simple enough to work out by hand
        class_6910$class_7270 temperature = (x, y, z) -> x + z;
        class_6910$class_7270 secondary = (x, y, z) -> x - z;
        class_6910$class_7270 tertiary = (x, y, z) -> x + 2 * y;
        class_6910$class_7270 vegetation = (x, y, z) -> 2 * x - z;
        class_6910 interpolated = pos -> 0.01 * pos.blockX();
        class_6910 erosion = pos -> 0.01 * pos.blockZ();
        class_6910 beardifier = pos -> 0.001 * pos.blockY();
        // the game hands each argument in as it is
        ArgumentVisitor visitor = new ArgumentVisitor() {
            @Override
            public <T> T apply(T value) {
                return value;
            }
        };

        print(() -> new DfcCompiled_1(new Object[] {
                temperature, secondary, new CacheDensityFunction(null), new CacheDensityFunction(null), tertiary,
                new CacheDensityFunction(null), new CacheDensityFunction(null), vegetation, interpolated,
                new CacheDensityFunction(null), beardifier
        }, visitor), args, positions);
        print(() -> new DfcCompiled_2(new Object[] {
                erosion, new CacheDensityFunction(null), interpolated, new CacheDensityFunction(null), beardifier
        }, visitor), args, positions);
    }

    // sample and fill run on two entries, so that neither reads what the other stored in a cache
    private static void print(Supplier<CompiledEntry> entries, String[] names, class_6910.NoisePos[] positions) {
        CompiledEntry entry = entries.get();
        SubCompiledDensityFunction[] roots = entry.getRootsUnsafe();
        SubCompiledDensityFunction[] fillRoots = entries.get().getRootsUnsafe();
        List<String> rootNames = rootNames(entry);
        for (int r = 0; r < roots.length; r++) {
            double[] filled = new double[positions.length];
            fillRoots[r].fill(filled, index -> positions[index]);
            for (int i = 0; i < positions.length; i++) {
                System.out.println(entry.getClass().getSimpleName() + " " + rootNames.get(r) + " at " + names[i]
                        + ": sample " + roots[r].sample(positions[i]) + ", fill " + filled[i]);
            }
        }
    }

    // the root names are the suffixes of evalSingle_N_name, in the order of N
    private static List<String> rootNames(CompiledEntry entry) {
        return Arrays.stream(entry.getClass().getMethods())
                .map(Method::getName)
                .filter(name -> name.startsWith("evalSingle_"))
                .sorted(Comparator.comparingInt(name -> Integer.parseInt(name.split("_")[1])))
                .map(name -> name.substring(name.indexOf('_', "evalSingle_".length()) + 1))
                .toList();
    }
}

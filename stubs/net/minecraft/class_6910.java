package net.minecraft;

/**
 * Stand-in for the game's density function, which the game itself provides at run time. Only the
 * members that this project calls are here.
 */
public interface class_6910 {

    double sample(NoisePos pos);

    // the game's default: the applier samples this function at each of its positions
    default void fill(double[] densities, EachApplier applier) {
        applier.fill(densities, this);
    }

    /**
     * Stand-in for the game's sampling position, in block coordinates.
     */
    interface NoisePos {
        int blockX();

        int blockY();

        int blockZ();
    }

    /**
     * Stand-in for the game's plain position: block coordinates and nothing else.
     */
    record UnblendedNoisePos(int blockX, int blockY, int blockZ) implements NoisePos {
    }

    /**
     * Stand-in for the game's each-applier: the positions of one fill, by index.
     */
    interface EachApplier {
        NoisePos at(int index);

        default void fill(double[] densities, class_6910 densityFunction) {
            for (int i = 0; i < densities.length; i++) {
                densities[i] = densityFunction.sample(at(i));
            }
        }
    }
}

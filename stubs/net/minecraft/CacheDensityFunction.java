package net.minecraft;

import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.ducks.IFastCacheLike;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's cache density function, as the game hands it to a compiled entry with
 * IFastCacheLike on it. It keeps values by block position and eval type; what it does not hold it
 * computes through its delegate when the game samples it.
 */
public final class CacheDensityFunction implements class_6910, IFastCacheLike {

    private static final double MISS = Double.longBitsToDouble(IFastCacheLike.CACHE_MISS_BITS);

    private final class_6910 delegate;
    private final Map<Key, Double> values = new HashMap<>();

    public CacheDensityFunction(class_6910 delegate) {
        this.delegate = delegate;
    }

    @Override
    public double sample(NoisePos pos) {
        // the game samples at plain positions, which are evaluated as NORMAL
        double res = c2me$getCached(pos.blockX(), pos.blockY(), pos.blockZ(), EvalType.NORMAL);
        if (Double.doubleToRawLongBits(res) != IFastCacheLike.CACHE_MISS_BITS) {
            return res;
        }
        res = delegate.sample(pos);
        c2me$cache(pos.blockX(), pos.blockY(), pos.blockZ(), EvalType.NORMAL, res);
        return res;
    }

    @Override
    public double c2me$getCached(int x, int y, int z, EvalType evalType) {
        Double res = values.get(new Key(x, y, z, evalType));
        return res == null ? MISS : res;
    }

    @Override
    public boolean c2me$getCached(double[] res, int[] x, int[] y, int[] z, EvalType evalType) {
        for (int i = 0; i < res.length; i++) {
            Double value = values.get(new Key(x[i], y[i], z[i], evalType));
            if (value == null) {
                return false;
            }
            res[i] = value;
        }
        return true;
    }

    @Override
    public void c2me$cache(int x, int y, int z, EvalType evalType, double cached) {
        values.put(new Key(x, y, z, evalType), cached);
    }

    @Override
    public void c2me$cache(double[] res, int[] x, int[] y, int[] z, EvalType evalType) {
        for (int i = 0; i < res.length; i++) {
            values.put(new Key(x[i], y[i], z[i], evalType), res[i]);
        }
    }

    @Override
    public IFastCacheLike c2me$withDelegate(class_6910 delegate) {
        return new CacheDensityFunction(delegate);
    }

    private record Key(int x, int y, int z, EvalType evalType) {
    }
}

package com.ishland.c2me.opts.dfc.common.gen.jvm.util;

import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.gen.jvm.vif.NoisePosVanillaInterface;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A pool of the arrays and positions that compiled entries borrow during one evaluation. What is
 * recycled is handed out again by a later get.
 */
public final class DfcObjectCache {

    // free arrays by length
    private final Map<Integer, ArrayDeque<double[]>> doubleArrays = new HashMap<>();
    private final ArrayDeque<NoisePosVanillaInterface> positions = new ArrayDeque<>();

    // clear false: the contents need not be zeroed
    public double[] getDoubleArray(int length, boolean clear) {
        ArrayDeque<double[]> free = doubleArrays.get(length);
        double[] array = free == null ? null : free.poll();
        if (array == null) {
            return new double[length];
        }
        if (clear) {
            Arrays.fill(array, 0.0);
        }
        return array;
    }

    public void recycle(double[] array) {
        doubleArrays.computeIfAbsent(array.length, length -> new ArrayDeque<>()).push(array);
    }

    public NoisePosVanillaInterface getNoisePosVanillaInterface(int x, int y, int z, EvalType evalType, DfcObjectCache objectCache) {
        NoisePosVanillaInterface pos = positions.poll();
        if (pos == null) {
            pos = new NoisePosVanillaInterface();
        }
        pos.set(x, y, z, evalType, objectCache);
        return pos;
    }

    public void recycle(NoisePosVanillaInterface pos) {
        positions.push(pos);
    }
}

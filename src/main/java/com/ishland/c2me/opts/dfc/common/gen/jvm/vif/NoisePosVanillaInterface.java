package com.ishland.c2me.opts.dfc.common.gen.jvm.vif;

import com.ishland.c2me.opts.dfc.common.ast.EvalType;
import com.ishland.c2me.opts.dfc.common.gen.jvm.util.DfcObjectCache;
import net.minecraft.class_6910;

/**
 * The game's position over a block, carrying the eval type and object cache of the compiled
 * evaluation that made it. Positions are pooled, so each is set again when it is borrowed.
 */
public final class NoisePosVanillaInterface implements class_6910.NoisePos {

    private int x;
    private int y;
    private int z;
    private EvalType type;
    private DfcObjectCache objectCache;

    public void set(int x, int y, int z, EvalType type, DfcObjectCache objectCache) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
        this.objectCache = objectCache;
    }

    @Override
    public int blockX() {
        return x;
    }

    @Override
    public int blockY() {
        return y;
    }

    @Override
    public int blockZ() {
        return z;
    }

    public EvalType getType() {
        return type;
    }

    public DfcObjectCache getObjectCache() {
        return objectCache;
    }
}

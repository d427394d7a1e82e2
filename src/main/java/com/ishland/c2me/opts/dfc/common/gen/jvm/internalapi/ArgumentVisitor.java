package com.ishland.c2me.opts.dfc.common.gen.jvm.internalapi;

/**
 * Sees every argument of a compiled entry as it is stored, and may hand back another in its place.
 */
public interface ArgumentVisitor {

    <T> T apply(T value);
}

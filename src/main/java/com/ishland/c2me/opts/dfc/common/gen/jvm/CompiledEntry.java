package com.ishland.c2me.opts.dfc.common.gen.jvm;

import com.ishland.c2me.opts.dfc.common.gen.jvm.internalapi.ArgumentVisitor;

/**
 * A compiled group of density functions, built from its arguments.
 */
public interface CompiledEntry {

    // the arguments as stored, in constructor order
    Object[] getArgs();

    CompiledEntry newInstance(Object[] args, ArgumentVisitor visitor);

    SubCompiledDensityFunction[] getRootsUnsafe();
}

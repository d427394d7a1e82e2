package com.ishland.c2me.opts.dfc.common.ast;

/**
 * The kind of evaluation that a compiled density function passes along and its caches key on.
 */
public enum EvalType {
    // a plain position sampled by the game
    NORMAL
}

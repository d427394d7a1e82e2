package net.minecraft;

/**
 * Stand-in for the game's noise holder, sampled at a point in noise space. It is a top-level type
 * under the game's binary name, because source code can only name it that way.
 */
public interface class_6910$class_7270 {

    double sample(double x, double y, double z);
}

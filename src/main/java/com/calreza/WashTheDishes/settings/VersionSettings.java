/*
 * Holds one shared integer flag, IS_FREE, fixed at 1.
 */
package com.calreza.WashTheDishes.settings;

public class VersionSettings
{
    /**
     * Classes that read this compile-time constant inline its value, so recompile them after
     * changing it.
     */
    public static final int IS_FREE = 1;
}

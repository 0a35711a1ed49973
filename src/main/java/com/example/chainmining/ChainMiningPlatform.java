/*
 * Reports whether the vein mine and mode cycle keys are held locally.
 */
package com.example.chainmining;

public interface ChainMiningPlatform {
    boolean isVeinMineKeyPressed();
    boolean isMiningModeCycleKeyPressed();
}

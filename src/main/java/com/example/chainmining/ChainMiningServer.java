/*
 * Platform with no local keyboard: reports both keys as never pressed, leaving only networked
 * state.
 */
package com.example.chainmining;

public class ChainMiningServer implements ChainMiningPlatform {
    @Override
    public boolean isVeinMineKeyPressed() {
        return false;
    }

    @Override
    public boolean isMiningModeCycleKeyPressed() {
        return false;
    }
}

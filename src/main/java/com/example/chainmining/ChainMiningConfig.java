package com.example.chainmining;

import java.util.Arrays;
import java.util.List;

public class ChainMiningConfig {
    public String veinMineKey = "key.keyboard.v";  // Default: V for vein and area mining
    public String miningModeCycleKey = "key.keyboard.m";  // Default: M to cycle mining modes
    // Mining modes
    public int currentMiningMode = 3;  // Default: 3x3
    public List<Integer> availableModes = Arrays.asList(3, 5);
    
    // Performance settings
    public int maxBlocksPerVeinMine = 64;    // Limit for vein mining
    public int maxRecursionDepth = 64;
    public int maxBlocksPerTick = 20;        // Limit for area mining
    
    // Feature toggles
    public boolean enableVeinMining = true;
    public boolean enableAreaMining = true;
    public boolean veinMiningRequiresTool = true;
    public boolean areaMiningRequiresTool = true;
    
    // Messages
    public boolean showMessages = true;  // Toggle for status messages
    
    /**
     * Returns the mode after the current one, wrapping around. A mode not in the list gives the
     * first one. With [3, 5]: 3 gives 5, 5 gives 3, and 4 gives 3. An empty list throws on the
     * modulo by zero.
     */
    public int getNextMiningMode() {
        int currentIndex = availableModes.indexOf(currentMiningMode);
        int nextIndex = (currentIndex + 1) % availableModes.size();
        return availableModes.get(nextIndex);
    }
}

// Stands in for Minecraft's world (class_1937): the block states the game placed, air elsewhere, each drop's tool.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1937 {
    private static final class_2680 AIR = new class_2248(false).method_9564();
    public boolean field_9236;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    public final List<class_1799> drops = new ArrayList<>();

    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, AIR);
    }

    public void method_8501(class_2338 pos, class_2680 state) {
        states.put(pos, state);
    }

    public boolean method_8651(class_2338 pos, boolean drop, class_1657 breaker) {
        // Records field_8037 rather than spawning loot.
        if (drop && states.containsKey(pos)) drops.add(class_1799.field_8037);
        return states.remove(pos) != null;
    }
}

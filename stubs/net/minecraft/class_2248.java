// Stands in for Minecraft's block (class_2248): whether harvesting it needs a tool, its default state, its drops.
package net.minecraft;

public class class_2248 {
    final boolean requiresTool;
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(boolean requiresTool) {
        this.requiresTool = requiresTool;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    /**
     * Records the tool and spawns no loot.
     */
    public static void method_9511(class_2680 state, class_1937 world, class_2338 pos, Object blockEntity, class_1657 entity, class_1799 tool) {
        world.drops.add(tool);
    }
}

// Stands in for Minecraft's block (class_2248): whether harvesting it needs a tool, and its default state.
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
}

// Stands in for Minecraft's registry (class_2378): the ids that things, such as blocks, are registered under.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    public static final class_2378<class_2248> field_11146 = new class_2378<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    public static <T> T method_10230(class_2378<T> registry, class_2960 id, T value) {
        registry.ids.put(value, id);
        return value;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }
}

// Stands in for Minecraft's packet buffer (class_2540): values read back in the order they were written.
package net.minecraft;

import java.util.ArrayDeque;

public class class_2540 {
    private final ArrayDeque<Boolean> values = new ArrayDeque<>();

    public void writeBoolean(boolean value) {
        values.add(value);
    }

    public boolean readBoolean() {
        return values.remove();
    }
}

// Stands in for Minecraft's item stack (class_1799): a tool that wears out, or the empty hand.
package net.minecraft;

import java.util.function.Consumer;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(0);
    private final int maxDamage;
    private int damage;

    public class_1799(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    /**
     * Here empty means worn out, not a count of zero.
     */
    public boolean method_7960() {
        return damage >= maxDamage;
    }

    public boolean method_7963() {
        return maxDamage > 0;
    }

    public int method_7919() {
        return damage;
    }

    public <T> void method_7956(int amount, T entity, Consumer<T> onBreak) {
        damage += amount;
        if (method_7960()) onBreak.accept(entity);
    }
}

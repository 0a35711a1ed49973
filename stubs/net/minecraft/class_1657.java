// Stands in for Minecraft's player (class_1657): who they are, what they hold, whether they sneak, what they are told.
package net.minecraft;

import java.util.UUID;

public class class_1657 {
    private final UUID uuid = UUID.randomUUID();
    private final class_1799 mainHand;
    private boolean sneaking;

    public class_1657(class_1799 mainHand) {
        this.mainHand = mainHand;
    }

    public UUID method_5667() {
        return uuid;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    /**
     * Any unbroken stack counts as a fitting tool here.
     */
    public boolean method_7305(class_2680 state) {
        return !state.method_26204().requiresTool || !mainHand.method_7960();
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println(message);
    }
}

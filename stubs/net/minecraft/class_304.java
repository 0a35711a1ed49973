// Stands in for Minecraft's key binding (class_304): a key that the game's keyboard presses and releases.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> BINDINGS = new ArrayList<>();
    private final int keyCode;
    private boolean pressed;

    /**
     * The translation key and category are ignored here.
     */
    public class_304(String translationKey, class_3675.class_307 type, int keyCode, String category) {
        this.keyCode = keyCode;
        BINDINGS.add(this);
    }

    public boolean method_1434() {
        return pressed;
    }

    public static void method_1416(int keyCode, boolean pressed) {
        for (class_304 binding : BINDINGS) {
            if (binding.keyCode == keyCode) binding.pressed = pressed;
        }
    }
}

/*
 * Client side of the key input: registers the V and M bindings, installs itself as
 * ChainMining.platform, and at the end of every client tick sends a packet for a key only when its
 * pressed state changed since the previous tick. The server's per-player maps thus follow presses
 * and releases without a packet every tick.
 */
package com.example.chainmining;

import com.example.chainmining.networking.ChainMiningNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class ChainMiningClient implements ClientModInitializer, ChainMiningPlatform {
    private class_304 veinMineKey;
    private class_304 miningModeKey;

    /**
     * Both start false to match the server's default for a player with no entry, so the first
     * packet goes out on the first press.
     */
    private boolean lastVeinMineState = false;
    private boolean lastCycleState = false;

    @Override
    public void onInitializeClient() {
        // Register key bindings
        veinMineKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.chainmining.veinmine",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_V,
            "category.chainmining.mining"
        ));

        miningModeKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.chainmining.cyclemode",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_M,
            "category.chainmining.mining"
        ));

        // From here on, the break handler in ChainMining also reads these bindings directly, not
        // only through packets.
        ChainMining.platform = this;

        // Send key states to server using networking
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            boolean currentVeinMineState = veinMineKey.method_1434();
            if (currentVeinMineState != lastVeinMineState) {
                ChainMiningNetworking.sendVeinMinePacket(currentVeinMineState);
                lastVeinMineState = currentVeinMineState;
            }

            boolean currentCycleState = miningModeKey.method_1434();
            if (currentCycleState != lastCycleState) {
                ChainMiningNetworking.sendModeCyclePacket(currentCycleState);
                lastCycleState = currentCycleState;
            }
        });
    }

    /**
     * Reads the binding live; valid only after onInitializeClient has assigned it.
     */
    @Override
    public boolean isVeinMineKeyPressed() {
        return veinMineKey.method_1434();
    }

    @Override
    public boolean isMiningModeCycleKeyPressed() {
        return miningModeKey.method_1434();
    }
}

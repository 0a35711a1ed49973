/*
 * Carries key presses from client to server as single-boolean packets on two channels,
 * chainmining:vein_mine and chainmining:mode_cycle. The client calls the send methods; init
 * registers receivers that store each value in ChainMining's per-player maps.
 */
package com.example.chainmining.networking;

import com.example.chainmining.ChainMining;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public class ChainMiningNetworking {
    public static final class_2960 VEIN_MINE_PACKET = new class_2960(ChainMining.MOD_ID, "vein_mine");
    public static final class_2960 MODE_CYCLE_PACKET = new class_2960(ChainMining.MOD_ID, "mode_cycle");

    public static void init() {
        // Register server-side packet receivers
        ServerPlayNetworking.registerGlobalReceiver(VEIN_MINE_PACKET, (server, player, handler, buf, responseSender) -> {
            boolean isPressed = buf.readBoolean();
            server.execute(() -> {
                ChainMining.setVeinMinePressed(player.method_5667(), isPressed);
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(MODE_CYCLE_PACKET, (server, player, handler, buf, responseSender) -> {
            boolean isPressed = buf.readBoolean();
            server.execute(() -> {
                ChainMining.setModeCyclePressed(player.method_5667(), isPressed);
            });
        });
    }

    /**
     * Client only: each buffer holds just the pressed flag, matching the single readBoolean on the
     * receiver.
     */
    public static void sendVeinMinePacket(boolean isPressed) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(isPressed);
        ClientPlayNetworking.send(VEIN_MINE_PACKET, buf);
    }

    public static void sendModeCyclePacket(boolean isPressed) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(isPressed);
        ClientPlayNetworking.send(MODE_CYCLE_PACKET, buf);
    }
}

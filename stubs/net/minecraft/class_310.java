// Stands in for Minecraft's client (class_310): the server and player it has joined, and its tick.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public MinecraftServer server;
    public class_1657 player;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /**
     * A tick only fires END_CLIENT_TICK.
     */
    public void method_1574() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}

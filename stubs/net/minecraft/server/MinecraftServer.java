// Stands in for Minecraft's server: runs the tasks handed to it, and its tick.
package net.minecraft.server;

import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public class MinecraftServer {
    public void execute(Runnable task) {
        task.run();
    }

    /**
     * Ticks once, and shouldKeepTicking is ignored.
     */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}

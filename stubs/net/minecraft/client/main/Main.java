// Stands in for Minecraft's client launcher: starts the mod as the game does and plays a few breaks with its keys.
package net.minecraft.client.main;

import com.example.chainmining.ChainMining;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;
import org.lwjgl.glfw.GLFW;

/**
 * Unlike Minecraft's client launcher, which opens the game, this main scripts a world, a few key
 * presses and breaks, then prints what is left.
 */
public class Main {
    private static final class_1937 WORLD = new class_1937();
    private static final class_310 CLIENT = class_310.method_1551();

    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().startMods();
        class_2248 ore = register("iron_ore", true), log = register("oak_log", false), stone = register("stone", true);
        class_2338[] vein = {new class_2338(0, 0, 0), new class_2338(1, 0, 0), new class_2338(1, 1, 0), new class_2338(2, 2, 1)};
        class_2338 farOre = new class_2338(6, 0, 0), logPos = new class_2338(10, 0, 0), floor = new class_2338(0, -5, 0);
        for (class_2338 pos : vein) WORLD.method_8501(pos, ore.method_9564());
        WORLD.method_8501(farOre, ore.method_9564());
        WORLD.method_8501(logPos, log.method_9564());
        for (int i = 0; i < 25; i++) WORLD.method_8501(floor.method_10069(i % 5 - 2, 0, i / 5 - 2), stone.method_9564());
        class_1799 pickaxe = new class_1799(250);
        CLIENT.server = new MinecraftServer();
        CLIENT.player = new class_1657(pickaxe);

        press(GLFW.GLFW_KEY_V, true);
        breakBlock(vein[0]);
        breakBlock(floor);
        press(GLFW.GLFW_KEY_V, false);
        press(GLFW.GLFW_KEY_M, true);
        breakBlock(logPos);
        press(GLFW.GLFW_KEY_M, false);

        int veinLeft = 0, stoneLeft = 0;
        for (class_2338 pos : vein) veinLeft += count(pos, ore);
        for (int i = 0; i < 25; i++) stoneLeft += count(floor.method_10069(i % 5 - 2, 0, i / 5 - 2), stone);
        System.out.println("vein ores left: " + veinLeft + " of 4, far ore left: " + count(farOre, ore)
                + ", stone left: " + stoneLeft + " of 25, log left: " + count(logPos, log));
        System.out.println("pickaxe damage: " + pickaxe.method_7919() + ", mining mode: " + ChainMining.getConfig().currentMiningMode);
        System.out.println("config: " + FabricLoader.getInstance().getConfigDir().resolve("chainmining.json").toAbsolutePath());
    }

    private static class_2248 register(String path, boolean requiresTool) {
        return class_2378.method_10230(class_2378.field_11146, new class_2960("minecraft", path), new class_2248(requiresTool));
    }

    private static int count(class_2338 pos, class_2248 block) {
        return WORLD.method_8320(pos).method_26204() == block ? 1 : 0;
    }

    private static void press(int key, boolean pressed) {
        class_304.method_1416(key, pressed);
        CLIENT.method_1574();
    }

    private static void breakBlock(class_2338 pos) {
        if (PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(WORLD, CLIENT.player, pos, WORLD.method_8320(pos), null)) {
            WORLD.method_8651(pos, true, CLIENT.player);
        }
    }
}

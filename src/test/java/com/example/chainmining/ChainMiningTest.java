/*
 * Drives the chain-mining mod end to end through the stub game. startGame boots the mod from
 * fabric.mod.json with an empty config folder. Each test then places blocks, holds keys with
 * press, fires the BEFORE break event through breakBlock, and checks the blocks left, tool damage,
 * drops, messages and config. The client, its server, the key bindings and the captured output are
 * static and shared by all tests; world, pickaxe and player are new for each test instance.
 */
package com.example.chainmining;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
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
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ChainMiningTest {
    /**
     * press matches these GLFW codes against the key code of every registered binding.
     */
    static final int V = GLFW.GLFW_KEY_V, M = GLFW.GLFW_KEY_M;
    /**
     * Ore and stone need a fitting tool to harvest; glass does not.
     */
    static final class_2248 ORE = block("iron_ore", true), STONE = block("stone", true), GLASS = block("glass", false);
    static final class_310 CLIENT = class_310.method_1551();
    /**
     * Never cleared, so a contains check also sees messages printed by earlier tests.
     */
    static final ByteArrayOutputStream SHOWN = new ByteArrayOutputStream();
    final class_1937 world = new class_1937();
    final class_1799 pickaxe = new class_1799(1000);
    /**
     * Joining at construction makes this test's player the one CLIENT sends key state for.
     */
    final class_1657 player = join(new class_1657(pickaxe));

    @BeforeAll
    static void startGame() throws Exception {
        // Set before startMods so the mod's config lives under target and the first load finds no
        // file.
        System.setProperty("fabric.configDir", "target/test-config");
        Files.deleteIfExists(Path.of("target/test-config/chainmining.json"));
        FabricLoader.getInstance().startMods();
        // ClientPlayNetworking delivers packets to CLIENT.server, so it must be set before the
        // first press.
        CLIENT.server = new MinecraftServer();
        System.setOut(new PrintStream(SHOWN, true));
    }

    @AfterEach
    void releaseKeys() {
        // Releasing also runs a client tick, so the next test starts with both keys up.
        press(V, false);
        press(M, false);
    }

    static class_2248 block(String path, boolean requiresTool) {
        return class_2378.method_10230(class_2378.field_11146, new class_2960("minecraft", path), new class_2248(requiresTool));
    }

    static class_1657 join(class_1657 player) {
        CLIENT.player = player;
        return player;
    }

    static void press(int key, boolean pressed) {
        class_304.method_1416(key, pressed);
        // Key state reaches the mod only through END_CLIENT_TICK listeners, so a press without
        // this tick would go unseen.
        CLIENT.method_1574();
    }

    void place(class_2248 block, int x, int y, int z) {
        world.method_8501(new class_2338(x, y, z), block.method_9564());
    }

    boolean is(class_2248 block, int x, int y, int z) {
        return world.method_8320(new class_2338(x, y, z)).method_26204() == block;
    }

    boolean breakBlock(class_1657 breaker, int x, int y, int z) {
        class_2338 pos = new class_2338(x, y, z);
        // True means every listener let the break go on; this helper removes nothing itself, so
        // any block that vanishes was broken by a listener.
        return PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, breaker, pos, world.method_8320(pos), null);
    }

    @Test
    void veinMiningBreaksEveryConnectedOre() {
        place(ORE, 0, 0, 0);
        place(ORE, 1, 0, 0);
        place(ORE, 2, 1, 1);
        place(ORE, 5, 0, 0);
        place(STONE, 0, 1, 0);
        press(V, true);
        assertFalse(breakBlock(player, 0, 0, 0));
        assertFalse(is(ORE, 0, 0, 0) || is(ORE, 1, 0, 0) || is(ORE, 2, 1, 1));
        assertTrue(is(ORE, 5, 0, 0) && is(STONE, 0, 1, 0));
        // One damage per broken ore: (0,0,0), (1,0,0) and the diagonal neighbour (2,1,1), while
        // (5,0,0) is apart.
        assertEquals(3, pickaxe.method_7919());
        assertEquals(List.of(pickaxe, pickaxe, pickaxe), world.drops);
    }

    @Test
    void areaMiningBreaksStoneUpToTheTickLimit() {
        // x = i%3-1, y = i/3%3-1, z = i/9-1 cover the cube from -1 to 1; i=26 gives (1,1,1), which
        // glass then replaces, leaving 26 stone.
        for (int i = 0; i < 27; i++) place(STONE, i % 3 - 1, i / 3 % 3 - 1, i / 9 - 1);
        place(GLASS, 1, 1, 1);
        press(V, true);
        assertFalse(breakBlock(player, 0, 0, 0));
        int left = 0;
        for (int i = 0; i < 27; i++) left += is(STONE, i % 3 - 1, i / 3 % 3 - 1, i / 9 - 1) ? 1 : 0;
        // 20 of the 26 stone are expected to go in the break itself, and 6 to wait for a server
        // tick.
        assertEquals(26 - 20, left);
        CLIENT.server.method_3748(() -> true);
        assertFalse(is(STONE, 1, 1, 0));
        assertTrue(is(GLASS, 1, 1, 1));
        // In the stub, only a removal through the world with drops enabled adds the empty stack.
        assertFalse(world.drops.contains(class_1799.field_8037));
    }

    @Test
    void modeKeyCyclesTheMiningMode() {
        place(STONE, 0, 0, 0);
        press(M, true);
        assertFalse(breakBlock(player, 0, 0, 0));
        assertTrue(is(STONE, 0, 0, 0));
        assertTrue(SHOWN.toString().contains("Mining Mode: 5x5"));
        // loadConfig re-reads the file, so this checks that the new mode was saved.
        assertEquals(5, ChainMining.loadConfig().currentMiningMode);
        // M is still held, so this second break is expected to cycle the mode on to 3.
        breakBlock(player, 0, 0, 0);
        assertEquals(3, ChainMining.getConfig().currentMiningMode);
    }

    @Test
    void configIsWrittenReadBackAndObeyed() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("chainmining.json");
        // Unlike deleteIfExists, this fails if no config file was written yet.
        Files.delete(file);
        ChainMining.loadConfig();
        assertTrue(Files.readString(file).contains("\"maxBlocksPerVeinMine\": 64"));
        Files.writeString(file, "{\"maxBlocksPerTick\": 7}");
        assertEquals(7, ChainMining.loadConfig().maxBlocksPerTick);

        ChainMining.getConfig().enableVeinMining = false;
        place(ORE, 0, 0, 0);
        place(ORE, 1, 0, 0);
        press(V, true);
        assertTrue(breakBlock(player, 0, 0, 0));
        // Restored before the last check so later tests have vein mining enabled again.
        ChainMining.getConfig().enableVeinMining = true;
        assertTrue(is(ORE, 1, 0, 0));
    }

    @Test
    void dedicatedServerUsesTheKeysEachClientSent() {
        ChainMiningPlatform client = ChainMining.platform;
        ChainMining.platform = new ChainMiningServer();
        place(ORE, 0, 0, 0);
        place(ORE, 1, 0, 0);
        place(ORE, 5, 0, 0);
        place(ORE, 6, 0, 0);
        press(V, true);
        // This player never joined CLIENT, so no key state was ever sent for it.
        boolean otherGoesOn = breakBlock(new class_1657(new class_1799(1000)), 5, 0, 0);
        boolean senderGoesOn = breakBlock(player, 0, 0, 0);
        // Put back before asserting, so a failed check cannot leave the server platform in place.
        ChainMining.platform = client;
        assertTrue(otherGoesOn && is(ORE, 6, 0, 0));
        assertFalse(senderGoesOn || is(ORE, 1, 0, 0));
    }

    @Test
    void ordinaryBreakGoesOnWhenNotVeinMining() {
        place(ORE, 0, 0, 0);
        place(ORE, 1, 0, 0);
        place(GLASS, 3, 0, 0);
        place(GLASS, 4, 0, 0);
        assertTrue(breakBlock(player, 0, 0, 0));
        press(V, true);
        // Sneaking while holding V is expected to give an ordinary break.
        player.method_5660(true);
        assertTrue(breakBlock(player, 0, 0, 0));
        player.method_5660(false);
        assertTrue(breakBlock(player, 3, 0, 0));
        assertTrue(is(ORE, 1, 0, 0) && is(GLASS, 4, 0, 0));
        assertEquals(0, pickaxe.method_7919());
    }

    @Test
    void veinMiningNeedsAFittingTool() {
        // The empty stack has max damage 0, so it counts as broken and cannot harvest ore that
        // needs a tool.
        class_1657 bareHanded = join(new class_1657(class_1799.field_8037));
        place(ORE, 0, 0, 0);
        place(ORE, 1, 0, 0);
        press(V, true);
        assertTrue(breakBlock(bareHanded, 0, 0, 0));
        assertTrue(is(ORE, 1, 0, 0));
        assertTrue(SHOWN.toString().contains("Need appropriate tool for vein mining!"));
    }

    @Test
    void veinMiningStopsAtItsCap() {
        for (int x = 0; x < 70; x++) place(ORE, x, 0, 0);
        press(V, true);
        breakBlock(player, 0, 0, 0);
        assertEquals(64, pickaxe.method_7919());
        // With the cap at 64, only x 0 to 63 break, so the ore at x 64 stays.
        assertTrue(is(ORE, 64, 0, 0));
    }
}

/*
 * Decides, for each block a player starts to break, whether to cancel the normal break and instead
 * cycle the shared mining mode, break a connected vein of the same block, or break a cube of
 * matching blocks around it. Key state comes from two places: the local platform object and the
 * per-player maps that the networking receivers fill. The break handler picks the action, the
 * handle methods apply config toggles and tool rules, and the mine methods do the breaking. Area
 * work beyond the per-tick cap is queued in deferredMining and drained at the end of a later
 * server tick. Config is one static instance shared by all players and is rewritten to disk after
 * each mode change.
 */
package com.example.chainmining;

import com.example.chainmining.networking.ChainMiningNetworking;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2680;

public class ChainMining implements ModInitializer {
    public static final String MOD_ID = "chainmining";
    /**
     * Defaults to an implementation that reports no keys pressed; the client initializer replaces
     * it with itself.
     */
    public static ChainMiningPlatform platform = new ChainMiningServer();
    private static ChainMiningConfig config;
    
    // Map to store key states for each player
    private static final HashMap<UUID, Boolean> veinMineStates = new HashMap<>();
    /**
     * Both maps hold the last boolean received for each player UUID; a player with no entry reads
     * as false through getOrDefault.
     */
    private static final HashMap<UUID, Boolean> modeCycleStates = new HashMap<>();
    // Area mining left over by the per-tick limit, done on the next server tick
    private static final ArrayDeque<Runnable> deferredMining = new ArrayDeque<>();
    
    @Override
    public void onInitialize() {
        // Config must be loaded before the handlers below are registered, since every handler
        // reads the static config.
        config = loadConfig();
        ChainMiningNetworking.init();
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Only the n tasks present when the tick ends are run; a task that re-queues itself
            // lands behind them and waits for the next tick, so one large area is spread over
            // several ticks.
            for (int n = deferredMining.size(); n > 0; n--) deferredMining.poll().run();
        });
        
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // When world.field_9236 is true the handler returns true at once, letting the break go
            // ahead untouched.
            if (world.field_9236) return true;

            class_2248 block = state.method_26204();
            // Either the local platform key or the last state the player sent counts as pressed,
            // but the action is off while player.method_5715() is true.
            boolean shouldVeinMine = (platform.isVeinMineKeyPressed() || isVeinMinePressed(player.method_5667())) && !player.method_5715();
            boolean shouldCycleMode = platform.isMiningModeCycleKeyPressed() || isModeCyclePressed(player.method_5667());

            // Handle mode cycling
            if (shouldCycleMode) {
                // Mode cycling wins over mining and always cancels the break. With availableModes
                // [3, 5], mode 3 is at index 0 and becomes 5, and 5 wraps to 3; a mode missing
                // from the list gives index -1 and so the first entry.
                config.currentMiningMode = config.getNextMiningMode();
                // Shows for example Mining Mode: 5x5; the change applies to every player because
                // config is static.
                sendMessage(player, "Mining Mode: " + config.currentMiningMode + "x" + config.currentMiningMode);
                saveConfig();
                return false;
            }

            if (shouldVeinMine) {
                // Ore and tree names are tested first, so an id such as
                // minecraft:deepslate_coal_ore, which also contains deepslate, goes to vein mining
                // rather than area mining.
                if (isOreOrTree(block)) {
                    return handleVeinMining(world, player, pos, state, block);
                } else if (isStone(block) || isDirt(block)) {
                    return handleAreaMining(world, player, pos, state, block);
                }
            }

            // Blocks in no category, and breaks without the key, proceed as vanilla.
            return true;
        });
    }

    public static void setVeinMinePressed(UUID playerId, boolean isPressed) {
        veinMineStates.put(playerId, isPressed);
    }

    public static void setModeCyclePressed(UUID playerId, boolean isPressed) {
        modeCycleStates.put(playerId, isPressed);
    }

    public static boolean isVeinMinePressed(UUID playerId) {
        return veinMineStates.getOrDefault(playerId, false);
    }

    public static boolean isModeCyclePressed(UUID playerId) {
        return modeCycleStates.getOrDefault(playerId, false);
    }

    /**
     * Returns true to let the vanilla break continue when vein mining is off or the tool rule
     * fails; otherwise breaks the vein itself, start block included, and returns false to cancel
     * the original break.
     */
    private boolean handleVeinMining(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2248 block) {
        if (!config.enableVeinMining) return true;
        
        // The tool test only stops mining when veinMiningRequiresTool is set.
        if (!canMineBlock(player, state) && config.veinMiningRequiresTool) {
            sendMessage(player, "Need appropriate tool for vein mining!");
            return true;
        }
        
        if (!world.field_9236) {
            mineConnectedBlocks(world, pos, block, player);
        }
        return false;
    }

    /**
     * Same contract as handleVeinMining, using the area toggles and the current mode as the cube
     * width.
     */
    private boolean handleAreaMining(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2248 block) {
        if (!config.enableAreaMining) return true;
        
        if (!canMineBlock(player, state) && config.areaMiningRequiresTool) {
            sendMessage(player, "Need appropriate tool for mining!");
            return true;
        }
        
        if (!world.field_9236) {
            mineAreaBlocks(world, pos, block, player, config.currentMiningMode);
        }
        return false;
    }

    /**
     * Sent with true as the second argument; nothing is shown when showMessages is off.
     */
    private void sendMessage(class_1657 player, String message) {
        if (config.showMessages) {
            player.method_7353(class_2561.method_30163(message), true);
        }
    }

    public static ChainMiningConfig getConfig() {
        return config;
    }

    /**
     * Reads chainmining.json from the Fabric config directory. A missing file is created with the
     * defaults, which are returned; an IOException prints the trace and returns fresh defaults
     * without writing them.
     */
    public static ChainMiningConfig loadConfig() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("chainmining.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        
        try {
            if (!configPath.toFile().exists()) {
                ChainMiningConfig newConfig = new ChainMiningConfig();
                try (Writer writer = new FileWriter(configPath.toFile())) {
                    gson.toJson(newConfig, writer);
                }
                return newConfig;
            }

            try (Reader reader = new FileReader(configPath.toFile())) {
                return gson.fromJson(reader, ChainMiningConfig.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new ChainMiningConfig();
        }
    }

    /**
     * Overwrites the whole file with the in-memory config; a write failure only prints the trace,
     * leaving memory and disk out of step.
     */
    private void saveConfig() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("chainmining.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        
        try (Writer writer = new FileWriter(configPath.toFile())) {
            gson.toJson(config, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isOreOrTree(class_2248 block) {
        return isOre(block) || isTree(block);
    }

    /**
     * Matching runs on the full namespaced id and accepts the names anywhere in it, so
     * minecraft:iron_block counts as an ore through iron.
     */
    private boolean isOre(class_2248 block) {
        String blockId = class_2378.field_11146.method_10221(block).toString();
        return blockId.contains("_ore") || 
               blockId.contains("raw_") || 
               blockId.matches(".*(coal|iron|gold|copper|diamond|emerald|lapis|redstone|quartz|ancient_debris|netherite|amethyst|debris).*");
    }

    /**
     * Also substring matching: minecraft:stripped_oak_wood matches through wood.
     */
    private boolean isTree(class_2248 block) {
        String blockId = class_2378.field_11146.method_10221(block).toString();
        return blockId.matches(".*(log|stem|hyphae|wood|leaves|mushroom_stem|wart_block|shroomlight).*");
    }

    /**
     * Substring matching again: minecraft:cobblestone matches through stone.
     */
    private boolean isStone(class_2248 block) {
        String blockId = class_2378.field_11146.method_10221(block).toString();
        return blockId.matches(".*(stone|granite|diorite|andesite|deepslate|tuff|calcite|blackstone|basalt).*");
    }

    /**
     * Substring matching again: minecraft:grass_block matches through grass.
     */
    private boolean isDirt(class_2248 block) {
        String blockId = class_2378.field_11146.method_10221(block).toString();
        return blockId.matches(".*(dirt|grass|sand|gravel|clay|soul_|mycelium|podzol|moss|mud|rooted_dirt|coarse_dirt).*");
    }

    private boolean canMineBlock(class_1657 player, class_2680 state) {
        return player.method_7305(state);
    }

    /**
     * Works in two phases: the flood fill only collects positions into visited, then each
     * collected position is broken with the held stack, which takes 1 damage per block when the
     * method_7960 and method_7963 guards pass. HashSet order means blocks are not broken nearest
     * first.
     */
    private void mineConnectedBlocks(class_1937 world, class_2338 startPos, class_2248 targetBlock, class_1657 player) {
        Set<class_2338> visited = new HashSet<>();
        class_1799 tool = player.method_6047();
        
        mineRecursively(world, startPos, targetBlock, visited, player, tool, 0);
        
        // Break all collected blocks after the search
        if (!world.field_9236) {
            for (class_2338 minedPos : visited) {
                if (!tool.method_7960() && tool.method_7963()) {
                    tool.method_7956(1, player, p -> {});
                }
                class_2248.method_9511(world.method_8320(minedPos), world, minedPos, null, player, tool);
                world.method_8651(minedPos, false, player);
            }
        }
    }

    private void mineRecursively(class_1937 world, class_2338 pos, class_2248 targetBlock, Set<class_2338> visited, 
                               class_1657 player, class_1799 tool, int depth) {
        // The size check comes before the add, so visited never exceeds maxBlocksPerVeinMine (64
        // by default); depth counts steps from the start, so with the default 64 a branch reaches
        // at most 64 steps out.
        if (visited.size() >= config.maxBlocksPerVeinMine || depth > config.maxRecursionDepth) return;
        // The visited set stops cycles, so each position is expanded at most once.
        if (visited.contains(pos)) return;

        class_2680 state = world.method_8320(pos);
        // Only the exact block that was hit counts; air or any other block ends the branch without
        // being recorded.
        if (state.method_26204() != targetBlock) return;

        visited.add(pos);

        // Check all 26 surrounding blocks (3x3x3 cube minus center)
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    if (x == 0 && y == 0 && z == 0) continue;
                    // Diagonal neighbours are included, so vein blocks touching only at an edge or
                    // corner still join.
                    mineRecursively(world, pos.method_10069(x, y, z), targetBlock, visited, player, tool, depth + 1);
                }
            }
        }
    }

    private void mineAreaBlocks(class_1937 world, class_2338 startPos, class_2248 targetBlock, class_1657 player, int areaSize) {
        // Integer halving gives a cube of side 2*halfSize+1: mode 3 scans x, y and z from -1 to 1
        // (27 positions), mode 5 from -2 to 2 (125); an even mode such as 4 also gives side 5.
        int halfSize = areaSize / 2;
        Set<class_2338> mined = new HashSet<>();
        class_1799 tool = player.method_6047();

        // Mine blocks in a cube pattern
        for (int x = -halfSize; x <= halfSize; x++) {
            for (int y = -halfSize; y <= halfSize; y++) {
                for (int z = -halfSize; z <= halfSize; z++) {
                    // The mined set counts only matched blocks, not scanned positions. With the
                    // default cap of 20, a 5x5 cube of stone stops at 20 and queues a rerun; the
                    // rerun rescans from the first corner with an empty set, so progress relies on
                    // broken positions failing the targetBlock comparison.
                    if (mined.size() >= config.maxBlocksPerTick) { // Leave the rest for the next tick
                        deferredMining.add(() -> mineAreaBlocks(world, startPos, targetBlock, player, areaSize));
                        return;
                    }
                    
                    class_2338 checkPos = startPos.method_10069(x, y, z);
                    // Each matching block costs the tool 1 damage under the same guards as vein
                    // mining and is broken with null as the block entity.
                    if (world.method_8320(checkPos).method_26204() == targetBlock) {
                        if (!tool.method_7960() && tool.method_7963()) {
                            tool.method_7956(1, player, p -> {});
                        }
                        class_2248.method_9511(world.method_8320(checkPos), world, checkPos, null, player, tool);
                        world.method_8651(checkPos, false, player);
                        mined.add(checkPos);
                    }
                }
            }
        }
    }
}

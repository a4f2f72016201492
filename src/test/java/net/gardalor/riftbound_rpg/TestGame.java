package net.gardalor.riftbound_rpg;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Loads the mod once per test run through the stand-in loader (client side, so every part is
 * loaded) into a fresh game folder, and builds a level with a player connected as the client.
 */
public final class TestGame {
    public static Path gameDir;
    private static boolean loaded;

    private TestGame() {
    }

    public static synchronized void load() throws Exception {
        if (loaded) return;
        loaded = true;
        gameDir = Files.createTempDirectory("riftbound-run");
        StandInLoader.load(Dist.CLIENT, gameDir);
    }

    /** A fresh server level holding one player who is also the client's local player. */
    public static ServerPlayer player() throws Exception {
        load();
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        level.m_7967_(player);
        Minecraft.m_91087_().f_91073_ = level;
        Minecraft.m_91087_().f_91074_ = player;
        SimpleChannel.serverPlayer = player;
        return player;
    }
}

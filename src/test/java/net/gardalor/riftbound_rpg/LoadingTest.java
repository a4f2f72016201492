package net.gardalor.riftbound_rpg;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;

class LoadingTest {
    @Test
    void loads() throws Exception {
        ServerPlayer p = TestGame.player();
        assertNotNull(p);
    }
}

// Stand-in for Minecraft (host): a block in the level's block store; any non-air block but water is a full cube.
package net.minecraft.world.level.block.state;

public record BlockState(String id) {
    public static final BlockState AIR = new BlockState("minecraft:air");
    public static final BlockState STONE = new BlockState("minecraft:stone");
    public static final BlockState WATER = new BlockState("minecraft:water");
    public static final BlockState LADDER = new BlockState("minecraft:ladder");

    public boolean m_60795_() { return equals(AIR); }
}

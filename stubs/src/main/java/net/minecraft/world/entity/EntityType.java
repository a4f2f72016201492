// Stand-in for Minecraft (host): entity types with id, spawn category and box size.
package net.minecraft.world.entity;

public record EntityType(String id, MobCategory category, float width, float height) {
    public static final EntityType PLAYER = new EntityType("minecraft:player", MobCategory.MISC, 0.6f, 1.8f);
    public static final EntityType ZOMBIE = new EntityType("minecraft:zombie", MobCategory.MONSTER, 0.6f, 1.95f);
    public static final EntityType COW = new EntityType("minecraft:cow", MobCategory.CREATURE, 0.9f, 1.4f);
    public static final EntityType AREA_EFFECT_CLOUD = new EntityType("minecraft:area_effect_cloud", MobCategory.MISC, 6f, 0.5f);
    public static final EntityType ITEM = new EntityType("minecraft:item", MobCategory.MISC, 0.25f, 0.25f);

    public MobCategory m_20674_() { return category; }
}

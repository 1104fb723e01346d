// Stand-in for the game server's materials: those SmithChest names or reads from its settings,
// each with its numeric id.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(0), COBBLESTONE(4), WOOD(5), IRON_BLOCK(42), FIRE(51), CHEST(54), SIGN_POST(63), WALL_SIGN(68),
    IRON_SPADE(256), IRON_PICKAXE(257), IRON_AXE(258), FLINT_AND_STEEL(259), BOW(261), DIAMOND(264),
    IRON_INGOT(265), GOLD_INGOT(266), IRON_SWORD(267), WOOD_SWORD(268), WOOD_SPADE(269),
    WOOD_PICKAXE(270), WOOD_AXE(271), STONE_SWORD(272), STONE_SPADE(273), STONE_PICKAXE(274),
    STONE_AXE(275), DIAMOND_SWORD(276), DIAMOND_SPADE(277), DIAMOND_PICKAXE(278), DIAMOND_AXE(279),
    GOLD_SWORD(283), GOLD_SPADE(284), GOLD_PICKAXE(285), GOLD_AXE(286), STRING(287), WOOD_HOE(290),
    STONE_HOE(291), IRON_HOE(292), DIAMOND_HOE(293), GOLD_HOE(294), LEATHER_HELMET(298),
    LEATHER_CHESTPLATE(299), LEATHER_LEGGINGS(300), LEATHER_BOOTS(301), CHAINMAIL_HELMET(302),
    CHAINMAIL_CHESTPLATE(303), CHAINMAIL_LEGGINGS(304), CHAINMAIL_BOOTS(305), IRON_HELMET(306),
    IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309), DIAMOND_HELMET(310),
    DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313), GOLD_HELMET(314),
    GOLD_CHESTPLATE(315), GOLD_LEGGINGS(316), GOLD_BOOTS(317), FLINT(318), SIGN(323), LEATHER(334);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }

    /** The material of that name, upper-cased with spaces as underscores, or null. */
    public static Material matchMaterial(String name) {
        // Unlike Bukkit's matchMaterial, this does not try the text as a numeric id or strip
        // non-word characters, and only the materials listed above can be found.
        String key = name.toUpperCase(Locale.ROOT).replace(' ', '_');
        for (Material material : values()) {
            if (material.name().equals(key)) {
                return material;
            }
        }
        return null;
    }
}

/*
 * Holds constant tables of Android resource ids: category icons, two option labels, and
 * per-category menu and item drawables. Most tables are int[][] with two rows, and each row holds
 * either five ids or the single value -1. Entries are found only by position, so inserting or
 * reordering an id shifts what every later index refers to.
 */
package com.belnotec.superherolite.assets;

import com.belnotec.superherolite.R;

public class HeroAssets
{
    /**
     * Nine category icons, from cat_char to cat_powers; the eight after cat_char appear in the
     * same order as the MENU_ tables below.
     */
    public static final int[] CATEGORIES = 
    	new int[]{
    			R.drawable.cat_char, R.drawable.cat_helmets, R.drawable.cat_arms, R.drawable.cat_bodys, 
    			R.drawable.cat_legs, R.drawable.cat_boots, R.drawable.cat_weapons, R.drawable.cat_accessories, 
    			R.drawable.cat_powers};
    
    /**
     * Parallel to OPTIONS_TEXT: index 0 pairs with "SD card" and index 1 with "Gallery".
     */
    public static final int[] OPTIONS_INDEX = new int[]{0, 1};
    public static final String[] OPTIONS_TEXT = new String[]{"SD card", "Gallery"};
    
    /**
     * A single entry, so only index 0 is valid.
     */
    public static final int[] ITEMS = new int[]{R.drawable.item_clear};

    /**
     * Only row 0 carries five ids; row 1 is just {-1}, so its length is 1, not 5.
     */
    public static final int[][] MENU_HELMETS = new int[][]{
    		{R.drawable.menu_head_1, R.drawable.menu_head_2, R.drawable.menu_head_3, R.drawable.menu_head_4, R.drawable.menu_head_5},
    		{-1}
    	};
    			
    /**
     * Same shape as MENU_HELMETS, with five arm ids in row 0.
     */
    public static final int[][] MENU_ARMS = new int[][]{
    		{R.drawable.menu_arm_1, R.drawable.menu_arm_2, R.drawable.menu_arm_3, R.drawable.menu_arm_4, R.drawable.menu_arm_5},
    		{-1}
    	};
	/**
	 * Unlike helmets and arms, both rows hold five ids, and the second row uses the _f variants.
	 */
	public static final int[][] MENU_BODYS = new int[][]{
		{R.drawable.menu_armor_1, R.drawable.menu_armor_2, R.drawable.menu_armor_3, R.drawable.menu_armor_4, R.drawable.menu_armor_5},
		{R.drawable.menu_armor_1f, R.drawable.menu_armor_2f, R.drawable.menu_armor_3f, R.drawable.menu_armor_4f, R.drawable.menu_armor_5f},
	};
	/**
	 * Same two-row shape as MENU_BODYS, pairing each pant id with its _f variant at the same
	 * index.
	 */
	public static final int[][] MENU_LEGS = new int[][]{
		{R.drawable.menu_pant_1, R.drawable.menu_pant_2, R.drawable.menu_pant_3, R.drawable.menu_pant_4, R.drawable.menu_pant_5},
		{R.drawable.menu_pant_1f, R.drawable.menu_pant_2f, R.drawable.menu_pant_3f, R.drawable.menu_pant_4f, R.drawable.menu_pant_5f},
	};
	/**
	 * Shaped like MENU_HELMETS: five boot ids, then a one-element {-1} row.
	 */
	public static final int[][] MENU_BOOTS = new int[][]{
		{R.drawable.menu_boot_1, R.drawable.menu_boot_2, R.drawable.menu_boot_3, R.drawable.menu_boot_4, R.drawable.menu_boot_5},
		{-1}
	};
    /**
     * Weapons, accessories and powers menus all follow this five-then-{-1} shape.
     */
    public static final int[][] MENU_WEAPONS = new int[][]{
		{R.drawable.menu_weapon_1, R.drawable.menu_weapon_2, R.drawable.menu_weapon_3, R.drawable.menu_weapon_4, R.drawable.menu_weapon_5},
		{-1}			
    };
    public static final int[][] MENU_ACCESSORIES = new int[][]{
		{R.drawable.menu_accs_1, R.drawable.menu_accs_2, R.drawable.menu_accs_3, R.drawable.menu_accs_4, R.drawable.menu_accs_5},
		{-1}
	};
    public static final int[][] MENU_POWERS = new int[][]{
		{R.drawable.menu_power_1, R.drawable.menu_power_2, R.drawable.menu_power_3, R.drawable.menu_power_4, R.drawable.menu_power_5},
		{-1}
	};
	
    /**
     * The pattern is reversed here: row 0 is {-1} and row 1 holds the five hair ids.
     */
    public static final int[][] ITEM_CHARACTERS_HAIR = new int[][]{
    	{-1},
    	{R.drawable.character_hair21, R.drawable.character_hair22, R.drawable.character_hair23, R.drawable.character_hair24, R.drawable.character_hair25}
    	
    };
    /**
     * Both rows hold five head ids, numbered 11 to 15 in row 0 and 21 to 25 in row 1.
     */
    public static final int[][] ITEM_CHARACTERS_HEAD = new int[][]{
    	{R.drawable.character_head11, R.drawable.character_head12, R.drawable.character_head13, R.drawable.character_head14, R.drawable.character_head15},
    	{R.drawable.character_head21, R.drawable.character_head22, R.drawable.character_head23, R.drawable.character_head24, R.drawable.character_head25}
    	
    };
    public static final int[][] ITEM_CHARACTERS_BODY = new int[][]{
    	{R.drawable.character_body11, R.drawable.character_body12, R.drawable.character_body13, R.drawable.character_body14, R.drawable.character_body15},
    	{R.drawable.character_body21, R.drawable.character_body22, R.drawable.character_body23, R.drawable.character_body24, R.drawable.character_body25}
    	
    };
	/**
	 * The left and right arm tables use the same row and column numbering as the head table.
	 */
	public static final int[][] ITEM_CHARACTERS_LARM = new int[][]{
    	{R.drawable.character_larm11, R.drawable.character_larm12, R.drawable.character_larm13, R.drawable.character_larm14, R.drawable.character_larm15},
    	{R.drawable.character_larm21, R.drawable.character_larm22, R.drawable.character_larm23, R.drawable.character_larm24, R.drawable.character_larm25}
    	
    };
	public static final int[][] ITEM_CHARACTERS_RARM = new int[][]{
    	{R.drawable.character_rarm11, R.drawable.character_rarm12, R.drawable.character_rarm13, R.drawable.character_rarm14, R.drawable.character_rarm15},
    	{R.drawable.character_rarm21, R.drawable.character_rarm22, R.drawable.character_rarm23, R.drawable.character_rarm24, R.drawable.character_rarm25}
    	
    };
    /**
     * Leg ids follow the same 11 to 15 and 21 to 25 numbering.
     */
    public static final int[][] ITEM_CHARACTERS_LEGS = new int[][]{
    	{R.drawable.character_legs11, R.drawable.character_legs12, R.drawable.character_legs13, R.drawable.character_legs14, R.drawable.character_legs15},
    	{R.drawable.character_legs21, R.drawable.character_legs22, R.drawable.character_legs23, R.drawable.character_legs24, R.drawable.character_legs25}
    	
    };
    
    /**
     * Row 1 differs from row 0 only in its first entry, item_head_1f; the other four ids are
     * shared.
     */
    public static final int[][] ITEM_HELMETS = new int[][]{
    	{R.drawable.item_head_1, R.drawable.item_head_2, R.drawable.item_head_3, R.drawable.item_head_4, R.drawable.item_head_5},
    	{R.drawable.item_head_1f, R.drawable.item_head_2, R.drawable.item_head_3, R.drawable.item_head_4, R.drawable.item_head_5}
    };
    /**
     * Each index in row 1 holds the _f form of the id at the same index in row 0.
     */
    public static final int[][] ITEM_ARMS = new int[][]{
    	{R.drawable.item_arm_1, R.drawable.item_arm_2, R.drawable.item_arm_3, R.drawable.item_arm_4, R.drawable.item_arm_5},
    	{R.drawable.item_arm_1f, R.drawable.item_arm_2f, R.drawable.item_arm_3f, R.drawable.item_arm_4f, R.drawable.item_arm_5f}
    };
    // the fourth entry has no left-arm drawable
    public static final int[][] ITEM_LEFT_ARMS = new int[][]{
    	{R.drawable.item_left_arm_1, R.drawable.item_left_arm_2, R.drawable.item_left_arm_3, 0, R.drawable.item_left_arm_5},
    	{R.drawable.item_left_arm_1f, R.drawable.item_left_arm_2f, R.drawable.item_left_arm_3f, 0, R.drawable.item_left_arm_5f}    	
    };
    /**
     * The body, leg and boot item tables use the same plain and _f pairing as ITEM_ARMS.
     */
    public static final int[][] ITEM_BODYS = new int[][]{
    	{R.drawable.item_armor_1, R.drawable.item_armor_2, R.drawable.item_armor_3, R.drawable.item_armor_4, R.drawable.item_armor_5},
    	{R.drawable.item_armor_1f, R.drawable.item_armor_2f, R.drawable.item_armor_3f, R.drawable.item_armor_4f, R.drawable.item_armor_5f}
    };
    public static final int[][] ITEM_LEGS = new int[][]{
    	{R.drawable.item_pant_1, R.drawable.item_pant_2, R.drawable.item_pant_3, R.drawable.item_pant_4, R.drawable.item_pant_5},
    	{R.drawable.item_pant_1f, R.drawable.item_pant_2f, R.drawable.item_pant_3f, R.drawable.item_pant_4f, R.drawable.item_pant_5f}
    };
    public static final int[][] ITEM_BOOTS = new int[][]{
	    {R.drawable.item_boot_1, R.drawable.item_boot_2, R.drawable.item_boot_3, R.drawable.item_boot_4, R.drawable.item_boot_5},
	    {R.drawable.item_boot_1f, R.drawable.item_boot_2f, R.drawable.item_boot_3f, R.drawable.item_boot_4f, R.drawable.item_boot_5f}
	};
    
    /**
     * Row 0 lists five weapon ids; row 1 is the single value -1.
     */
    public static final int[][] ITEM_WEAPONS = new int[][]{
        {R.drawable.item_weapon_1, R.drawable.item_weapon_2, R.drawable.item_weapon_3, R.drawable.item_weapon_4, R.drawable.item_weapon_5},
        {-1}			
    };
    /**
     * Same five-then-{-1} shape as ITEM_WEAPONS; ITEM_POWERS and ITEM_ANIM_POWERS below repeat it,
     * and the latter holds R.anim ids instead of drawables.
     */
    public static final int[][] ITEM_ACCESSORIES = new int[][]{
    	{R.drawable.item_accs_1, R.drawable.item_accs_2, R.drawable.item_accs_3, R.drawable.item_accs_4, R.drawable.item_accs_5},
    	{-1}
    };
    //power draw
    public static final int[][] ITEM_POWERS = new int[][]
    	{
    		{R.drawable.anim_ice_1, R.drawable.anim_earth_1, R.drawable.anim_fire_1, R.drawable.anim_thunder_1, R.drawable.anim_wind_1},
    		{-1}
    	};
    //power anim
    public static final int[][] ITEM_ANIM_POWERS = new int[][]
    	{
    		{R.anim.power1, R.anim.power2, R.anim.power3, R.anim.power4, R.anim.power5},
    		{-1}
    	};
}

/*
 * Resolves string key names to Android resource ids for icons in three variants: a drawable set, a
 * normal mipmap set and a pressed mipmap set. Each lookup method builds its own map the first time
 * it is called, then reads from it, so the three maps are filled independently and only when
 * needed. Every lookup returns -1 for a null, empty or blank key and for a key that its map does
 * not contain. All access goes through the shared singleton, so each map is filled at most once
 * per process unless its field is reset.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util

import com.lornelia.gamestream.core.R

/**
 * The private constructor means callers cannot create their own copies and must go through
 * instance, so all callers share the same cached maps.
 */
class KeyAliasUtil private constructor() {

    companion object {

        /**
         * These constants are the only keys ever put into the maps. A string that differs in
         * spelling or case finds no entry and yields -1.
         */
        const val KEY_NO_SELECT = "no_select"

        const val KEY_MAIN_WEAPON = "main_weapon"

        const val KEY_VICE_WEAPON = "vice_weapon"

        const val KEY_AIM = "aim"

        const val KEY_BAG = "bag"

        const val KEY_MISSION = "mission"

        const val KEY_RUN = "run"

        const val KEY_STAND = "stand"

        const val KEY_SQUAT = "squat"

        const val KEY_GRENADE = "grenade"

        const val KEY_C4 = "c4"

        const val KEY_JUMP = "jump"

        const val KEY_PICKUP = "pickup"

        const val KEY_ATTACK = "attack"

        const val KEY_RELOAD = "reload"

        const val KEY_ITEM = "item"

        const val KEY_ULTIMATE_SKILL = "ultimate_skill"

        const val KEY_MAP = "map"

        const val KEY_PROPERTY = "property"

        const val KEY_SKILL = "skill"

        const val KEY_MARKET = "market"

        const val KEY_FRIEND = "friend"

        const val KEY_EXPRESSION = "expression"

        const val KEY_SELL = "sell"

        const val KEY_SYSTEM = "system"

        const val KEY_OFFICIAL = "official"

        /**
         * Built on first access under a lock, so concurrent first callers still get a single
         * object.
         */
        val instance: KeyAliasUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            KeyAliasUtil()
        }

    }

    // Maps are created and filled on first lookup
    private var iconAlias: HashMap<String, Int>? = null

    /**
     * Holds the pressed variants, whose mipmap names end in 1, for example "aim" maps to
     * dl_alias_aim1.
     */
    private var pressedIconAlias:HashMap<String,Int>? = null

    /**
     * Holds the normal mipmap variants, which are the same names as the pressed set without the
     * trailing 1.
     */
    private var normalIconAlias:HashMap<String,Int>? = null

    /**
     * Returns the drawable-based id for key. For example, the first call with "bag" creates the
     * map, fills 26 entries and returns R.drawable.dl_alias_bag. A later call with "unknown" skips
     * the fill and returns -1.
     */
    fun getImgAliasRes(key:String?):Int{
        var result = -1
        // isBlank already covers the empty case, and the null check lets key be treated as
        // non-null below. A key of only spaces, such as "  ", returns -1 without creating the map.
        if(!key.isNullOrEmpty() &&!key.isBlank()){
            if (iconAlias == null){
                iconAlias = HashMap()
                initAliasIcon()
            }
            // A missing key gives null here, so the let is skipped and result stays -1.
            iconAlias!!.get(key)?.let {
                result = it
            }
        }
        return result
    }

    /**
     * Works like getImgAliasRes but reads the pressed map. Its map has no KEY_OFFICIAL entry, so
     * "official" returns -1 here.
     */
    fun getPressedRes(key:String?):Int{
        var result = -1
        if (!key.isNullOrEmpty() && !key.isBlank()) {
            if (pressedIconAlias == null) {
                pressedIconAlias = HashMap()
                initPressedIconAlias()
            }
            pressedIconAlias!!.get(key)?.let {
                result = it
            }
        }
        return result
    }

    /**
     * Works like getPressedRes but reads the normal map, which also lacks KEY_OFFICIAL.
     */
    fun getNormalRes(key: String?):Int{
        var result = -1
        if(!key.isNullOrEmpty() &&!key.isBlank()){
            if (normalIconAlias == null){
                normalIconAlias = HashMap()
                initNormalIconAlias()
            }
            normalIconAlias!!.get(key)?.let {
                result = it
            }
        }
        return result
    }

    /**
     * This must run only after the field has been set to a new HashMap, which getPressedRes does.
     * Otherwise the !! throws.
     */
    private fun initPressedIconAlias() {
        pressedIconAlias!!.apply {
            put(KEY_NO_SELECT,R.mipmap.dl_alias_no_select)
            put(KEY_MAIN_WEAPON,R.mipmap.dl_alias_main_weapon1)
            put(KEY_VICE_WEAPON,R.mipmap.dl_alias_vice_weapon1)
            put(KEY_AIM,R.mipmap.dl_alias_aim1)
            put(KEY_BAG,R.mipmap.dl_alias_bag1)
            put(KEY_MISSION,R.mipmap.dl_alias_mission1)
            put(KEY_RUN,R.mipmap.dl_alias_run1)
            put(KEY_STAND,R.mipmap.dl_alias_stand1)
            put(KEY_SQUAT,R.mipmap.dl_alias_squat1)
            put(KEY_GRENADE,R.mipmap.dl_alias_grenade1)
            put(KEY_C4,R.mipmap.dl_alias_c41)
            put(KEY_JUMP,R.mipmap.dl_alias_jump1)
            put(KEY_PICKUP,R.mipmap.dl_alias_pickup1)
            put(KEY_ATTACK,R.mipmap.dl_alias_attack1)
            put(KEY_RELOAD,R.mipmap.dl_alias_reload1)
            put(KEY_ITEM,R.mipmap.dl_alias_item1)
            put(KEY_ULTIMATE_SKILL,R.mipmap.dl_alias_ultimate_skill1)
            put(KEY_MAP,R.mipmap.dl_alias_map1)
            put(KEY_PROPERTY,R.mipmap.dl_alias_property1)
            put(KEY_SKILL,R.mipmap.dl_alias_skill1)
            put(KEY_MARKET,R.mipmap.dl_alias_market1)
            put(KEY_FRIEND,R.mipmap.dl_alias_friend1)
            put(KEY_EXPRESSION,R.mipmap.dl_alias_expression1)
            put(KEY_SELL,R.mipmap.dl_alias_sell1)
            put(KEY_SYSTEM,R.mipmap.dl_alias_system1)
        }
    }

    /**
     * Fills 25 entries, and KEY_NO_SELECT shares the same mipmap id used in the pressed map.
     */
    private fun initNormalIconAlias() {
        normalIconAlias!!.apply {
            put(KEY_NO_SELECT,R.mipmap.dl_alias_no_select)
            put(KEY_MAIN_WEAPON,R.mipmap.dl_alias_main_weapon)
            put(KEY_VICE_WEAPON,R.mipmap.dl_alias_vice_weapon)
            put(KEY_AIM,R.mipmap.dl_alias_aim)
            put(KEY_BAG,R.mipmap.dl_alias_bag)
            put(KEY_MISSION,R.mipmap.dl_alias_mission)
            put(KEY_RUN,R.mipmap.dl_alias_run)
            put(KEY_STAND,R.mipmap.dl_alias_stand)
            put(KEY_SQUAT,R.mipmap.dl_alias_squat)
            put(KEY_GRENADE,R.mipmap.dl_alias_grenade)
            put(KEY_C4,R.mipmap.dl_alias_c4)
            put(KEY_JUMP,R.mipmap.dl_alias_jump)
            put(KEY_PICKUP,R.mipmap.dl_alias_pickup)
            put(KEY_ATTACK,R.mipmap.dl_alias_attack)
            put(KEY_RELOAD,R.mipmap.dl_alias_reload)
            put(KEY_ITEM,R.mipmap.dl_alias_item)
            put(KEY_ULTIMATE_SKILL,R.mipmap.dl_alias_ultimate_skill)
            put(KEY_MAP,R.mipmap.dl_alias_map)
            put(KEY_PROPERTY,R.mipmap.dl_alias_property)
            put(KEY_SKILL,R.mipmap.dl_alias_skill)
            put(KEY_MARKET,R.mipmap.dl_alias_market)
            put(KEY_FRIEND,R.mipmap.dl_alias_friend)
            put(KEY_EXPRESSION,R.mipmap.dl_alias_expression)
            put(KEY_SELL,R.mipmap.dl_alias_sell)
            put(KEY_SYSTEM,R.mipmap.dl_alias_system)
        }
    }

    /**
     * Unlike the other two fillers, this uses drawable ids for most keys but keeps the mipmap id
     * for KEY_NO_SELECT. It is the only filler that adds KEY_OFFICIAL.
     */
    private fun initAliasIcon() {
        iconAlias!!.apply {
            put(KEY_NO_SELECT,R.mipmap.dl_alias_no_select)
            put(KEY_MAIN_WEAPON,R.drawable.dl_alias_main_weapon)
            put(KEY_VICE_WEAPON,R.drawable.dl_alias_vice_weapon)
            put(KEY_AIM,R.drawable.dl_alias_aim)
            put(KEY_BAG,R.drawable.dl_alias_bag)
            put(KEY_MISSION,R.drawable.dl_alias_mission)
            put(KEY_RUN,R.drawable.dl_alias_run)
            put(KEY_STAND,R.drawable.dl_alias_stand)
            put(KEY_SQUAT,R.drawable.dl_alias_squat)
            put(KEY_GRENADE,R.drawable.dl_alias_grenade)
            put(KEY_C4,R.drawable.dl_alias_c4)
            put(KEY_JUMP,R.drawable.dl_alias_jump)
            put(KEY_PICKUP,R.drawable.dl_alias_pickup)
            put(KEY_ATTACK,R.drawable.dl_alias_attack)
            put(KEY_RELOAD,R.drawable.dl_alias_reload)
            put(KEY_ITEM,R.drawable.dl_alias_item)
            put(KEY_ULTIMATE_SKILL,R.drawable.dl_alias_ultimate_skill)
            put(KEY_MAP,R.drawable.dl_alias_map)
            put(KEY_PROPERTY,R.drawable.dl_alias_property)
            put(KEY_SKILL,R.drawable.dl_alias_skill)
            put(KEY_MARKET,R.drawable.dl_alias_market)
            put(KEY_FRIEND,R.drawable.dl_alias_friend)
            put(KEY_EXPRESSION,R.drawable.dl_alias_expression)
            put(KEY_SELL,R.drawable.dl_alias_sell)
            put(KEY_SYSTEM,R.drawable.dl_alias_system)
            // KEY_OFFICIAL is stored as the literal 1, not an R id, so this key returns 1 from
            // getImgAliasRes.
            put(KEY_OFFICIAL,1)
        }
    }
}

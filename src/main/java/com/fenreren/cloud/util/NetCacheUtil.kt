/*
 * Caches network responses as JSON strings in shared preferences and reads them back as typed
 * objects. Each put serializes its argument with GsonUtil.ToJsonString under a key. The matching
 * get reads the same key with an empty-string default and parses it with GsonHelp.gson, using a
 * TypeToken for the concrete generic type. Every parse is wrapped in runCatching, so stored text
 * that fails to parse comes back as null instead of throwing.
 */
package com.fenreren.cloud.util

import com.lornelia.dlbaselib.util.GsonUtil
import com.fenreren.cloud.bean.BannerBean
import com.fenreren.cloud.bean.CheckLoginBean
import com.fenreren.cloud.bean.GameCategoryBean
import com.fenreren.cloud.bean.GameRankBeanNew
import com.fenreren.cloud.bean.GameTypeTagBean
import com.fenreren.cloud.bean.HomeModuleBean
import com.fenreren.cloud.bean.HomeSectionBean
import com.fenreren.cloud.bean.ListBean
import com.fenreren.cloud.bean.MineInfoBean
import com.fenreren.cloud.bean.MineModuleBean
import com.fenreren.cloud.bean.SectionBean
import com.fenreren.cloud.net.response.RespResult
import com.google.gson.reflect.TypeToken

object NetCacheUtil {

    /**
     * 保存首页模块数据
     */
    fun putHomeModuleData(data: Any?) {
        SPUtils.put("net_home_module", GsonUtil.ToJsonString(data))
    }

    /**
     * 获取首页模块数据
     */
    fun getHomeModuleData(): MutableList<HomeModuleBean>? {
        val info = SPUtils.get("net_home_module", "") as String
        // The anonymous TypeToken subclass keeps the generic element type, which a plain class
        // literal would lose to erasure.
        return runCatching { GsonHelp.gson.fromJson<MutableList<HomeModuleBean>>(info, object : TypeToken<MutableList<HomeModuleBean>>() {}.type) }.getOrElse { null }
    }

    /**
     * 保存首页 Banner 数据
     */
    fun putHomeBannerData(data: Any?) {
        SPUtils.put("net_home_banner", GsonUtil.ToJsonString(data))
    }

    /**
     * 获取首页 banner 缓存的数据
     */
    fun getHomeBannerData(): MutableList<BannerBean>? {
        val info = SPUtils.get("net_home_banner", "") as String
        return runCatching { GsonHelp.gson.fromJson<MutableList<BannerBean>>(info, object : TypeToken<MutableList<BannerBean>>() {}.type) }.getOrElse { null }
    }

    /**
     * 保存我的模块数据
     */
    fun putMineModuleData(data: Any?) {
        SPUtils.put("net_mine_module", GsonUtil.ToJsonString(data))
    }

    /**
     * 获取我的模块缓存数据
     */
    fun getMineModuleData(): MineInfoBean? {
        val info = SPUtils.get("net_mine_module", "") as String
        return runCatching { GsonHelp.gson.fromJson<MineInfoBean>(info, object : TypeToken<MineInfoBean>() {}.type) }.getOrElse { null }
    }

    /**
     * 保存特殊模块数据
     */
    fun putMineModule(data: Any?) {
        // Uses its own key, separate from the data saved by putMineModuleData, and stores the
        // whole response wrapper.
        SPUtils.put("single_mine_module", GsonUtil.ToJsonString(data))
    }

    /**
     * 获取特殊模块缓存数据
     */
    fun getMineModule(): RespResult<ListBean<MineModuleBean>>? {
        val info = SPUtils.get("single_mine_module", "") as String
        // Parses the full RespResult wrapper, so callers get back the same shape as the network
        // response.
        return runCatching { GsonHelp.gson.fromJson<RespResult<ListBean<MineModuleBean>>>(info, object : TypeToken<RespResult<ListBean<MineModuleBean>>>() {}.type) }.getOrElse { null }
    }

    /**
     * 保存登录信息
     */
    fun putLoginInfo(data: Any?) {
        SPUtils.put("net_login_info", GsonUtil.ToJsonString(data))
    }

    /**
     * 保存cookies
     */
    fun putNetCookies(data: Any?) {
        // Cookies are stored as JSON text and are never parsed back by this object.
        SPUtils.put("net_cookies", GsonUtil.ToJsonString(data))
    }

    /**
     * 获取缓存的Cookies
     */
    fun getNetCookies(): String {
        // Returns the stored text as is, or an empty string when nothing was saved.
        return SPUtils.get("net_cookies", "") as String
    }

    /**
     * 获取登录信息
     * 需要内存的用户信息
     */
    fun getLoginInfo(): CheckLoginBean? {
        val info = SPUtils.get("net_login_info", "") as String
        // A blank stored value falls back to the in-memory copy from Cache.getLoginInfo(). A
        // stored value that fails to parse gives null, without that fallback.
        return if (info.isBlank()) {
            Cache.getLoginInfo()
        } else {
            runCatching { GsonHelp.gson.fromJson<CheckLoginBean>(info, object : TypeToken<CheckLoginBean>() {}.type) }.getOrElse { null }
        }
    }

    /**
     * 保存游戏分类数据
     */
    fun putGameCategoryModuleData(data: Any?) {
        SPUtils.put("net_game_category", GsonUtil.ToJsonString(data))
    }

    /**
     * 获取分类缓存数据
     */
    fun getGameCategoryModuleData(): MutableList<GameCategoryBean>? {
        val info = SPUtils.get("net_game_category", "") as String
        return runCatching { GsonHelp.gson.fromJson<MutableList<GameCategoryBean>>(info, object : TypeToken<MutableList<GameCategoryBean>>() {}.type) }.getOrElse { null }
    }

    /**
     * 保存分类列表数据
     */
    fun putGameListModuleData(key: String, data: Any?) {
        // The caller chooses the key and must pass the same key to getGameListModuleData. It
        // shares the preference namespace with the fixed keys in this object.
        SPUtils.put(key, GsonUtil.ToJsonString(data))
    }

    /**
     * 获取分类列表缓存数据
     */
    fun getGameListModuleData(key: String): MutableList<SectionBean<HomeSectionBean>>? {
        val info = SPUtils.get(key, "") as String
        // The token names ArrayList, which still satisfies the declared MutableList return type.
        return runCatching { GsonHelp.gson.fromJson<MutableList<SectionBean<HomeSectionBean>>>(info, object : TypeToken<ArrayList<SectionBean<HomeSectionBean>>>() {}.type) }.getOrElse { null }
    }

    /**
     * 保存排行榜数据
     */
    fun putGameRankListModuleData(key: String, data: Any?) {
        // Same storage as putGameListModuleData; only the caller's key keeps the two caches apart.
        SPUtils.put(key, GsonUtil.ToJsonString(data))
    }

    /**
     * 获取排行榜缓存数据
     */
    fun getGameRankListModuleData(key: String): List<GameRankBeanNew.GameInfo>? {
        val info = SPUtils.get(key, "") as String
        // The parsed mutable list is returned through the read-only List type.
        return runCatching { GsonHelp.gson.fromJson<MutableList<GameRankBeanNew.GameInfo>?>(info, object : TypeToken<MutableList<GameRankBeanNew.GameInfo>>() {}.type) }.getOrElse { null }
    }

    /**
     * 保存游戏分类的标签缓存数据
     */
    fun putGameTabModuleData(data: Any?) {
        SPUtils.put("net_game_tab", GsonUtil.ToJsonString(data))
    }

    /**
     * 获取游戏分类的标签缓存数据
     */
    fun getGameTabModuleData(): MutableList<GameTypeTagBean>? {
        val info = SPUtils.get("net_game_tab", "") as String
        return runCatching { GsonHelp.gson.fromJson<MutableList<GameTypeTagBean>>(info, object : TypeToken<MutableList<GameTypeTagBean>>() {}.type) }.getOrElse { null }
    }
}

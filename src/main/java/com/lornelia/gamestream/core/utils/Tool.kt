/*
 * Gathers static helpers for the streaming screen. Objects are serialized to Base64 strings in a
 * private SharedPreferences file and read back. Keyboard key configs are filtered and queried,
 * where key style 6 carries switch-keyboard lists and relationType 1 marks a main entry. The
 * current GStreamApp and GStreamAppLocal are held so that callers can set them and the sensor
 * checks can read their sensor config. Per-user settings are stored through SPController or
 * SPControllerLocal, and each save and get pair chooses between them by the same
 * GameStreamActivity.IS_LOCAL flag.
 */
package com.lornelia.gamestream.core.utils

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Base64
import androidx.fragment.app.Fragment
import com.lornelia.base.communication.dlstream.http.GStreamApp
import com.lornelia.base.communication.dlstream.http.GStreamAppLocal
import com.lornelia.base.db.SPController
import com.lornelia.base.db.SPControllerLocal
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object Tool {
    /**
     * Stays null until setGameStreampApp runs, and every getter and sensor check reads it
     * directly.
     */
    var mGStreamApp: GStreamApp? = null
    var mGStreamAppLocal: GStreamAppLocal? = null
    /**
     * setObject and getObject both open this file in MODE_PRIVATE, so a value is found only under
     * the key it was written with.
     */
    private val mSharedPreferencesName = "dl_keyboard_keyConfig"
    const val DL_KEY_BOARD_SWITCH = "dl_key_board_switch"

    /**
     * 判断键盘是否为官方的键盘的键盘
     *
     * @param authorname 键盘标识
     * @return false 为第三方键盘
     */
    @JvmStatic
    fun isOriginalKeyBoard(authorname: String?): Boolean {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the
        // case-insensitive compare against Constant.dlUserName.
        if (TextUtils.isEmpty(authorname)) {
            return false
        }
        return authorname.equals(Constant.dlUserName, ignoreCase = true)
    }

    @JvmStatic
    fun setObject(context: Context, key: String?, obj: Any?) {
        // obj goes through Java serialization, so it must be Serializable. Otherwise
        // NotSerializableException, which is an IOException, is caught here and nothing is
        // committed. commit() writes synchronously before the method returns.
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(mSharedPreferencesName, Context.MODE_PRIVATE)
        val byteArrayOutputStream = ByteArrayOutputStream()
        var objectOutputStream: ObjectOutputStream? = null
        try {
            objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(obj)
            // Base64.DEFAULT adds line breaks to the output; getObject decodes with the same flag,
            // which accepts them.
            val bytes: ByteArray = Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
            val string = String(bytes)
            val editor = sharedPreferences.edit()
            editor.putString(key, string)
            editor.commit()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                byteArrayOutputStream.close()
                objectOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun <T> getObject(context: Context, key: String?, clazz: Class<T>?): T? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(mSharedPreferencesName, Context.MODE_PRIVATE)
        // A missing key skips decoding and returns null. A key holding a serialized null also
        // returns null, after decoding.
        if (sharedPreferences.contains(key)) {
            val bytes: ByteArray = Base64.decode(sharedPreferences.getString(key, null), Base64.DEFAULT)
            val byteArrayInputStream = ByteArrayInputStream(bytes)
            var objectInputStream: ObjectInputStream? = null
            try {
                objectInputStream = ObjectInputStream(byteArrayInputStream)
                val `object` = objectInputStream.readObject()
                // The cast to T is unchecked, so the stored object's type is not compared against
                // clazz here.
                return `object` as T
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } finally {
                try {
                    byteArrayInputStream.close()
                    objectInputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * Writes a serialized null rather than removing the key, so contains() stays true and
     * getObject returns null for this key.
     */
    fun clearSwitchKeyBoard(context: Context) {
        setObject(context, DL_KEY_BOARD_SWITCH, null)
    }

    /**
     * 过滤主要配置切换按键(通用性判断下)
     */
    @JvmStatic
    fun filterSwitchMainKeyboard(keyList: List<KeyConfig>): List<KeyConfig> {
        // Changes each matching config in place and returns the same list. For example, a style-6
        // config whose entries have relationType 1, 0 and 2 keeps only the 0 and 2 entries.
        for (config in keyList) {
            if (config.getKeyStyle() == 6 && config.getSwitchKeyboards() != null && config.getSwitchKeyboards().size > 0) {
                val switchKeyboards: List<SwitchKeyboard> = config.getSwitchKeyboards()
                config.setSwitchKeyboards(switchKeyboards.filter { it -> it.relationType != 1 })
            }
        }
        return keyList
    }

    @JvmStatic
    fun isContainSwitchKeyboard(keyboards: List<KeyConfig>): Boolean {
        // True as soon as any config has key style 6.
        return getSwitchkeyboardList(keyboards).isNotEmpty()
    }

    @JvmStatic
    fun getSwitchkeyboardList(keyboards: List<KeyConfig>): List<KeyConfig> {
        return keyboards.filter { it -> it.getKeyStyle() == 6 }
    }

    @JvmStatic
    fun isContainKeyId(keyId: Int, switchKeyboards: List<KeyConfig>): Boolean {
        // Flattens the switch lists of every config passed in, ignores main entries, and matches
        // on key_id. The list is not narrowed by key style here, so each config's
        // getSwitchKeyboards() must return a list.
        if (switchKeyboards.isNotEmpty()) {
            return switchKeyboards.map { it.getSwitchKeyboards() }
                    .flatten()
                    .filter { it -> it.relationType != 1 }
                    .any { it.key_id == keyId }
        }
        return false
    }

    @JvmStatic
    fun isSwitchKeyboardCotainMainKey(switchKeyboards: List<SwitchKeyboard>): Boolean {
        return switchKeyboards.any { it -> it.relationType == 1 }
    }

    @JvmStatic
    fun findSwitchKeyboardMainKeyIndex(switchKeyboards: List<SwitchKeyboard>): Int {
        // Returns -1 when no entry has relationType 1, so a caller must check before indexing.
        return switchKeyboards.indexOfFirst { it -> it.relationType == 1 }
    }

    @JvmStatic
    fun isSwitchKeyboardCotainDefaultChecked(switchKeyboards: List<SwitchKeyboard>): Boolean {
        return switchKeyboards.any { it -> it.isChecked }
    }

    @JvmStatic
    fun setGameStreampApp(g: GStreamApp?) {
        mGStreamApp = g
    }

    @JvmStatic
    fun getGameStreampApp(): GStreamApp? {
        return mGStreamApp
    }

    /**
     * 判断是否开启重力键
     */
    @JvmStatic
    fun isOpenKeySensorMode(): Boolean {
        // Returns false when no app has been set or the app has no sensor config; otherwise it
        // returns that config's isKeyModelOpen.
        return if (getGameStreampApp() != null && getGameStreampApp()!!.sensorConfigBean != null) {
            getGameStreampApp()!!.sensorConfigBean.isKeyModelOpen
        } else {
            false
        }
    }


    @JvmStatic
    fun setGameStreampAppLocal(g: GStreamAppLocal?) {
        mGStreamAppLocal = g
    }

    @JvmStatic
    fun getGameStreampAppLocal(): GStreamAppLocal? {
        return mGStreamAppLocal
    }

    @JvmStatic
    fun isOpenKeySensorModeLocal(): Boolean {
        // Same rule as isOpenKeySensorMode, but reads the object set through
        // setGameStreampAppLocal.
        return if (getGameStreampAppLocal() != null && getGameStreampAppLocal()!!.sensorConfigBean != null) {
            getGameStreampAppLocal()!!.sensorConfigBean.isKeyModelOpen
        } else {
            false
        }
    }


    @JvmStatic
    fun saveSensorMode(mProductCode: String?, gyroMode: Int = 0) {
        // The preference key is "key_sensor_mode" followed by Constant.dlUserName and the product
        // code, so the mode is kept per user and per product. An empty code writes nothing, and
        // getSensorMode returns 0 for it, which is also the default.
        if (TextUtils.isEmpty(mProductCode)) {
            return
        }
        if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().setIntValue("key_sensor_mode" + Constant.dlUserName + mProductCode, gyroMode)
        } else {
            SPController.getInstance().setIntValue("key_sensor_mode" + Constant.dlUserName + mProductCode, gyroMode)
        }
    }

    @JvmStatic
    fun getSensorMode(mProductCode: String?): Int {
        if (TextUtils.isEmpty(mProductCode)) {
            return 0
        }
        // The key is built the same way as in saveSensorMode, so a read finds a saved value only
        // while dlUserName and IS_LOCAL match the save.
        return if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().getIntValue("key_sensor_mode" + Constant.dlUserName + mProductCode, 0)
        } else {
            SPController.getInstance().getIntValue("key_sensor_mode" + Constant.dlUserName + mProductCode, 0)
        }
    }

    @JvmStatic
    fun saveWatchMode(watchMode: Int = 3) {
        if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().setIntValue("key_watch_mode", watchMode)
        } else {
            SPController.getInstance().setIntValue("key_watch_mode", watchMode)
        }
    }

    @JvmStatic
    fun getWatchMode(): Int {
        return if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().getIntValue("key_watch_mode", 3)
        } else {
            SPController.getInstance().getIntValue("key_watch_mode", 3)
        }
    }


    @JvmStatic
    fun saveTextKeyboardAlpha(watchMode: Int = 50) {
        if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().setIntValue("key_text_keyboard_alpha", watchMode)
        } else {
            SPController.getInstance().setIntValue("key_text_keyboard_alpha", watchMode)
        }
    }

    @JvmStatic
    fun getTextKeyboardAlpha(): Int {
        return if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().getIntValue("key_text_keyboard_alpha", 50)
        } else {
            SPController.getInstance().getIntValue("key_text_keyboard_alpha", 50)
        }
    }

    @JvmStatic
    fun isHandleKeyboard(mKeyboardInfo: KeyboardInfo?): Boolean {
        // A null info counts as not a handle keyboard, and only keyboard_type 2 or 3 returns true.
        return (mKeyboardInfo != null && (mKeyboardInfo.keyboard_type == 2 || mKeyboardInfo.keyboard_type == 3))
    }

    // 获取string
    @JvmStatic
    fun getDLStringFragment(fragment: Fragment?, stringId: Int, defaultStr: String): String {
        // Fragment.getString resolves resources through the fragment's context and throws when the
        // fragment is detached. Checking isAdded and the context first returns defaultStr in that
        // case instead.
        return if (fragment != null && fragment.context != null && fragment.isAdded) {
            fragment.getString(stringId)
        } else {
            defaultStr
        }
    }

    // 获取drawable
    @JvmStatic
    fun getDLResourcesFragment(fragment: Fragment?, drawableId: Int): Drawable? {
        return if (fragment != null && fragment.context != null && fragment.isAdded) {
            // Guarded like getDLStringFragment but returns null when the fragment is detached.
            // Resources.getDrawable(int) loads the drawable without a theme.
            fragment.resources.getDrawable(drawableId)
        } else {
            null
        }
    }
}

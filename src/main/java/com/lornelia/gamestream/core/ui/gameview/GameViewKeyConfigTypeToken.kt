/*
 * Gives Gson the generic type List<KeyConfig?>, so such lists can be deserialized.
 */
package com.lornelia.gamestream.core.ui.gameview

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.google.gson.reflect.TypeToken

class GameViewKeyConfigTypeToken : TypeToken<List<KeyConfig?>?>() {
}

/*
 * Gives Gson the full List<KeyConfig?>? type, which erasure would otherwise lose.
 */
package com.lornelia.gamestream.core.ui.gameviewlocal

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig
import com.google.gson.reflect.TypeToken

class KeyConfigListTypeToken : TypeToken<List<KeyConfig?>?>()

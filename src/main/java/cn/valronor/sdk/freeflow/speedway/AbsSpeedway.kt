/*
 * Declares native calls into the Speedway library, which is loaded when the class first
 * initialises; compileSettings turns settings and a seed into an integer handle that open takes.
 */
package cn.valronor.sdk.freeflow.speedway

import cn.valronor.sdk.VpnController

internal abstract class AbsSpeedway : VpnController {

	external fun compileSettings(settings: String, seed: String): Int

	external fun getUserSettings(settingsHandle: Int): String

	external fun open(ifName: String, wayFd: Int, settingsHandle: Int): Int

	external fun close(handle: Int)

	external fun socketV4(handle: Int): Int

	external fun socketV6(handle: Int): Int

	companion object {
		init {
			System.loadLibrary("Speedway")
		}
	}
}

package cn.valronor.sdk

/**
 * Switch of an SDK module.
 */
interface Switchable {

    val label: String

    fun setAction(action: SwitchAction)

    enum class SwitchAction {
        OPEN, CLOSE, TOGGLE
    }
}

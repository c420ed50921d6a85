package cn.valronor.sdk

/**
 * What the order page's JavaScript may ask of its host.
 */
interface FlowOrderConnector {
    fun onOrderSuccess()
    fun closeWindow()
    fun getAccessData()
}

/*
 * Holds one TestNetworkManagerHelper in a nested holder object and exposes it through init.
 * destroy only clears the reference, so a later init returns the same held object again.
 */
package com.fenreren.cloud.app.testserver.testnetwork

class TestNetworkManagerHelper : TestNetworkManager() {

    companion object{
        //单例
        var instance: TestNetworkManagerHelper? = null

        fun init(): TestNetworkManagerHelper? {
            if (instance == null) {
                instance = TestNetworkMangerHelperHolder.holder
            }
            return instance
        }

        fun instanceIsNull(): Boolean {
            return instance == null
        }

        fun destroy() {
            instance = null
        }
    }

    private object TestNetworkMangerHelperHolder {
        val holder = TestNetworkManagerHelper()
    }

}

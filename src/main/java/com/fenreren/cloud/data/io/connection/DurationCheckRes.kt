/*
 * Duration check result with op_type, duration, and paid and free durations that default to zero.
 */
package com.fenreren.cloud.data.io.connection

data class DurationCheckRes(val op_type:Int,val duration:Int,val pay_duration:Int = 0,val free_duration:Int = 0){
    companion object{
        const val OP_TYPE_1 = 1
        const val OP_TYPE_2 = 2
        const val OP_TYPE_3 = 3
    }
}

package com.fenreren.cloud.bean

/**
 * 支付方式选项
 */
class PayBean(var imgId: Int, var name: String?, var type: Int, var isChoosed: Boolean)

/*
 * Defines string position codes for wallet and mine-tab clicks, plus two functions that report a
 * click to the Analysys agent as a named event carrying that code as its single property.
 */
package com.fenreren.cloud.util.kotlin

import com.analysys.AnalysysAgent
import com.evvovia.base.components.AppInfo

import kotlin.collections.mapOf

// mine page wallet clicks
const val WALLET_CLICK_POSITION_CONSUMPTION_RECORD = "1"
const val WALLET_CLICK_POSITION_COUPON = "2"
const val WALLET_CLICK_POSITION_EXCHANGE_CODE = "3"
const val WALLET_CLICK_POSITION_INTEGRAL = "4"
const val WALLET_CLICK_POSITION_CRYSTAL_RECHARGE = "5"
const val WALLET_CLICK_POSITION_GIFT = "6"
const val WALLET_CLICK_POSITION_BEAN_RECHARGE = "7"

// mine page event clicks
const val MINE_TAB_CLICK_POSITION_AVATAR = "1"
const val MINE_TAB_CLICK_POSITION_MSG = "2"
const val MINE_TAB_CLICK_POSITION_SETTING = "3"
const val MINE_TAB_CLICK_POSITION_MEMBER = "4"
const val MINE_TAB_CLICK_POSITION_BEAN = "5"
const val MINE_TAB_CLICK_POSITION_INTEGRAL = "6"
/**
 * These codes skip values and are not sorted, so each string is sent exactly as written; a new
 * position needs an unused value, because two equal codes would be reported identically.
 */
const val MINE_TAB_CLICK_POSITION_COUPON = "8"
const val MINE_TAB_CLICK_POSITION_COMMENT = "12"
const val MINE_TAB_CLICK_POSITION_WALLET = "18"
const val MINE_TAB_CLICK_POSITION_FLOW = "20"
const val MINE_TAB_CLICK_POSITION_FANS = "21"
const val MINE_TAB_CLICK_POSITION_CRYSTAL = "23"
const val MINE_TAB_CLICK_POSITION_FEEDBACK = "16"
const val MINE_TAB_CLICK_POSITION_ABOUT_US = "17"

fun trackWalletClick(position: String) {
    // Wallet clicks use their own event, so the same code string, such as "4", means different
    // positions here and in trackMineTabClick.
    AnalysysAgent.track(AppInfo.getContext(), "tab_mine_wallet", mapOf("mine_wallet_position" to position))
}

fun trackMineTabClick(position: String) {
    AnalysysAgent.track(AppInfo.getContext(), "tab_mine_event", mapOf("mine_event_position" to position))
}

/*
 * Empty class; no field of any reply is stored on it.
 */
package com.fenreren.cloud.bean

class DailyCheckAwardBean

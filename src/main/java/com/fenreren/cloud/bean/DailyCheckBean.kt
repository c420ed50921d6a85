/*
 * A class with no members, holding no data.
 */
package com.fenreren.cloud.bean

class DailyCheckBean

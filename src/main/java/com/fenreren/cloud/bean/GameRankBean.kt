/*
 * A class with no body; nothing is stored on it.
 */
package com.fenreren.cloud.bean

class GameRankBean

package com.fenreren.cloud.event

/**
 * 刷新专属游戏
 */
class RefreshExclusiveGame

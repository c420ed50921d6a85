package com.fenreren.cloud.util

object CommonUtil

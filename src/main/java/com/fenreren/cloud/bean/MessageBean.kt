package com.fenreren.cloud.bean

class MessageBean

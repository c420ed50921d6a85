package com.fenreren.cloud.bean

class RecommendService

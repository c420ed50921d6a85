package com.fenreren.cloud.bean

class TouristsAccount

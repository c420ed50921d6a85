package com.fenreren.cloud.event;

//用来通知更新APP
public class UpdateAppEvent {
}

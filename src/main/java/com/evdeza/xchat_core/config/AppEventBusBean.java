package com.evdeza.xchat_core.config;


public class AppEventBusBean {
}

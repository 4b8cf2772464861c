package com.evdeza.xchat_core.share.bean;


public class ShareInfo {
}

package com.evdeza.xchat_core.noble;


public class NobleUtil {
}

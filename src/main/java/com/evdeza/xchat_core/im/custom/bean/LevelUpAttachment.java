/*
 * Carries only the type codes given by the caller; it packs no data object.
 */
package com.evdeza.xchat_core.im.custom.bean;

/**
 * 等级提升 (first 24)
 */
public class LevelUpAttachment extends CustomAttachment {
    public LevelUpAttachment(int first, int second) {
        super(first, second);
    }

}

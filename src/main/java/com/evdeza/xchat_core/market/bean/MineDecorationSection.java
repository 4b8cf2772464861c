/*
 * Row type for a sectioned adapter list: one constructor builds a header carrying its title, the
 * other wraps a Decoration item.
 */
package com.evdeza.xchat_core.market.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MineDecorationSection extends SectionEntity<Decoration> {

    public MineDecorationSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MineDecorationSection(Decoration decoration) {
        super(decoration);
    }
}

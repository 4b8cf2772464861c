/*
 * The user's own decorations, split into head, taillight, drive and nameplate lists.
 */
package com.evdeza.xchat_core.market.bean;

import java.util.List;

public class MineDecorationResponse {
    public List<Decoration> head;
    public List<Decoration> taillight;
    public List<Decoration> drive;
    public List<Decoration> nameplate;
}

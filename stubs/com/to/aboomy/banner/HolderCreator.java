// Stand-in for the aboomy Banner (com.to.aboomy.banner, ViewPager version, JitPack only): HolderCreator, which
// makes the View of one page from its data.
package com.to.aboomy.banner;

import android.content.Context;
import android.view.View;

public interface HolderCreator {
    View createView(Context context, int index, Object o);
}

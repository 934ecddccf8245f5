package me.majiajie.pagerbottomtabstrip;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

/** Stand-in for pager-bottom-tab-strip (not served by any registry): a row of selectable tabs. */
public interface ItemController {
    void setSelect(int index);

    int getSelected();

    void addTabItemSelectedListener(OnTabItemSelectedListener listener);
}

package me.majiajie.pagerbottomtabstrip.listener;

/** Stand-in for pager-bottom-tab-strip (not served by any registry): a tab selection callback. */
public interface SimpleTabItemSelectedListener {
    void onSelected(int index, int old);
}

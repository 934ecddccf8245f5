package me.majiajie.pagerbottomtabstrip.listener;

/** Stand-in for pager-bottom-tab-strip (not served by any registry): tab selection callbacks. */
public interface OnTabItemSelectedListener {
    void onSelected(int index, int old);

    void onRepeat(int index);
}

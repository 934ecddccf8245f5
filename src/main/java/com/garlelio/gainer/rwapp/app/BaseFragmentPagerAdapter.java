/*
 * Hands a caller-supplied list of fragments to a FragmentStatePagerAdapter, one page per list
 * entry. It can also supply page titles from a parallel array, which are rendered as HTML on
 * Android N and later.
 */
package com.garlelio.gainer.rwapp.app;

import android.os.Build;
import android.text.Html;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, so getCount and getItem reflect the caller's list as it stands at each
     * call.
     */
    private final List<Fragment> mFragments;

    /**
     * Null when the two-argument constructor is used, in which case every page title is the empty
     * string.
     */
    private String[] mTitles;

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        mFragments = fragments;
    }

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
        super(fragmentManager);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles pair with fragments by index; with 3 fragments and 2 titles, pages 0 and 1 get
        // titles and page 2 gets the empty string.
        if (mTitles != null && position < mTitles.length) {
            // The separator flags end each block element with a single line break; below N the raw
            // string is returned with any markup left in as text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(mTitles[position], Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE);
            }
            return mTitles[position];
        }
        return "";
    }
}

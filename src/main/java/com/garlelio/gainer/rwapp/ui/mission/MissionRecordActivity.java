/*
 * Hosts the two mission pages, MissionDoingFragment and MissionDoneFragment, in a ViewPager linked
 * to a TabLayout. It opens on the index passed in "extra_task_do_index". Each tab has a custom
 * title view that is restyled as selection changes. The current page is saved under "index" and
 * restored when the activity is recreated. onDestroy detaches the tab listener and drops the
 * fragment list.
 */
package com.garlelio.gainer.rwapp.ui.mission;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.basemvvm.BaseViewModel;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.app.BaseFragmentPagerAdapter;
import com.garlelio.gainer.rwapp.databinding.ActivityMissionRecordBinding;

import java.util.ArrayList;
import java.util.List;

public class MissionRecordActivity extends BaseActivity<ActivityMissionRecordBinding, BaseViewModel> {

    /**
     * Built in onInitData; cleared and refilled if onInitData runs again, so the list never holds
     * stale pages.
     */
    private List<Fragment> mFragments;
    private TabLayout.OnTabSelectedListener mListener;

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        mBinding.ctBar.setListener((view, type, value) -> {
            if (type == 1 || type == 2) {
                finish();
            }
        });
        // Restyles a tab whenever selection moves; reselecting the current tab needs no change.
        mListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabAttr(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabAttr(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        mBinding.tlTab.addOnTabSelectedListener(mListener);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // Defaults to 0. An out-of-range value such as 5 is clamped by ViewPager to the last page
        // (1), while getTabAt(5) returns null, so no tab gets the selected style.
        int doIndex = getIntent().getIntExtra("extra_task_do_index", 0);
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        } else {
            mFragments.clear();
        }
        mFragments.add(new MissionDoingFragment());
        mFragments.add(new MissionDoneFragment());
        String[] titles = new String[]{getString(R.string.not_done), getString(R.string.done)};
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        mBinding.vpPager.setAdapter(adapter);
        // The limit equals the page count (2), so both web pages stay loaded when the user
        // switches tabs.
        mBinding.vpPager.setOffscreenPageLimit(adapter.getCount());
        mBinding.vpPager.setCurrentItem(doIndex, false);
        // Attached after setCurrentItem so the tab row reflects the chosen starting page.
        mBinding.tlTab.setupWithViewPager(mBinding.vpPager);
        // Styles the starting tab directly instead of relying on a selection event; repeating the
        // style has no extra effect.
        changeTabAttr(mBinding.tlTab.getTabAt(doIndex), true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mission_record;
    }

    @Override
    public int getVariableId() {
        return BR._all;
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the first page when no index was saved.
            int currentPage = savedInstanceState.getInt("index", 0);
            mBinding.vpPager.setCurrentItem(currentPage, false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", mBinding.vpPager.getCurrentItem());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener captures this activity, so it is removed from the tab layout here.
        mBinding.tlTab.removeOnTabSelectedListener(mListener);
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
    }

    /**
     * Inflates layout_tab_top as the custom view the first time, then applies the selected or
     * normal text style to its android.R.id.text1 view. A null tab is ignored.
     */
    private void changeTabAttr(TabLayout.Tab tab, boolean isSel) {
        if (tab == null)
            return;
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.layout_tab_top);
        }
        TextView mTvTitle = tab.getCustomView().findViewById(android.R.id.text1);
        if (isSel) {
            mTvTitle.setTextAppearance(this, R.style.TabSelectedTextStyle);
        } else {
            mTvTitle.setTextAppearance(this, R.style.TabNormalTextStyle);
        }
    }
}

/*
 * Screen that shows a list of strings in a RecyclerView. It requests the list from the view model
 * on init and registers itself as the view model's response callback. It fills the adapter only
 * when a success arrives with method 0 and non-empty data, and it ignores failures.
 */
package com.garlelio.gainer.rwapp.ui.article;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityArticleBinding;

import java.util.List;

import network.ResponseCallback;

public class ArticleActivity extends BaseActivity<ActivityArticleBinding, ArticleViewModel> implements ResponseCallback {

    private ArticleAdapter mAdapter;

    @Override
    public void onInitData() {
        super.onInitData();
        mViewModel.getArticleList("");
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();
        mBinding.ctBar.setListener((view, action, data) -> {
            // actions 1 and 2 close the page
            if (action == 1 || action == 2) {
                finish();
            }
        });
        mViewModel.bindListener(this);
        // Load more is disabled, so the listener below does not fire unless it is enabled again.
        mBinding.refreshLayout.setEnableLoadMore(false);
        mBinding.refreshLayout.setOnLoadMoreListener(refreshLayout ->
                mViewModel.getArticleList(""));

        mAdapter = new ArticleAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mBinding.recyclerView.setLayoutManager(linearLayoutManager);
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResponseSuccess(int method, Object object) {
        if (method == 0 && ObjectUtils.isNotEmpty(object)) {
            // The payload for method 0 is taken as a List<String>. A list holding other element
            // types would throw a ClassCastException when rows bind.
            List<String> list = (List<String>) object;
            mAdapter.setNewInstance(list);
        }
    }

    @Override
    public void onResponseFailure(int responseCode, Object object) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}

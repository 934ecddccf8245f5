/*
 * Concrete binding for the article layout. It locates the title bar, refresh layout and list in
 * the inflated tree and hands them to the superclass. It binds no expressions, so a rebind only
 * clears its pending flags; the flag mapping at the end lists the two bits it uses.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.R;

public class ActivityArticleBindingImpl extends ActivityArticleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots of the array that mapBindings fills, with slot 0 being the root
        // layout, and each index here must match the constructor's casts: 1 title bar, 2 refresh
        // layout, 3 list.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296483, 1);
        sViewsWithIds.put(2131297047, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ActivityArticleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are the root plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityArticleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Removes the root's tag after mapping, then setRootTag stores this binding on the root so
        // a later bind on that view can find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Setting a dirty bit here schedules one executeBindings after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted; any other id returns false so the caller can tell this
        // binding has no such variable.
        if (1 == variableId) {
            setViewModel((com.garlelio.gainer.rwapp.ui.article.ArticleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garlelio.gainer.rwapp.ui.article.ArticleViewModel ViewModel) {
        // Only the reference is stored; no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view is updated from the view model here, so running bindings just resets the
            // flags that hasPendingBindings checks.
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

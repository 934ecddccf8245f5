/*
 * Binds the feedback layout two ways between its two text inputs and the view model's
 * mFeedbackContent and mFeedbackContact fields. Changes arrive as bits in mDirtyFlags, set by
 * setViewModel, invalidateAll and the field observers. executeBindings takes and clears those bits
 * under the lock, re-reads only what they call for and pushes the text into the inputs. In the
 * other direction, the text watchers installed on the first full bind send each edit through the
 * inverse listeners into the fields.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;

public class ActivityConnectBindingImpl extends ActivityConnectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 10 hold the views found by id. Slot 0 is the root, and slots 1 and 2 are the
        // content and contact inputs, which are not listed here, giving 11 slots in all.
        sViewsWithIds.put(R.id.ct_bar, 3);
        sViewsWithIds.put(R.id.rg_feedback_option, 4);
        sViewsWithIds.put(R.id.rb_option1, 5);
        sViewsWithIds.put(R.id.rb_option2, 6);
        sViewsWithIds.put(R.id.rb_option3, 7);
        sViewsWithIds.put(R.id.fl_empty, 8);
        sViewsWithIds.put(R.id.iv_photo, 9);
        sViewsWithIds.put(R.id.iv_close, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Two-way binding: each edit of etContent writes its text into viewModel.mFeedbackContent.
     */
    private androidx.databinding.InverseBindingListener etContentTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the input's current text as a String and stores it only when both the view
            // model and its field exist, so edits made before a view model is set are dropped.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etContent);
            com.garlelio.gainer.rwapp.ui.connect.ConnectViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.mFeedbackContent != null) {
                // Setting the field notifies its observer, which marks 0x1 and schedules a rebind.
                // That rebind writes the same text back, and TextViewBindingAdapter.setText skips
                // it when the text is unchanged.
                viewModel.mFeedbackContent.set(callbackArg_0);
            }
        }
    };
    /**
     * Two-way binding: each edit of etContact writes its text into viewModel.mFeedbackContact.
     */
    private androidx.databinding.InverseBindingListener etContactTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etContact);
            com.garlelio.gainer.rwapp.ui.connect.ConnectViewModel viewModel = mViewModel;
            if (viewModel != null && viewModel.mFeedbackContact != null) {
                viewModel.mFeedbackContact.set(callbackArg_0);
            }
        }
    };

    public ActivityConnectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityConnectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the local field count: one observer slot for each ObservableField, numbered 0 for
        // content and 1 for contact.
        super(bindingComponent, root, 2
            , (com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioGroup) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.etContent.setTag(null);
        this.etContact.setTag(null);
        setRootTag(root);
        // Runs after the field initializers, so the listeners above exist before the first bind
        // installs them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 stands for everything: both text masks in executeBindings include it, and
                // only this flag installs the text watchers.
                mDirtyFlags = 0x8L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.garlelio.gainer.rwapp.ui.connect.ConnectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garlelio.gainer.rwapp.ui.connect.ConnectViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 makes the next bind re-read and re-register both fields from the new view model
            // without reinstalling the watchers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is mFeedbackContent and 1 is
        // mFeedbackContact, and any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMFeedbackContent((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMFeedbackContact((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMFeedbackContent(androidx.databinding.ObservableField<java.lang.String> ViewModelMFeedbackContent, int fieldId) {
        // Only a change reported as BR._all marks the field dirty; a change reported under any
        // other property id returns false and leaves the flags alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMFeedbackContact(androidx.databinding.ObservableField<java.lang.String> ViewModelMFeedbackContact, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking a snapshot and clearing it under the lock means a change flagged while this
            // runs is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlelio.gainer.rwapp.ui.connect.ConnectViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelMFeedbackContent = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMFeedbackContact = null;
        java.lang.String viewModelMFeedbackContentGet = null;
        java.lang.String viewModelMFeedbackContactGet = null;
        // 0xd is 0x1|0x4|0x8, so content is re-read when its field changed, the view model was
        // replaced, or everything is invalid; flags of only 0x2, for example, skip this block.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                viewModelMFeedbackContent = viewModel.mFeedbackContent;
            }
            // Moves observer slot 0 onto the current field and drops any old one; with no view
            // model the field is null and the input's text is set to null.
            updateRegistration(0, viewModelMFeedbackContent);
            if (viewModelMFeedbackContent != null) {
                viewModelMFeedbackContentGet = viewModelMFeedbackContent.get();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etContent, viewModelMFeedbackContentGet);
        }
        // 0xe is 0x2|0x4|0x8, which applies the same rule to the contact field.
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
                viewModelMFeedbackContact = viewModel.mFeedbackContact;
            }
            updateRegistration(1, viewModelMFeedbackContact);
            if (viewModelMFeedbackContact != null) {
                viewModelMFeedbackContactGet = viewModelMFeedbackContact.get();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etContact, viewModelMFeedbackContactGet);
        }
        // Only a full invalidate installs the watchers, so the constructor's first bind adds them
        // once and setViewModel does not add them again.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etContent, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etContentTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etContact, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etContactTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mFeedbackContent
        flag 1 (0x2L): viewModel.mFeedbackContact
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}

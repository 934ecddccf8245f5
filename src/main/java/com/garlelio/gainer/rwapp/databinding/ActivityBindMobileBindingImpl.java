/*
 * Concrete binding for the bind-mobile layout that keeps three text inputs and three
 * ObservableField<String> members of the view model in two-way sync. From view model to view:
 * setViewModel or a field change sets a dirty bit, the library schedules executeBindings, and that
 * method reads only the fields whose bits are set and writes their text. From view to view model:
 * text watchers installed on a full rebind call the inverse listeners, which copy each input's
 * text back into its field. Bit meanings are in the flag mapping at the end.
 */
package com.garlelio.gainer.rwapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityBindMobileBindingImpl extends ActivityBindMobileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views without expressions get id entries; the three inputs in slots 1 to 3 are
        // found by mapBindings through their binding tags, and slots 4 to 12 here must match the
        // constructor's casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296483, 4);
        sViewsWithIds.put(2131297657, 5);
        sViewsWithIds.put(2131296694, 6);
        sViewsWithIds.put(2131297658, 7);
        sViewsWithIds.put(2131297659, 8);
        sViewsWithIds.put(2131296708, 9);
        sViewsWithIds.put(2131297660, 10);
        sViewsWithIds.put(2131297594, 11);
        sViewsWithIds.put(2131297528, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts with all bits set, and the constructor's invalidateAll then replaces that with 0x10
     * before the first rebind.
     */
    private long mDirtyFlags = -1L;
    /**
     * Copies etArea's text into viewModel.mArea when the watcher fires, and with no view model or
     * no mArea the typed text is simply not stored. Setting the field triggers a rebind whose
     * setText receives the same text, which TextViewBindingAdapter skips, so the update does not
     * loop back into the input.
     */
    private androidx.databinding.InverseBindingListener etAreaTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mArea.get()
            //         is viewModel.mArea.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etArea);
            // Reads mViewModel into a local once, so the null check and the write use the same
            // object.
            com.garlelio.gainer.rwapp.ui.mobile.BindMobileViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelMArea = viewModel.mArea;
                if (viewModelMArea != null) {
                    viewModelMArea.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same pattern as etAreaTextAttrChanged, copying etPhone's text into mPhone.
     */
    private androidx.databinding.InverseBindingListener etPhoneTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mPhone.get()
            //         is viewModel.mPhone.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPhone);
            com.garlelio.gainer.rwapp.ui.mobile.BindMobileViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelMPhone = viewModel.mPhone;
                if (viewModelMPhone != null) {
                    viewModelMPhone.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same pattern, copying etSms's text into mVerify.
     */
    private androidx.databinding.InverseBindingListener etSmsTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.mVerify.get()
            //         is viewModel.mVerify.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etSms);
            com.garlelio.gainer.rwapp.ui.mobile.BindMobileViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> viewModelMVerify = viewModel.mVerify;
                if (viewModelMVerify != null) {
                    viewModelMVerify.set(callbackArg_0);
                }
            }
        }
    };

    public ActivityBindMobileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots are the root, the three tagged inputs and the nine id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityBindMobileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the local field count: registration slots 0, 1 and 2 for mArea, mVerify and
        // mPhone, which updateRegistration fills and onFieldChange dispatches on.
        super(bindingComponent, root, 3
            , (com.garlelio.gainer.rwapp.view.titlebar.CommonTitleBar) bindings[4]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[10]
            );
        // Removes the binding tags mapBindings used to find these views; setRootTag then stores
        // this binding on the root.
        this.etArea.setTag(null);
        this.etPhone.setTag(null);
        this.etSms.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone matches every mask in executeBindings, so a full rebind rereads all
                // three fields, resets every text and installs the three text watchers.
                mDirtyFlags = 0x10L;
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
        // Id 1 is the view-model variable, the same id setViewModel reports through
        // notifyPropertyChanged; other ids return false.
        if (1 == variableId) {
            setViewModel((com.garlelio.gainer.rwapp.ui.mobile.BindMobileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garlelio.gainer.rwapp.ui.mobile.BindMobileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of masks 0x19, 0x1a and 0x1c, so a new view model rereads and
            // re-registers all three fields, but the watchers are not reattached because that
            // needs 0x10.
            mDirtyFlags |= 0x8L;
        }
        // Tells listeners on this binding that property 1 changed, then schedules executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration (0 mArea, 1 mVerify, 2 mPhone);
        // returning true tells the library to schedule a rebind, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMArea((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMVerify((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMPhone((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMArea(androidx.databinding.ObservableField<java.lang.String> ViewModelMArea, int fieldId) {
        // fieldId 0 is the whole-object change ObservableField.set reports; any other id is
        // ignored and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMVerify(androidx.databinding.ObservableField<java.lang.String> ViewModelMVerify, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMPhone(androidx.databinding.ObservableField<java.lang.String> ViewModelMPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so a change that arrives while views are
        // being updated sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMAreaGet = null;
        com.garlelio.gainer.rwapp.ui.mobile.BindMobileViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelMPhone = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMArea = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMVerify = null;
        java.lang.String viewModelMVerifyGet = null;
        java.lang.String viewModelMPhoneGet = null;

        // 0x1f is the union of all five bits; when none is set, no field is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: after only mArea changes the flags are 0x1; 0x1 & 0x19 is nonzero so mArea
            // is read, while 0x1 & 0x1a and 0x1 & 0x1c are zero, so mVerify and mPhone are neither
            // read nor written.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mArea
                        viewModelMArea = viewModel.mArea;
                    }
                    // Observes the current mArea in slot 0, replacing the observer on any earlier
                    // field; with no view model the null value drops the registration.
                    updateRegistration(0, viewModelMArea);


                    // With no view model or no field, viewModelMAreaGet stays null and setText
                    // receives null for etArea.
                    if (viewModelMArea != null) {
                        // read viewModel.mArea.get()
                        viewModelMAreaGet = viewModelMArea.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mVerify
                        viewModelMVerify = viewModel.mVerify;
                    }
                    // Slot 1 tracks mVerify, whose value feeds etSms.
                    updateRegistration(1, viewModelMVerify);


                    if (viewModelMVerify != null) {
                        // read viewModel.mVerify.get()
                        viewModelMVerifyGet = viewModelMVerify.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mPhone
                        viewModelMPhone = viewModel.mPhone;
                    }
                    // Slot 2 tracks mPhone, whose value feeds etPhone.
                    updateRegistration(2, viewModelMPhone);


                    if (viewModelMPhone != null) {
                        // read viewModel.mPhone.get()
                        viewModelMPhoneGet = viewModelMPhone.get();
                    }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etArea, viewModelMAreaGet);
        }
        // Watchers are attached only when 0x10 is set, so a view-model or field change alone does
        // not reattach them; only the inverse listener is passed, and the other three callbacks
        // are null.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etArea, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etAreaTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPhoneTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etSms, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etSmsTextAttrChanged);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPhone, viewModelMPhoneGet);
        }
        // mVerify's value goes into etSms, matching etSmsTextAttrChanged writing etSms back into
        // mVerify.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSms, viewModelMVerifyGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.mArea
        flag 1 (0x2L): viewModel.mVerify
        flag 2 (0x4L): viewModel.mPhone
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}

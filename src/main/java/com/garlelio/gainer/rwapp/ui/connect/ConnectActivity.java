/*
 * Runs a feedback screen where the user types a message and contact details, picks one of four
 * question types, and may attach one gallery image. The text fields live in ConnectViewModel's
 * observable fields, and a callback on both keeps the title-bar submit text disabled until neither
 * is empty. Tapping submit disables it and hands the chosen image URI and the question index to
 * beforeFeedback. The activity is the view model's ResponseCallback, so the outcome comes back
 * through onResponseFailure, which re-enables submit, or onResponseSuccess, which closes the
 * screen. mTvSubmit must be assigned in onInitData before onInitObservable runs, because
 * onInitObservable dereferences it without a null check when attaching the click listener.
 */
package com.garlelio.gainer.rwapp.ui.connect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Observable;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityConnectBinding;
import com.garlelio.gainer.rwapp.utils.CommonUtils;

import util.DensityUtils;

import network.ResponseCallback;

import app.widget2.ToastHelper;

public class ConnectActivity extends BaseActivity<ActivityConnectBinding, ConnectViewModel> implements ResponseCallback {

    /**
     * Null when no image is attached; it is set from the picker result and cleared by the close
     * button.
     */
    private Uri imgUri;
    /**
     * Starts at 1, so if the radio group never reports a change, the request carries "1".
     */
    private int mQuestionSelectIndex = 1;
    private TextView mTvSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_connect;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // Binding here lets the view model report upload and send results back to this screen.
        mViewModel.bindListener(this);
        this.mTvSubmit = mBinding.ctBar.getRightTextView();
        setRightViewAttr(mTvSubmit);
        // Runs after the layout tweaks and ends by disabling the view, so submit starts off until
        // both fields are filled.
        setRuleColor(mTvSubmit);
    }

    /**
     * The lint check is suppressed because a drawable resource id is read with getXml and parsed
     * as a ColorStateList.
     */
    @SuppressLint("ResourceType")
    private void setRuleColor(TextView rightTextView) {
        XmlResourceParser xrp = null;
        try {
            xrp = getResources().getXml(R.drawable.reward_rule_text_color_selector);
            // If parsing yields null or throws, the plain reward_rule_text_color is used instead.
            // The finally block closes the parser on both paths.
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            if (csl != null) {
                rightTextView.setTextColor(csl);
            } else {
                rightTextView.setTextColor(getResources().getColor(R.color.reward_rule_text_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
            rightTextView.setTextColor(getResources().getColor(R.color.reward_rule_text_color));
        } finally {
            if (xrp != null) {
                xrp.close();
            }
        }
        rightTextView.setEnabled(false);
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();

        mBinding.ctBar.setListener((v, type, flag) -> {
            // Only listener types 1 and 2 close the screen; any other type is ignored.
            if (type == 1 ||
                    type == 2) {
                finish();
            }

        });
        mBinding.rgFeedbackOption.setOnCheckedChangeListener((radioGroup, id) -> {
            if (id == mBinding.rbOption1.getId()) {
                mQuestionSelectIndex = 1;
            } else if (id == mBinding.rbOption2.getId()) {
                mQuestionSelectIndex = 2;
            } else if (id == mBinding.rbOption3.getId()) {
                mQuestionSelectIndex = 3;
            } else {
                // Any other id, including -1 when the group is cleared, maps to 4.
                mQuestionSelectIndex = 4;
            }
        });

        // One callback is shared by both fields, so a change to either one re-evaluates the
        // button. For example, content "abc" with an empty contact leaves submit disabled.
        Observable.OnPropertyChangedCallback constrainCallback = new Observable.OnPropertyChangedCallback() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (mViewModel != null && mTvSubmit != null) {
                    mTvSubmit.setEnabled(!TextUtils.isEmpty(mViewModel.mFeedbackContent.get()) && !TextUtils.isEmpty(mViewModel.mFeedbackContact.get()));
                }
            }
        };
        mViewModel.mFeedbackContent.addOnPropertyChangedCallback(constrainCallback);
        mViewModel.mFeedbackContact.addOnPropertyChangedCallback(constrainCallback);

        // Initially only the empty placeholder shows. Tapping it opens the gallery, and the
        // preview and close button appear once an image is picked.
        mBinding.ivPhoto.setVisibility(View.GONE);
        mBinding.ivClose.setVisibility(View.GONE);

        mBinding.flEmpty.setOnClickListener(v -> selectPhotoFromGallery());
        mBinding.ivClose.setOnClickListener(v -> {
            imgUri = null;
            mBinding.ivPhoto.setVisibility(View.GONE);
            mBinding.ivClose.setVisibility(View.GONE);
            mBinding.flEmpty.setVisibility(View.VISIBLE);
        });

        mTvSubmit.setOnClickListener(v -> {
            if (mTvSubmit != null) {
                // Blocks a second tap while a submission is running. Both response callbacks turn
                // the button back on.
                mTvSubmit.setEnabled(false);
                mTvSubmit.setClickable(false);
            }
            // The index is sent as text, for example 3 becomes "3". A null imgUri means no image
            // is uploaded.
            mViewModel.beforeFeedback(imgUri, String.valueOf(mQuestionSelectIndex));
        });
    }

    private void displayCornerImage(Uri imagePath) {
        // The preview skips Glide's memory and disk caches and is center-cropped with 4dp rounded
        // corners.
        Glide.with(this)
                .load(imagePath)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(new RequestOptions().transform(
                        new CenterCrop(),
                        new RoundedCorners(SizeUtils.dp2px(4.0F))
                ))
                .into(mBinding.ivPhoto);

        // Swaps the placeholder for the preview and its close button, which is the reverse of the
        // close click handler.
        mBinding.flEmpty.setVisibility(View.GONE);
        mBinding.ivPhoto.setVisibility(View.VISIBLE);
        mBinding.ivClose.setVisibility(View.VISIBLE);
    }

    private void selectPhotoFromGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        // Asks the system picker for any image from external media storage.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        lazyLaunchActivitySingleForResult(intent, null);
    }

    @Override
    public void onActivitySingleResult(Intent data) {
        // Kept for beforeFeedback; the close button clears it.
        imgUri = data.getData();
        displayCornerImage(imgUri);
    }

    @Override
    public void onResponseFailure(int type, Object object) {
        // The toast comes first, so it appears even if the submit view is missing.
        ToastHelper.showToastResWith(this, R.string.toast_feedback_fail);

        if (mTvSubmit == null)
            return;

        mTvSubmit.setEnabled(true);
        mTvSubmit.setClickable(true);
    }

    @Override
    public void onResponseSuccess(int type, Object object) {
        // Records the submission event, shows a toast, then closes the screen.
        CommonUtils.trackEvent("feedback_submit", true);
        ToastHelper.showToastResWith(this, R.string.toast_feedback_success);
        if (mTvSubmit != null) {
            mTvSubmit.setEnabled(true);
            mTvSubmit.setClickable(true);
        }
        finish();
    }

    /**
     * Assumes the view's layout params are RelativeLayout.LayoutParams, and creates wrap_content
     * ones if there are none. It then sets a 10dp right margin, a 30dp height and 10dp horizontal
     * padding.
     */
    public void setRightViewAttr(TextView view) {
        RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (rightLayoutParams == null) {
            rightLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        rightLayoutParams.rightMargin = DensityUtils.dp2px(this, 10.0F);
        rightLayoutParams.height = DensityUtils.dp2px(this, 30.0F);
        view.setLayoutParams(rightLayoutParams);
        view.setPadding(DensityUtils.dp2px(this, 10.0F), 0, DensityUtils.dp2px(this, 10.0F), 0);
    }
}

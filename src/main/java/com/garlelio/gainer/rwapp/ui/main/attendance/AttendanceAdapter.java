/*
 * Binds attendance records to list rows: each row gets a circular icon loaded by Glide, a title
 * with the schedule in parentheses when one exists, the payout, and a status button. The button's
 * style, label and enabled state follow the record's status, and taps on it are passed to a
 * listener set through setClick.
 */
package com.garlelio.gainer.rwapp.ui.main.attendance;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.model.reponse.AttendanceResponse;

public class AttendanceAdapter extends BaseQuickAdapter<AttendanceResponse.AttendanceData, BaseViewHolder> {

    /**
     * Stays null until setClick is called, so taps before then are ignored by the check in the
     * click handler.
     */
    private ItemClickListener mItemClick;

    public AttendanceAdapter() {
        super(R.layout.item_attendance_offer);
    }

    public void setClick(ItemClickListener itemClick) {
        mItemClick = itemClick;
    }

    public interface ItemClickListener {
        void onItemClick(AttendanceResponse.AttendanceData item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AttendanceResponse.AttendanceData item) {
        Glide.with(getContext()).load(item.icon)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_user_holder)
                        .circleCrop())
                .into((ImageView) helper.getView(R.id.iivItemOfferLogo));

        // isEmpty is true for both null and "", so either gives the bare title; title "Shift A"
        // with schedule "9-5" shows "Shift A (9-5)".
        if (TextUtils.isEmpty(item.schedule)) {
            helper.setText(R.id.tvItemOfferTitle, item.title);
        } else {
            helper.setText(R.id.tvItemOfferTitle, String.format("%s (%s)", item.title, item.schedule));
        }
        // Converting to String first keeps an int payout from being read as a string resource id
        // by setText.
        helper.setText(R.id.tvItemOfferPayout, String.valueOf(item.payout));

        // The constant is on the left so a null status takes the else branch instead of throwing.
        // Matching ignores case. Any other status, such as in_progress, shows the action button that
        // a new row starts with.
        if ("complete".equalsIgnoreCase(item.status)) {
            // Both branches set background, color, enabled state and text, so a recycled row never
            // keeps the previous record's button state.
            helper.setBackgroundResource(R.id.btnItemOfferStatus, R.drawable.bg_status_attendance_complete);
            helper.setTextColor(R.id.btnItemOfferStatus, getContext().getResources().getColor(R.color.colorStatusComplete));
            helper.getView(R.id.btnItemOfferStatus).setEnabled(false);
            helper.setText(R.id.btnItemOfferStatus, getContext().getString(R.string.text_status_complete));
        } else {
            helper.setBackgroundResource(R.id.btnItemOfferStatus, R.drawable.bg_status_attendance_active);
            helper.setTextColor(R.id.btnItemOfferStatus, getContext().getResources().getColor(R.color.colorPrimary));
            helper.getView(R.id.btnItemOfferStatus).setEnabled(true);
            helper.setText(R.id.btnItemOfferStatus, getContext().getString(R.string.text_action_attendance));
        }
        // Re-attached on every bind so the lambda captures this row's current item rather than one
        // from an earlier use of the view.
        helper.getView(R.id.btnItemOfferStatus).setOnClickListener((View v) -> {
            if (ObjectUtils.isNotEmpty(mItemClick)) mItemClick.onItemClick(item);
        });
    }
}

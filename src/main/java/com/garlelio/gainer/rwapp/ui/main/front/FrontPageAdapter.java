/*
 * Binds offers to rows of the front_pages layout: a rounded icon, the title, a formatted cash
 * label that auto-sizes, and zero, one or two description lines shown in one of two layouts chosen
 * by how many descriptions the offer has.
 */
package com.garlelio.gainer.rwapp.ui.main.front;

import android.os.Build;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garlelio.gainer.rwapp.R;

import response.OfferListResponse;

public class FrontPageAdapter extends BaseQuickAdapter<OfferListResponse.Offer, BaseViewHolder> {

    public FrontPageAdapter() {
        super(R.layout.front_pages);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OfferListResponse.Offer item) {

        // The icon is centre-cropped and then given 14 dp rounded corners, with head_icon shown
        // while it loads.
        Glide.with(helper.itemView.getContext()).load(item.iconUrl).placeholder(R.mipmap.head_icon).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(14)))).into((ImageView) helper.getView(R.id.image));
        helper.setText(R.id.adv_title, item.title);
        // The cash value is turned into text and put into the list_cash_value format string.
        helper.setText(R.id.adv_cash, getContext().getString(R.string.list_cash_value, String.valueOf(item.cash)));
        TextView price = helper.getView(R.id.adv_cash);
        // Below API 26 auto-size is set to none through TextViewCompat, so the text keeps its
        // fixed size. From API 26 on it shrinks in 1 sp steps between 8 and 14 sp to fit.
        if (Build.VERSION.SDK_INT < 26) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(price, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
        } else {
            price.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
        }
        // With no descriptions, desc_layout is GONE and two_desc_layout is INVISIBLE, so it still
        // takes up space.
        if (ObjectUtils.isEmpty(item.descriptions)) {
            helper.setGone(R.id.desc_layout, true);
            helper.setVisible(R.id.two_desc_layout, false);
        } else if (item.descriptions.size() == 1) {
            // A single empty description is treated like having none.
            if (ObjectUtils.isEmpty(item.descriptions.get(0))) {
                helper.setGone(R.id.desc_layout, true);
                helper.setVisible(R.id.two_desc_layout, false);
            } else {
                // A single description goes into desc1 inside two_desc_layout, and desc_layout is
                // hidden.
                helper.setGone(R.id.desc_layout, true);
                helper.setGone(R.id.two_desc_layout, false);
                helper.setText(R.id.desc1, item.descriptions.get(0));
            }
        } else {
            // With two or more descriptions only the first two are shown, in desc2 and desc3 of
            // desc_layout; any further entries are ignored.
            helper.setGone(R.id.desc_layout, false);
            helper.setGone(R.id.two_desc_layout, true);
            helper.setText(R.id.desc2, item.descriptions.get(0));
            helper.setText(R.id.desc3, item.descriptions.get(1));
        }

    }
}

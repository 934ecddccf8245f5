/*
 * Shows culture items in a BaseQuickAdapter list using the front_culture layout; convert loads
 * each item's image with Glide and sets its name.
 */
package com.garlelio.gainer.rwapp.ui.main.front;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garlelio.gainer.rwapp.R;

import response.BannerEntryResponse;

public class FrontCultureAdapter extends BaseQuickAdapter<BannerEntryResponse.CultureItem, BaseViewHolder> {

    public FrontCultureAdapter() {
        super(R.layout.front_culture);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BannerEntryResponse.CultureItem item) {
        // ic_money is shown while the image loads; this call has no error drawable set.
        Glide.with(holder.itemView.getContext())
                .load(item.imageUrl)
                .placeholder(R.drawable.ic_money)
                .into((ImageView) holder.getView(R.id.iv_culture));
        holder.setText(R.id.name, item.name);
    }
}

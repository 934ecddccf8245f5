/*
 * Binds banner items to image pages for the youth Banner view: onCreateHolder inflates the
 * front_banner layout, and onBindView loads each item's imageUrl into that layout's ImageView with
 * Glide.
 */
package com.garlelio.gainer.rwapp.ui.main.front;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.garlelio.gainer.rwapp.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

import response.BannerEntryResponse;

public class FrontBannerAdapter extends BannerAdapter<BannerEntryResponse.BannerItem, FrontBannerAdapter.BannerViewHolder> {

    public FrontBannerAdapter(List<BannerEntryResponse.BannerItem> mDatas) {
        super(mDatas);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerEntryResponse.BannerItem data, int position, int size) {
        // The options are rebuilt on each bind. The centre crop runs before the 8 dp rounded
        // corners, so the corners are cut on the cropped frame and not on the original bitmap.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(8)));
        Glide.with(holder.itemView.getContext())
                .load(data.imageUrl)
                .apply(options)
                .placeholder(R.drawable.bg_common)
                .into(holder.image);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // BannerUtils.getView inflates the layout into the parent, giving a page the banner's
        // RecyclerView can reuse.
        return new BannerViewHolder(BannerUtils.getView(parent, R.layout.front_banner));
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            // The ImageView is looked up once per holder, so repeated binds do not call
            // findViewById again.
            image = itemView.findViewById(R.id.banner_image);
        }
    }
}

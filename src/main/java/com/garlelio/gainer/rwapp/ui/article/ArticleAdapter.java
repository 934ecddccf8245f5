/*
 * RecyclerView adapter that puts each string into a text view, hides the update label, and loads a
 * fixed local image with centre crop and rounded corners.
 */
package com.garlelio.gainer.rwapp.ui.article;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garlelio.gainer.rwapp.R;

public class ArticleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ArticleAdapter() {
        super(R.layout.item_article);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String article) {
        holder.setText(R.id.tv_content, article);
        holder.getView(R.id.tv_update).setVisibility(View.GONE);

		//加载图片，以resId形式
		com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
				.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
						new com.bumptech.glide.load.resource.bitmap.RoundedCorners(SizeUtils.dp2px(50.0F)));
		// Both the memory and disk caches are skipped, so the image is decoded again every time a
		// row binds.
		com.bumptech.glide.Glide.with(getContext())
				.load(R.mipmap.default_back).skipMemoryCache(true).apply(options)
				.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
				.into((ImageView) holder.getView(R.id.iv_picture));
    }
}

/*
 * Binds each share-task item to one row of item_share_get_list. The row shows a center-cropped
 * image loaded with Glide, the title, an install-count line, reward text and up to three tag
 * chips. BaseQuickAdapter calls convert for every row it binds. Rows are reused, so convert sets
 * every field each time and hides the tag row when an item has no tags. setTags rebuilds the tag
 * chips from scratch on each bind.
 */
package com.garlelio.gainer.rwapp.ui.shareget;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.utils.CommonUtils;

import java.util.List;

import response.ShareTaskResponse;

public class ShareGetAdapter extends BaseQuickAdapter<ShareTaskResponse.ShareTaskItem, BaseViewHolder> {

    public ShareGetAdapter() {
        super(R.layout.item_share_get_list);
    }

    // Shows at most three non-empty tags, each with its own background
    private void setTags(LinearLayout linearLayout, List<String> types) {
        // Reused rows still hold chips from their previous item, so those are removed before new
        // ones are added.
        linearLayout.removeAllViews();

        int typeCount = 0;
        int size = types.size();
        for (int index = 0; index < size; index++) {
            // typeCount counts only the chips actually added, so empty strings don't use a slot.
            // For example, ["", "A", "B", "C", "D"] yields A, B and C with the 9, 7 and 8
            // backgrounds, and the loop then breaks at D.
            if (typeCount <= 2) {
                if (!TextUtils.isEmpty(types.get(index))) {
                    TextView textView = new TextView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    // The 8dp right margin spaces the chips apart in the row.
                    params.setMargins(0, 0, SizeUtils.dp2px(8.0F), 0);
                    textView.setLayoutParams(params);
                    textView.setIncludeFontPadding(false);
                    textView.setText(types.get(index));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    if (typeCount == 0) {
                        textView.setBackgroundResource(R.drawable.bg_reward_item_list_button_9);
                    } else if (typeCount == 1) {
                        textView.setBackgroundResource(R.drawable.bg_reward_item_list_button_7);
                    } else if (typeCount == 2) {
                        textView.setBackgroundResource(R.drawable.bg_reward_item_list_button_8);
                    }
                    textView.setTextColor(getContext().getResources().getColor(R.color.white));
                    textView.setPadding(SizeUtils.dp2px(7.0F), SizeUtils.dp2px(3.0F),
                            SizeUtils.dp2px(7.0F), SizeUtils.dp2px(3.0F));
                    typeCount++;

                    linearLayout.addView(textView);
                }
            } else {
                break;
            }
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ShareTaskResponse.ShareTaskItem item) {
        // item.offerInfo is dereferenced directly, so it must be non-null for every bound item.
        Glide.with(holder.itemView.getContext())
                .load(item.offerInfo.imageUrl)
                .placeholder(R.drawable.placeholder)
                .apply(new RequestOptions().transform(new CenterCrop()))
                .into((ImageView) holder.getView(R.id.iv_item_share_get_list));
        holder.setText(R.id.tv_title_item_share_get_list, item.title);
        holder.setText(R.id.tv_hot_count, getContext().getString(R.string.tv_installs,
                item.installCount));

        if (ObjectUtils.isNotEmpty(item.payouts) && ObjectUtils.isNotEmpty(item.payouts.get(0))) {
            // The first payout is floored and then converted to a long before formatting, e.g.
            // 1500.9 becomes 1500; with no payout, the fixed reward string is shown instead.
            holder.setText(R.id.tv_reward, CommonUtils.longToText(
                    Double.valueOf(Math.floor(item.payouts.get(0).amount)).longValue()));
        } else {
            holder.setText(R.id.tv_reward, getContext().getString(R.string.str_reward));
        }

        if (ObjectUtils.isNotEmpty(item.tags)) {
            // setGone(false) makes the row visible again in case a reused row had it hidden for a
            // tag-less item.
            holder.setGone(R.id.ll_tag_layout, false);
            setTags((LinearLayout) holder.getView(R.id.ll_tag_layout), item.tags);
        } else {
            holder.setGone(R.id.ll_tag_layout, true);
        }
    }
}

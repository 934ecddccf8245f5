/*
 * Binds each share dashboard item to a row that shows the app image with rounded corners, the
 * title, the update time in local time and a small TableView. The table always has the same
 * four-column header and exactly one data row, and that row is built only from the first element
 * of details. When that first element is missing, the row shows placeholder values instead. Taps
 * on the action view reach the adapter's child click listener.
 */
package com.garlelio.gainer.rwapp.ui.sharedata;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenreria.mediation.max.R;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.TableView;

import response.AppShareTaskDashboardResponse;

public class ShareDataAdapter extends BaseQuickAdapter<AppShareTaskDashboardResponse.ShareItem, BaseViewHolder> {

    public ShareDataAdapter() {
        super(R.layout.item_share_data);
        // Taps on the action button go to the adapter's child click listener, not the item click
        // listener.
        addChildClickViewIds(R.id.tv_action);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AppShareTaskDashboardResponse.ShareItem data) {
        // The load uses the item view's context and shows the placeholder until the image arrives.
        // CenterCrop runs before RoundedCorners, so the 8dp radius (converted to pixels) is cut
        // from the already cropped image and the corners match the view bounds.
        Glide.with(holder.itemView.getContext())
                .load(data.image)
                .placeholder(R.drawable.ic_place_holder_app_icon)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(8.0F))))
                .into((ImageView) holder.getView(R.id.iv_app_icon));

        holder.setText(R.id.tv_title, data.title);
        // updatedAt is stored in UTC, and utcToLocalTime turns it into local time for display.
        holder.setText(R.id.tv_date, CommonUtils.utcToLocalTime(data.updatedAt));

        // Both branches call reset(), add the same header, add one row and call refresh(), so a
        // recycled holder is rebuilt the same way whatever its previous item was. The values go in
        // the order count, source, clicks and amount formatted by longToText. If details is null,
        // empty or starts with an empty element, the row reads "0", "-", "0", "0".
        if (ObjectUtils.isNotEmpty(data.details) && ObjectUtils.isNotEmpty(data.details.get(0))) {
            ((TableView) holder.getView(R.id.tab_invite_friends)).reset()
                    .addHeader(getContext().getString(R.string.err_invite_friends_code),
                            getContext().getString(R.string.share_text_user),
                            getContext().getString(R.string.share_text_closedCtr),
                            getContext().getString(R.string.share_text_clodeCpi))
                    .addRow("" + data.details.get(0).count,
                            data.details.get(0).source,
                            "" + data.details.get(0).clicks,
                            CommonUtils.longToText(data.details.get(0).amount))
                    .refresh();
        } else {
            ((TableView) holder.getView(R.id.tab_invite_friends)).reset()
                    .addHeader(getContext().getString(R.string.err_invite_friends_code),
                            getContext().getString(R.string.share_text_user),
                            getContext().getString(R.string.share_text_closedCtr),
                            getContext().getString(R.string.share_text_clodeCpi))
                    .addRow("0", "-", "0", "0").refresh();
        }
    }
}

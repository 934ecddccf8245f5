/*
 * Shows a list of strings as header cells with their text. The icon and column caption are chosen
 * by the holder's position: 0 gets the clicks icon and caption, 1 the uses icon with the
 * invite-code caption, and 2 the coins icon with the CPI caption. Positions after 2 only get their
 * text set.
 */
package com.garlelio.gainer.rwapp.ui.sharedata;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenreria.mediation.max.R;

public class ShareHeaderAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ShareHeaderAdapter() {
        super(R.layout.item_share_data_header);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String str) {
        // The position comes from the holder, not from the string, so the icon and caption follow
        // the cell's place in the list whatever its text is.
        int pos = holder.getAdapterPosition();

        holder.setText(R.id.tv_func_name, str);
        // These are three independent checks on distinct values, so at most one of them applies to
        // a cell.
        if (pos == 0) {
            holder.setImageResource(R.id.iv_func, R.drawable.ic_share_click);
            holder.setText(R.id.tv_data_column, getContext().getString(R.string.share_text_clicks));
        }

        if (pos == 1) {
            holder.setImageResource(R.id.iv_func, R.drawable.ic_share_uses);
            holder.setText(R.id.tv_data_column, getContext().getString(R.string.err_invite_friends_code));
        }

        if (pos == 2) {
            holder.setImageResource(R.id.iv_func, R.drawable.ic_share_coins);
            holder.setText(R.id.tv_data_column, getContext().getString(R.string.share_text_clodeCpi));
        }
    }
}

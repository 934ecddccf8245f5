/*
 * Binds the option strings of one quiz question in one of two modes, chosen when the adapter is
 * built. In answer mode each option is a text cell, and after a choice the correct row and a wrong
 * pick are recolored and the rows are disabled. In check mode each option has a check image that
 * is raised only on the chosen row. setChooseItem records the choice and rebinds every row so the
 * marks update.
 */
package com.garlelio.gainer.rwapp.ui.novice;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garlelio.gainer.rwapp.R;

import java.util.List;

public class NoviceOptionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Fixed for the life of the adapter. It decides which of the two row layouts is shown.
     */
    private final boolean isShowAnswer;

    private int mCorrectPosition;
    /**
     * Stays false until the first setChooseItem call, so no row is marked before a choice is made.
     */
    private boolean isChoose;
    private int mChoosePosition;

    public NoviceOptionAdapter(boolean isShowAnswer, List<String> data) {
        super(R.layout.item_novice_option, data);
        this.isShowAnswer = isShowAnswer;

    }


    /**
     * notifyDataSetChanged rebinds all rows, because both the newly chosen row and the previously
     * chosen one may need new styling.
     */
    public void setChooseItem(boolean choose, int position, int correctPosition) {
        isChoose = choose;
        mChoosePosition = position;
        mCorrectPosition = correctPosition;
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String text) {
        if (isShowAnswer) {
            holder.setVisible(R.id.tv_txt_choose, true);
            holder.setGone(R.id.ll_text, true);
            holder.setText(R.id.tv_txt_choose, text);
            // The normal look is reapplied on every bind so a recycled row never keeps correct or
            // wrong colors.
            holder.getView(R.id.tv_txt_choose).setBackgroundResource(R.drawable.bg_option_normal);
            holder.setTextColor(R.id.tv_txt_choose, getContext().getResources().getColor(R.color.color_main_text));

            if(isChoose) {
                // A disabled view ignores taps, so once the answer is shown in this mode the rows
                // no longer take new choices.
                holder.itemView.setEnabled(false);

                // The position is found from the option text, so two equal option strings resolve
                // to the first one's position. For example, with correct 2 and chosen 0, row 2
                // turns correct and row 0 turns wrong.
                if(getItemPosition(text) == mCorrectPosition){
                    holder.getView(R.id.tv_txt_choose).setBackgroundResource(R.drawable.bg_option_correct);
                    holder.setTextColor(R.id.tv_txt_choose, getContext().getResources().getColor(R.color.color_accent_text));
                }

                // The extra test keeps a correct pick from being repainted as wrong after the
                // correct styling above.
                if(getItemPosition(text) == mChoosePosition && mChoosePosition != mCorrectPosition){
                    holder.getView(R.id.tv_txt_choose).setBackgroundResource(R.drawable.bg_option_wrong);
                    holder.setTextColor(R.id.tv_txt_choose, getContext().getResources().getColor(R.color.color_wrong_text));
                }

            }
        } else {
            holder.setGone(R.id.tv_txt_choose, true);
            holder.setVisible(R.id.ll_text, true);
            holder.setText(R.id.tv_check_txt, text);
            ((ImageView)holder.getView(R.id.iv_check)).setImageLevel(0);
            // Every row is first reset to image level 0, and only the chosen row gets level 1.
            // Rows stay enabled in this mode, so the choice can change.
            if(isChoose) {
                if(getItemPosition(text) == mChoosePosition)
                    ((ImageView)holder.getView(R.id.iv_check)).setImageLevel(1);
            }

        }

    }
}

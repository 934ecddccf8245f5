/*
 * Binds each survey question card in a stacked list. Each bind sets the question text and labels
 * the button "submit" on the last card and "next question" on the others. It gives the card a
 * fresh NoviceOptionAdapter for its options and a fresh selection holder shared by the option tap
 * and button listeners. On the button it builds a "question:option:index;" string and reports it
 * through ItemClickListener as type 1 for the last card or type 2 otherwise. Nothing is reported
 * until an option is chosen.
 */
package com.garlelio.gainer.rwapp.ui.novice;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.model.reponse.AttendanceResponse;

import java.util.concurrent.atomic.AtomicInteger;

public class NoviceTaskAdapter extends BaseQuickAdapter<AttendanceResponse.QuestionData, BaseViewHolder> {

    private ItemClickListener mItemClick;

    public NoviceTaskAdapter() {
        super(R.layout.item_novice_task);
    }

    public void setClick(ItemClickListener c) {
        mItemClick = c;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AttendanceResponse.QuestionData questionData) {
        holder.setText(R.id.tv_novice_question, questionData.question);

        // The last card is the one whose position plus one equals the count. With 3 questions,
        // position 2 gets "submit".
        if (getItemCount() == getItemPosition(questionData) + 1) {
            holder.setText(R.id.tv_novice_submit, getContext().getString(R.string.text_submit));
        } else {
            holder.setText(R.id.tv_novice_submit, getContext().getString(R.string.text_next_question));
        }

        // Works as a mutable holder that both listeners can capture, with -1 meaning no choice. It
        // is created on each bind, so rebinding a card clears the choice.
        final AtomicInteger chosen = new AtomicInteger(-1);
        // A new option adapter per bind also drops any earlier highlight when the card is rebound.
        final NoviceOptionAdapter adapter = new NoviceOptionAdapter(questionData.isShowAnswer(), questionData.options);

        ((RecyclerView) holder.getView(R.id.rv_novice)).setAdapter(adapter);
        ((RecyclerView) holder.getView(R.id.rv_novice)).setLayoutManager(new LinearLayoutManager(getContext()));
        // Each tap replaces the stored choice. correctAnswer is passed so answer mode can color
        // the rows.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            chosen.set(position);
            adapter.setChooseItem(true, position, questionData.correctAnswer);
        });

        // The debouncing listener ignores rapid repeat taps, which would otherwise report the same
        // card twice.
        holder.getView(R.id.tv_novice_submit).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (mItemClick != null) {
                    // Tapping with nothing chosen does nothing and shows no message.
                    if(chosen.get() < 0) return;

                    // Choosing index 1, "18-25", for the question "Age?" builds "Age?:18-25:1;".
                    String contents = "";
                    contents += questionData.question;
                    contents += ":";
                    contents += questionData.options.get(chosen.get());
                    contents += ":";
                    contents += chosen.get() +";";

                    // Uses the same last-card test as the button label, so "submit" always reports
                    // type 1.
                    if (getItemCount() == getItemPosition(questionData) + 1) {
                        mItemClick.onItemClick(1, contents);
                    } else {
                        mItemClick.onItemClick(2, contents);
                    }
                }
            }
        });


    }


    /**
     * The receiver gets type 1 for the final card and type 2 for every other card, together with
     * that card's answer string.
     */
    public interface ItemClickListener {
        void onItemClick(int type, String contents);
    }

}

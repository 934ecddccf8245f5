/*
 * Runs a new-user survey from an AttendanceData passed in the "extra_novice_question" extra, and
 * closes at once when it has no questions. Questions are shown as a card stack. A "next" answer
 * swipes the top card left, advances the n/max progress and appends the answer text to mContents.
 * The last card's answer is added only for the submit call, which goes through the view model and
 * closes the screen only on a true result. mContents, mProgress and the layout manager are shared
 * between the card click handler and the submit path.
 */
package com.garlelio.gainer.rwapp.ui.novice;

import android.content.res.ColorStateList;
import android.view.animation.AccelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.blankj.utilcode.util.ObjectUtils;
import com.garlelio.gainer.basemvvm.BaseActivity;
import com.garlelio.gainer.rwapp.BR;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityNoviceTaskBinding;
import com.garlelio.gainer.rwapp.model.reponse.AttendanceResponse;
import com.garlelio.gainer.rwapp.utils.CommonUtils;
import com.garlelio.gainer.rwapp.view.stack.StackLayoutManager;
import com.garlelio.gainer.rwapp.view.stack.outernal.Direction;
import com.garlelio.gainer.rwapp.view.stack.outernal.Duration;

import swipe.SwipeAnimationSetting;

import java.util.List;

import util.AppContext;

public class NoviceTaskActivity extends BaseActivity<ActivityNoviceTaskBinding, NoviceTaskViewModel> {

    private StackLayoutManager mManager;
    private List<AttendanceResponse.QuestionData> mQuestions;
    private SwipeAnimationSetting mSetting;

    /**
     * Collects the answers of the cards passed so far, one "question:option:index;" piece per card
     * in swipe order.
     */
    private String mContents = "";

    /**
     * Holds the 1-based number of the card on screen, shown against mProgressMax, which is the
     * number of questions.
     */
    private int mProgress;
    private int mProgressMax;

    private long mOfferId;
    private String mLink;


    private void initialize() {

        // Built once and applied before each swipe: the card leaves to the left at normal speed
        // while accelerating.
        mSetting = new SwipeAnimationSetting.SwipeSettingBuilder()
                .setDirection(Direction.Left)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(new AccelerateInterpolator())
                .build();
        NoviceTaskAdapter adapter = new NoviceTaskAdapter();
        adapter.setClick((type, contents) -> {
            // The adapter sends type 2 for every card but the last and type 1 for the last card.
            if (type == 2) {
                mManager.setSwipeAnimationSetting(mSetting);
                mBinding.srvQuestion.swipe();
                // The pre-increment moves the count to the next card, so 3 questions show 1/3,
                // then 2/3, then 3/3. The guard keeps the display from passing the maximum.
                if(++mProgress <= mProgressMax) {
                    setNoviceProgress(mProgress);
                }
                mContents += contents;
            }
            if (type == 1) {
                // The last answer is added only for this call and then removed. A failed submit
                // can then be retried without the last answer being appended twice. For example,
                // "Q1:A:0;Q2:B:1;" is sent and mContents goes back to "Q1:A:0;". Strings are
                // immutable, so the value handed to the view model is unaffected.
                String answered = mContents;
                mContents += contents;
                postTask();
                mContents = answered;
            }
        });

        // The click handler above uses mManager only when a card is tapped, which happens after
        // this assignment.
        mManager = new StackLayoutManager();
        mBinding.srvQuestion.setLayoutManager(mManager);
        mBinding.srvQuestion.setAdapter(adapter);
        adapter.setNewInstance(mQuestions);
        // Turning off change animations makes a rebound card redraw in place instead of
        // crossfading.
        if (mBinding.srvQuestion.getItemAnimator() instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) mBinding.srvQuestion.getItemAnimator()).setSupportsChangeAnimations(false);
        }

    }

    private void postTask() {
        mViewModel.submitAndPost(mOfferId, mContents, mLink, isNovice -> {
            // The null check guards the unboxing. Only true logs the completion event and closes
            // the screen, so false leaves the survey open for another try.
            if(ObjectUtils.isNotEmpty(isNovice) && isNovice) {
                CommonUtils.trackEvent("newuser_survey_complete", Boolean.TRUE);
                finish();
            }
        });
    }

    private void setNoviceProgress(int progress) {
        mBinding.pbProgress.setProgress(progress);
        // Shows text such as "2/5".
        mBinding.tvProgress.setText(String.format("%s/%s", progress, mProgressMax));
    }


    @Override
    public void onInitData() {
        super.onInitData();
        try {
            // A failure to tint the back button is only logged and does not stop setup.
            mBinding.titleBar.getLeftImageButton().setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(AppContext.getContext(), R.color.color_accent_text)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AttendanceResponse.AttendanceData data = (AttendanceResponse.AttendanceData) getIntent().getSerializableExtra("extra_novice_question");

        // The extra is expected to hold an AttendanceData whose novices list holds the questions.
        mQuestions = data.novices;

        // 是否为空
        if(ObjectUtils.isEmpty(mQuestions)) {
            // Closes before any progress or adapter setup, and the return keeps initialize from
            // running with no questions.
            finish();
            return;
        }

        mOfferId = data.id;
        mLink = data.link;

        mProgressMax = mQuestions.size();
        // Starts at 1 because the first card is already on screen.
        mProgress = 1;
        mBinding.pbProgress.setMax(mProgressMax);
        setNoviceProgress(mProgress);
        initialize();
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_novice_task;
    }

    @Override
    public void onInitObservable() {
        super.onInitObservable();

        mBinding.titleBar.setListener((view, type, title) -> {
            // Types 1 and 2 both close the screen without submitting anything.
            switch (type) {
                case 1:
                case 2: {
                    finish();
                    break;
                }
            }

        });
    }


}

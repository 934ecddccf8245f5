package guide;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.view.guide.GuideHelper;

/** The card of the guide's first step (front page); a tap on it closes the guide. */
public class GuideComponent {
    private GuideHelper guide;

    public void setGuide(GuideHelper guide) {
        this.guide = guide;
    }

    protected int getLayoutId() {
        return R.layout.layout_guide_step1;
    }

    public View getView(LayoutInflater inflater) {
        View view = DataBindingUtil.inflate(inflater, getLayoutId(), null, false).getRoot();
        view.setOnClickListener(v -> {
            if (guide != null) {
                guide.dismiss();
            }
        });
        return view;
    }
}

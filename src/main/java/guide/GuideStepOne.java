package guide;

import com.garlelio.gainer.rwapp.R;

/** The card of the guide's second step (personal page, first target). */
public class GuideStepOne extends GuideComponent {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_guide_step2;
    }
}

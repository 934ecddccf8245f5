package guide;

import com.garlelio.gainer.rwapp.R;

/** The card of the guide's last step (personal page, withdraw). */
public class GuideStepTwo extends GuideComponent {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_guide_step3;
    }
}

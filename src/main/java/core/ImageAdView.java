package core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fenreria.sdk.AdAsset;
import com.fenreria.sdk.Callback;
import com.fenreria.sdk.Cancellable;
import com.fenreria.sdk.LoaderFactory;

/**
 * An ad image, loaded when set. An impression that ends stops a load still running; one that
 * starts loads the image again if it is not shown.
 */
public class ImageAdView extends ImageView {
    private AdAsset.Image image;
    private Cancellable request;

    private final Callback<Drawable> done = new Callback<Drawable>() {
        @Override
        public void onSuccess(Drawable drawable) {
            request = null;
        }

        @Override
        public void onFinish() {
            request = null;
        }
    };

    public ImageAdView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImage(AdAsset.Image image) {
        this.image = image;
        onImpressionEnd();
        setImageDrawable(null);
        onImpressionStart();
    }

    public void onImpressionStart() {
        if (image != null && request == null && getDrawable() == null) {
            request = LoaderFactory.createLoader(getContext()).load(image.getUrl()).setListener(done).into(this);
        }
    }

    public void onImpressionEnd() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}

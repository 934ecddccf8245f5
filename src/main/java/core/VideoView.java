/*
 * Wraps a platform video player with a call-to-action label stacked over it in a frame. The player
 * gets its source when the view is built. Playback follows the impression callbacks, starting when
 * the impression starts and pausing when it ends. One click listener serves both the video and the
 * label.
 */
package core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenreria.sdk.AdAsset;

/**
 * The ad's video, playing while its impression lasts, with the call-to-action button over it.
 */
public class VideoView extends FrameLayout {
    private final android.widget.VideoView player;
    private final TextView ctaView;

    public VideoView(Context context, AdAsset.Video video, AdAsset.Button cta, String placement, String source) {
        super(context);
        player = new android.widget.VideoView(context);
        player.setVideoURI(Uri.parse(video.getUrl()));
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        ctaView = new TextView(context);
        ctaView.setText(cta == null ? null : cta.getText());
        // The label is hidden when there is no button or its text is null or empty, so no blank
        // tap target sits over the video.
        ctaView.setVisibility(cta == null || TextUtils.isEmpty(cta.getText()) ? GONE : VISIBLE);
        addView(ctaView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setClickListener(OnClickListener listener) {
        player.setOnClickListener(listener);
        ctaView.setOnClickListener(listener);
    }

    public void onImpressionStart() {
        player.start();
    }

    public void onImpressionEnd() {
        player.pause();
    }
}

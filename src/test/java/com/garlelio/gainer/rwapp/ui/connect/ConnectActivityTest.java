/*
 * Tests the feedback screen. The submit text in the title bar is enabled only when both content
 * and contact are filled. An image picked through a simulated activity result is shown, and a
 * submit ends by finishing the screen. Each test starts the StandIn server before building the
 * activity and stops it afterwards.
 */
package com.garlelio.gainer.rwapp.ui.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.garlelio.gainer.rwapp.ui.StandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {
    private ConnectActivity screen;
    private TextView submit;

    @Before
    public void open() throws Exception {
        StandIn.start();
        // The activity is built after StandIn.start so that its requests reach the local server.
        screen = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        submit = screen.mBinding.ctBar.getRightTextView();
    }

    @After
    public void stop() {
        StandIn.server.stop(0);
    }

    @Test
    public void feedbackWithAPickedImageIsSent() throws Exception {
        screen.mBinding.etContent.setText("The wheel froze");
        screen.mBinding.etContact.setText("ann@example.com");
        pickImage();
        assertEquals(View.VISIBLE, screen.mBinding.ivPhoto.getVisibility());
        submit.performClick();
        // Success is judged only by the screen finishing after the send.
        StandIn.await(screen::isFinishing);
    }

    @Test
    public void aRemovedPhotoIsNotUploaded() throws Exception {
        AtomicInteger uploads = new AtomicInteger();
        // This handler counts every upload and answers 500, so any upload that was attempted would
        // both show in the count and fail.
        StandIn.server.createContext("/api/post/upload_file", ex -> {
            uploads.incrementAndGet();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        screen.mBinding.etContent.setText("The wheel froze");
        screen.mBinding.etContact.setText("ann@example.com");
        pickImage();
        // The close icon removes the picked photo before the submit.
        screen.mBinding.ivClose.performClick();
        submit.performClick();
        // Submit becomes clickable again once the request is done. The upload route is removed
        // before the checks so that it does not stay on the shared server.
        StandIn.await(submit::isClickable);
        StandIn.server.removeContext("/api/post/upload_file");
        assertEquals(0, uploads.get());
        assertTrue(screen.isFinishing());
    }

    private void pickImage() throws Exception {
        // Clicking the empty frame starts the picker. A 40×30 JPEG at quality 90 is then written
        // to the cache directory, and its file Uri is returned as an OK result.
        screen.mBinding.flEmpty.performClick();
        File image = new File(screen.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // If the click started nothing for a result, this is null and the test fails here.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @Test
    public void submitWaitsForContentAndContact() {
        screen.mBinding.etContact.setText("ann@example.com");
        // Contact alone leaves submit disabled, adding content enables it, and clearing content
        // disables it again. The state is therefore worked out again on each text change.
        assertFalse(submit.isEnabled());
        screen.mBinding.etContent.setText("The wheel froze");
        assertTrue(submit.isEnabled());
        screen.mBinding.etContent.setText("");
        assertFalse(submit.isEnabled());
    }
}

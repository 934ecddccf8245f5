/*
 * Shows two of the app's popups on a bare activity and reads them back from Robolectric's latest
 * popup window. The permission rationale popup reports the user's button choice to a callback, and
 * the invite-code popup colours the bound code inside its message.
 */
package com.garlelio.gainer.rwapp.view.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.garlelio.gainer.rwapp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reward.AppState;
import app.reward.PermissionHelper;
import util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // Both helpers are initialised with the application before any popup is built.
        AppContext.init(app);
        Utils.init(app);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Runs pending main-looper work first, since a popup can be shown from a posted task, then
     * finds the view by id in the most recent window.
     */
    private TextView shown(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        return window.getContentView().findViewById(id);
    }

    @Test
    public void permissionRationaleIsAnsweredByTheChoiceTheNormalPopupReports() {
        List<Boolean> again = new ArrayList<>();
        // Each call opens a new popup, so each click lands on the window that call showed; tv_no
        // must report false and tv_yes true, in that order.
        PermissionHelper.getInstance().showRationalePopup(again::add);
        shown(R.id.tv_no).performClick();
        PermissionHelper.getInstance().showRationalePopup(again::add);
        shown(R.id.tv_yes).performClick();
        assertEquals(List.of(false, true), again);
    }

    @Test
    public void inviteCodePopupHighlightsTheBoundCode() {
        // The popup reads the code from this static field when it builds its message.
        AppState.boundInviteCode = "AB12CD";
        new InviteCodePopup(activity).showPopupWindow();
        Spanned text = (Spanned) shown(R.id.tv_msg).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // The code's span is taken to be the last ForegroundColorSpan in the text.
        ForegroundColorSpan code = spans[spans.length - 1];
        assertEquals("AB12CD", text.subSequence(text.getSpanStart(code), text.getSpanEnd(code)).toString());
        assertEquals(ContextCompat.getColor(app, R.color.colorF9AC08), code.getForegroundColor());
    }
}

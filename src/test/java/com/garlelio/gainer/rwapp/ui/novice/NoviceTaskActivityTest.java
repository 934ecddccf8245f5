/*
 * Runs the novice survey in NoviceTaskActivity. The survey is the daily task whose link is
 * "question"; it is passed in as an extra and shown as a stack of question cards. Answering both
 * cards should finish the screen and leave the offer's status as "complete" when the tasks are
 * fetched again. Submitting a card with no option picked keeps progress at 1/2. Cards and options
 * are reached through RecyclerView view holders, so the main looper is idled before each lookup to
 * let them bind.
 */
package com.garlelio.gainer.rwapp.ui.novice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.model.reponse.AttendanceResponse;
import com.garlelio.gainer.rwapp.ui.main.MainTabsTestSupport;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import network.ApiClient;
import network.ApiService;
import request.PjRequest;

@RunWith(RobolectricTestRunner.class)
public class NoviceTaskActivityTest {
    private HttpServer server;
    private NoviceTaskActivity screen;
    private RecyclerView stack;

    @Before
    public void openSurvey() throws Exception {
        server = MainTabsTestSupport.startBackend();
        MainTabsTestSupport.login("novice");
        Intent intent = new Intent().putExtra("extra_novice_question", survey());
        screen = Robolectric.buildActivity(NoviceTaskActivity.class, intent).setup().get();
        stack = screen.findViewById(R.id.srv_question);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void theAnswersAreSubmittedAndTheSurveyOfferIsDone() throws Exception {
        answer(0, 1);
        // After the first answer, progress moves from 1/2 to 2/2.
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.tv_progress)).getText().toString());
        answer(1, 2);
        MainTabsTestSupport.await(screen::isFinishing);
        // survey() fetches the daily tasks again, so this reads the status the backend now holds
        // rather than the copy passed to the screen.
        assertEquals("complete", survey().status);
    }

    @Test
    public void aCardWithNoOptionPickedIsNotSubmitted() {
        card(0).findViewById(R.id.tv_novice_submit).performClick();
        // Idling two seconds of main-looper time lets any delayed step after the tap run before
        // progress is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1/2", ((TextView) screen.findViewById(R.id.tv_progress)).getText().toString());
    }

    private void answer(int card, int option) {
        RecyclerView options = card(card).findViewById(R.id.rv_novice);
        // option is an adapter position in the card's option list, and clicking that row's
        // itemView acts as the user's pick.
        options.findViewHolderForAdapterPosition(option).itemView.performClick();
        card(card).findViewById(R.id.tv_novice_submit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private View card(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // is why the looper is idled first.
        return stack.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AttendanceResponse.AttendanceData survey() {
        for (AttendanceResponse.AttendanceData offer : ApiClient.getApiClient().createService(ApiService.class)
                .getDailyTasks(new PjRequest()).blockingFirst().offers) {
            if ("question".equals(offer.link)) return offer;
        }
        // Fails the test when no daily task has the link "question".
        throw new AssertionError("no survey offer");
    }
}

/*
 * Checks that rows on the settings and profile screens open the right screens. Each click must
 * start the expected activity, and that activity must then build from the intent it received. No
 * backend is started here; only AppContext is initialised.
 */
package com.garlelio.gainer.rwapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.ui.article.ArticleActivity;
import com.garlelio.gainer.rwapp.ui.information.PersonalInformationActivity;
import com.garlelio.gainer.rwapp.ui.message.MessageActivity;
import com.garlelio.gainer.rwapp.ui.scene.SceneActivity;
import com.garlelio.gainer.rwapp.ui.search.SearchActivity;
import com.garlelio.gainer.rwapp.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void rowsOfTheSettingsAndProfileOpenMessagesSearchArticlesAndScenes() {
        // Only AppContext is set up here, since this test never calls StandIn.start.
        AppContext.init(RuntimeEnvironment.getApplication());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        opens(settings, R.id.tv_messages, MessageActivity.class);
        opens(settings, R.id.tv_search, SearchActivity.class);
        PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        opens(profile, R.id.tv_articles, ArticleActivity.class);
        opens(profile, R.id.tv_scenes, SceneActivity.class);
    }

    /** The row starts the screen, and the screen opens. */
    private static void opens(Activity screen, int row, Class<? extends Activity> target) {
        screen.findViewById(row).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(target, next).setup();
    }
}

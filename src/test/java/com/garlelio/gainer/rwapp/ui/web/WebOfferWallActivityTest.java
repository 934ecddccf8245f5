package com.garlelio.gainer.rwapp.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.Utils;
import com.garlelio.gainer.rwapp.R;
import com.garlelio.gainer.rwapp.databinding.ActivityWebOfferWallBindingImpl;
import com.garlelio.gainer.rwapp.ui.web.offerwall.WebOfferWallActivity;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import util.AppContext;
import web.OfferWallManager;

@RunWith(RobolectricTestRunner.class)
public class WebOfferWallActivityTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Utils.init(app);
        Field mapper = DataBindingUtil.class.getDeclaredField("sMapper");
        mapper.setAccessible(true);
        ((MergedDataBinderMapper) mapper.get(null)).addMapper(new com.chad.library.DataBinderMapperImpl() {
            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent c, View view, int layoutId) {
                return layoutId == R.layout.activity_web_offer_wall ? new ActivityWebOfferWallBindingImpl(c, view) : null;
            }
        });
    }

    /** What a page does: post a message to the named bridge interface. */
    static void post(ShadowWebView web, String bridge, String message) throws Exception {
        Object js = web.getJavascriptInterface(bridge);
        Method jsbridge = js.getClass().getMethod("jsbridge", String.class);
        jsbridge.setAccessible(true);
        jsbridge.invoke(js, message);
    }

    @Test
    public void theOfferWallOpensOnItsLinkAndItsPageGetsItsParamsOrAnError() throws Exception {
        OfferWallManager wall = OfferWallManager.getInstance();
        wall.setLink("https://wall.example/offerwall?userId=7");
        wall.setTitle("Tasks");
        JsonObject params = new JsonObject();
        params.addProperty("userId", "7");
        wall.setParams(params);
        WebOfferWallActivity activity = Robolectric.buildActivity(WebOfferWallActivity.class,
                wall.createIntent(RuntimeEnvironment.getApplication(), Map.of("showmodalid", "42"))).setup().get();
        assertEquals("Tasks", activity.mBinding.titleBar.getCenterTextView().getText().toString());
        ShadowWebView web = shadowOf(activity.mWebView);
        String page = web.getLastLoadedUrl();
        assertEquals("https://wall.example/offerwall?userId=7&showmodalid=42", page);

        post(web, "XbOffWallJsBridge", "{\"method\":\"environment\",\"callback\":\"cb\"}");
        assertEquals("javascript:cb('{\"ret\":0,\"msg\":\"\",\"params\":{\"userId\":\"7\"}}')", web.getLastLoadedUrl());
        activity.mWebView.loadUrl(page);
        post(web, "XbOffWallJsBridge", "{\"method\":\"share\",\"callback\":\"cb\"}");
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:cb('{\"ret\":10,\"msg\":\"method not found.\""));
    }
}

package request;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import app.reward.RewardsPrefs;

/**
 * The common body: who asks. Built off the main thread, it reads the stored user itself: the login
 * uid with its token, or the registration uid while no one is logged in.
 */
public class PjRequest {
    public long uid;
    public String loginToken;
    public String product;
    public String version = "1.3.1";

    public PjRequest() {
        SPUtils prefs = RewardsPrefs.getRewardsPrefs();
        loginToken = prefs.getString("sp_user_token");
        uid = prefs.getLong(TextUtils.isEmpty(loginToken) ? "sp_user_uid_register" : "sp_user_uid_login", 0L);
        product = prefs.getString("sp_user_product");
    }
}

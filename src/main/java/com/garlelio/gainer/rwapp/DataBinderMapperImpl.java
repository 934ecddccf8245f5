/*
 * Maps Android layout resource ids to the data-binding classes for this module's thirty-six
 * layouts, and resolves view tags and binding-variable ids back to layouts and names. A layout id
 * first passes through INTERNAL_LAYOUT_ID_LOOKUP, which turns it into a small local number from 1
 * to 36. getDataBinder then switches on that number, checks the root view's tag and constructs the
 * matching binding class. InnerLayoutIdLookup answers the reverse question, from tag string to
 * layout id, and InnerBrLookup turns binding-variable ids into names. The three tables and the
 * switch must stay in step: a layout added to one but not the others is either never bound or
 * rejected by its tag check.
 */
package com.garlelio.gainer.rwapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlelio.gainer.rwapp.databinding.ActivityArticleBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityBaseBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityBindMobileBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityChangeNicknameBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityConnectBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityLoginBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityMainBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityMessageBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityMissionRecordBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityNoviceTaskBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityPersonalInformationBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivitySceneBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivitySearchBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivitySettingBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityShareDataBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityShareDetailBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityShareGetBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityWebBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityWebNormalBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityWebOfferWallBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityWebPopBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityWebShareBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityWebWheelBindingImpl;
import com.garlelio.gainer.rwapp.databinding.ActivityWelcomeBindingImpl;
import com.garlelio.gainer.rwapp.databinding.FragmentBaseBindingImpl;
import com.garlelio.gainer.rwapp.databinding.FragmentMainAttendanceBindingImpl;
import com.garlelio.gainer.rwapp.databinding.FragmentMainFrontPage1BindingImpl;
import com.garlelio.gainer.rwapp.databinding.FragmentMainFrontPageBindingImpl;
import com.garlelio.gainer.rwapp.databinding.FragmentMainGameBindingImpl;
import com.garlelio.gainer.rwapp.databinding.FragmentMainPersonalBindingImpl;
import com.garlelio.gainer.rwapp.databinding.FragmentMissionDoingBindingImpl;
import com.garlelio.gainer.rwapp.databinding.FragmentMissionDoneBindingImpl;
import com.garlelio.gainer.rwapp.databinding.LayoutAccountInfoBindingImpl;
import com.garlelio.gainer.rwapp.databinding.LayoutGuideStep1BindingImpl;
import com.garlelio.gainer.rwapp.databinding.LayoutGuideStep2BindingImpl;
import com.garlelio.gainer.rwapp.databinding.LayoutGuideStep3BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Module-level mapper for the data-binding runtime; it builds bindings only for layouts in its own
 * tables and names other mappers through collectDependencies for the rest.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 and run consecutively to 36. Zero is kept free because
   * SparseIntArray.get returns 0 for a missing key, which getDataBinder treats as a layout this
   * mapper does not know.
   */
  private static final int LAYOUT_ACTIVITYARTICLE = 1;

  private static final int LAYOUT_ACTIVITYBASE = 2;

  private static final int LAYOUT_ACTIVITYBINDMOBILE = 3;

  private static final int LAYOUT_ACTIVITYCHANGENICKNAME = 4;

  private static final int LAYOUT_ACTIVITYCONNECT = 5;

  private static final int LAYOUT_ACTIVITYLOGIN = 6;

  private static final int LAYOUT_ACTIVITYMAIN = 7;

  private static final int LAYOUT_ACTIVITYMESSAGE = 8;

  private static final int LAYOUT_ACTIVITYMISSIONRECORD = 9;

  private static final int LAYOUT_ACTIVITYNOVICETASK = 10;

  private static final int LAYOUT_ACTIVITYPERSONALINFORMATION = 11;

  private static final int LAYOUT_ACTIVITYSCENE = 12;

  private static final int LAYOUT_ACTIVITYSEARCH = 13;

  private static final int LAYOUT_ACTIVITYSETTING = 14;

  private static final int LAYOUT_ACTIVITYSHAREDATA = 15;

  private static final int LAYOUT_ACTIVITYSHAREDETAIL = 16;

  private static final int LAYOUT_ACTIVITYSHAREGET = 17;

  private static final int LAYOUT_ACTIVITYWEB = 18;

  private static final int LAYOUT_ACTIVITYWEBNORMAL = 19;

  private static final int LAYOUT_ACTIVITYWEBOFFERWALL = 20;

  private static final int LAYOUT_ACTIVITYWEBPOP = 21;

  private static final int LAYOUT_ACTIVITYWEBSHARE = 22;

  private static final int LAYOUT_ACTIVITYWEBWHEEL = 23;

  /**
   * ACTIVITYWELCOME closes the activity_ group at 24; the fragment_ layouts follow from 25 and the
   * layout_ group from 33. Any new constant must take an unused positive value so the switch cases
   * stay distinct.
   */
  private static final int LAYOUT_ACTIVITYWELCOME = 24;

  private static final int LAYOUT_FRAGMENTBASE = 25;

  private static final int LAYOUT_FRAGMENTMAINATTENDANCE = 26;

  private static final int LAYOUT_FRAGMENTMAINFRONTPAGE = 27;

  private static final int LAYOUT_FRAGMENTMAINFRONTPAGE1 = 28;

  private static final int LAYOUT_FRAGMENTMAINGAME = 29;

  private static final int LAYOUT_FRAGMENTMAINPERSONAL = 30;

  private static final int LAYOUT_FRAGMENTMISSIONDOING = 31;

  private static final int LAYOUT_FRAGMENTMISSIONDONE = 32;

  private static final int LAYOUT_LAYOUTACCOUNTINFO = 33;

  private static final int LAYOUT_LAYOUTGUIDESTEP1 = 34;

  private static final int LAYOUT_LAYOUTGUIDESTEP2 = 35;

  /**
   * Last and highest local number; the lookup below is sized for this count of 36 entries, though
   * SparseIntArray grows if more are put.
   */
  private static final int LAYOUT_LAYOUTGUIDESTEP3 = 36;

  /**
   * Keyed by R.layout resource id and valued by the local number above; it is filled once in the
   * static block when the class loads and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

  static {
    // Example: R.layout.activity_login is stored against 6, so a later getDataBinder call with
    // that resource id switches to the LAYOUT_ACTIVITYLOGIN case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_article, LAYOUT_ACTIVITYARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bind_mobile, LAYOUT_ACTIVITYBINDMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_nickname, LAYOUT_ACTIVITYCHANGENICKNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_connect, LAYOUT_ACTIVITYCONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message, LAYOUT_ACTIVITYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mission_record, LAYOUT_ACTIVITYMISSIONRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_novice_task, LAYOUT_ACTIVITYNOVICETASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personal_information, LAYOUT_ACTIVITYPERSONALINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scene, LAYOUT_ACTIVITYSCENE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_data, LAYOUT_ACTIVITYSHAREDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_detail, LAYOUT_ACTIVITYSHAREDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_get, LAYOUT_ACTIVITYSHAREGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_normal, LAYOUT_ACTIVITYWEBNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_offer_wall, LAYOUT_ACTIVITYWEBOFFERWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_pop, LAYOUT_ACTIVITYWEBPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_share, LAYOUT_ACTIVITYWEBSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_wheel, LAYOUT_ACTIVITYWEBWHEEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base, LAYOUT_FRAGMENTBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_attendance, LAYOUT_FRAGMENTMAINATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_front_page, LAYOUT_FRAGMENTMAINFRONTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_front_page1, LAYOUT_FRAGMENTMAINFRONTPAGE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_game, LAYOUT_FRAGMENTMAINGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_personal, LAYOUT_FRAGMENTMAINPERSONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mission_doing, LAYOUT_FRAGMENTMISSIONDOING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mission_done, LAYOUT_FRAGMENTMISSIONDONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_account_info, LAYOUT_LAYOUTACCOUNTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_guide_step1, LAYOUT_LAYOUTGUIDESTEP1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_guide_step2, LAYOUT_LAYOUTGUIDESTEP2);
    // Guide steps 1 to 3 take the last three local numbers, 34 to 36, completing the table; a
    // layout left out here falls through getDataBinder to null even if its binding class and tag
    // entry exist.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_guide_step3, LAYOUT_LAYOUTGUIDESTEP3);
  }

  /**
   * Returns the mappers for other modules and libraries whose layouts this app may use; the
   * data-binding runtime consults them for layout ids this mapper does not recognise.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below; a fresh list and fresh mapper instances
    // are built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The data-binding library's own base-adapters mapper comes first, followed by an adapter
    // library's mapper and the basemvvm module's mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.garlelio.gainer.basemvvm.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view: translate layoutId to a local number, return null
   * when it is unknown, insist the view carries a tag, then let the matching case compare that tag
   * with its expected string and construct the binding class. A known layout therefore either
   * yields a binding or throws; only an unknown layout gives null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 when layoutId was never put, for example a layout owned by a
    // dependency mapper, and the next test turns that into a null result.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of unknown layouts are not
      // required to carry one.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched, so it fails with a
      // RuntimeException rather than returning null for another mapper to try.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every constant from 1 to 36 has a case and every case either returns or throws, so no
      // value that passed the > 0 test reaches the return null below.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYARTICLE: {
          // The expected tag is the layout path plus a _0 suffix and equals the key stored for the
          // same layout in InnerLayoutIdLookup; equals is called on the literal, so a tag of
          // another type simply fails the match.
          if ("layout/activity_article_0".equals(tag)) {
            return new ActivityArticleBindingImpl(component, view);
          }
          // Any other tag, such as the tag string of a different layout, ends in
          // IllegalArgumentException whose message includes the received tag so the mismatched
          // view can be found.
          throw new IllegalArgumentException("The tag for activity_article is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASE: {
          if ("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBINDMOBILE: {
          if ("layout/activity_bind_mobile_0".equals(tag)) {
            return new ActivityBindMobileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_mobile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGENICKNAME: {
          if ("layout/activity_change_nickname_0".equals(tag)) {
            return new ActivityChangeNicknameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_nickname is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONNECT: {
          if ("layout/activity_connect_0".equals(tag)) {
            return new ActivityConnectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_connect is invalid. Received: " + tag);
        }
        // Worked case: layoutId R.layout.activity_login maps to 6 and lands here; a root tagged
        // "layout/activity_login_0" gives ActivityLoginBindingImpl, while one tagged
        // "layout/activity_main_0" throws.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGE: {
          if ("layout/activity_message_0".equals(tag)) {
            return new ActivityMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMISSIONRECORD: {
          if ("layout/activity_mission_record_0".equals(tag)) {
            return new ActivityMissionRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mission_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOVICETASK: {
          if ("layout/activity_novice_task_0".equals(tag)) {
            return new ActivityNoviceTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_novice_task is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONALINFORMATION: {
          if ("layout/activity_personal_information_0".equals(tag)) {
            return new ActivityPersonalInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_personal_information is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCENE: {
          if ("layout/activity_scene_0".equals(tag)) {
            return new ActivitySceneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scene is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREDATA: {
          if ("layout/activity_share_data_0".equals(tag)) {
            return new ActivityShareDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREDETAIL: {
          if ("layout/activity_share_detail_0".equals(tag)) {
            return new ActivityShareDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREGET: {
          if ("layout/activity_share_get_0".equals(tag)) {
            return new ActivityShareGetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_get is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBNORMAL: {
          if ("layout/activity_web_normal_0".equals(tag)) {
            return new ActivityWebNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBOFFERWALL: {
          if ("layout/activity_web_offer_wall_0".equals(tag)) {
            return new ActivityWebOfferWallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_offer_wall is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBPOP: {
          if ("layout/activity_web_pop_0".equals(tag)) {
            return new ActivityWebPopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_pop is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBSHARE: {
          if ("layout/activity_web_share_0".equals(tag)) {
            return new ActivityWebShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBWHEEL: {
          if ("layout/activity_web_wheel_0".equals(tag)) {
            return new ActivityWebWheelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_wheel is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASE: {
          if ("layout/fragment_base_0".equals(tag)) {
            return new FragmentBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINATTENDANCE: {
          if ("layout/fragment_main_attendance_0".equals(tag)) {
            return new FragmentMainAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINFRONTPAGE: {
          if ("layout/fragment_main_front_page_0".equals(tag)) {
            return new FragmentMainFrontPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_front_page is invalid. Received: " + tag);
        }
        // The tags for front_page and front_page1 differ only by the digit, so the exact string
        // comparison keeps the two bindings apart.
        case  LAYOUT_FRAGMENTMAINFRONTPAGE1: {
          if ("layout/fragment_main_front_page1_0".equals(tag)) {
            return new FragmentMainFrontPage1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_front_page1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINGAME: {
          if ("layout/fragment_main_game_0".equals(tag)) {
            return new FragmentMainGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_game is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINPERSONAL: {
          if ("layout/fragment_main_personal_0".equals(tag)) {
            return new FragmentMainPersonalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_personal is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMISSIONDOING: {
          if ("layout/fragment_mission_doing_0".equals(tag)) {
            return new FragmentMissionDoingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mission_doing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMISSIONDONE: {
          if ("layout/fragment_mission_done_0".equals(tag)) {
            return new FragmentMissionDoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mission_done is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTACCOUNTINFO: {
          if ("layout/layout_account_info_0".equals(tag)) {
            return new LayoutAccountInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_account_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTGUIDESTEP1: {
          if ("layout/layout_guide_step1_0".equals(tag)) {
            return new LayoutGuideStep1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_guide_step1 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTGUIDESTEP2: {
          if ("layout/layout_guide_step2_0".equals(tag)) {
            return new LayoutGuideStep2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_guide_step2 is invalid. Received: " + tag);
        }
        // Final case, for local number 36; a new layout needs a case after this one as well as
        // entries in both lookup tables.
        case  LAYOUT_LAYOUTGUIDESTEP3: {
          if ("layout/layout_guide_step3_0".equals(tag)) {
            return new LayoutGuideStep3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_guide_step3 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0, meaning this mapper has no binding for layoutId.
    return null;
  }

  /**
   * Variant taking several root views; for every input it returns null, after the same tag
   * presence check on the first view when the layout is known.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input is answered with null before views[0] is read, so no index error can
    // occur there.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; a known layout whose first view has no tag throws,
      // otherwise the method falls through.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No branch builds a binding from several views, so a known layout with a tagged first view
    // also ends here with null.
    return null;
  }

  /**
   * Converts a root view's tag string into its R.layout id, the inverse of the tag checks in
   * getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched; 0 is also the answer for any tag missing
    // from the table.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/activity_web_0" gives R.layout.activity_web, while "layout/activity_web_1"
    // is absent and yields null here.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the found id, or turns a miss into 0 so callers never see a null Integer.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the variable name for a binding id; SparseArray.get returns null for ids other than 0
   * and 1, and that null is passed back unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Table of binding-variable ids known to this module, filled once when the class loads.
   */
  public static class InnerBrLookup {
    /**
     * Capacity 2 matches the two entries put below.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 maps to "_all" and id 1 to "viewModel", so convertBrIdToString(1) returns
      // "viewModel".
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Reverse table from tag string to R.layout id, read by getLayoutId; its 36 keys must equal the
   * literals compared in getDataBinder letter for letter, or a tag found here would be rejected
   * there.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(36);

    static {
      // Each key is the layout path with a _0 suffix, the same pattern the switch cases test.
      sKeys.put("layout/activity_article_0", R.layout.activity_article);
      sKeys.put("layout/activity_base_0", R.layout.activity_base);
      sKeys.put("layout/activity_bind_mobile_0", R.layout.activity_bind_mobile);
      sKeys.put("layout/activity_change_nickname_0", R.layout.activity_change_nickname);
      sKeys.put("layout/activity_connect_0", R.layout.activity_connect);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_message_0", R.layout.activity_message);
      sKeys.put("layout/activity_mission_record_0", R.layout.activity_mission_record);
      sKeys.put("layout/activity_novice_task_0", R.layout.activity_novice_task);
      sKeys.put("layout/activity_personal_information_0", R.layout.activity_personal_information);
      sKeys.put("layout/activity_scene_0", R.layout.activity_scene);
      sKeys.put("layout/activity_search_0", R.layout.activity_search);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_share_data_0", R.layout.activity_share_data);
      sKeys.put("layout/activity_share_detail_0", R.layout.activity_share_detail);
      sKeys.put("layout/activity_share_get_0", R.layout.activity_share_get);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/activity_web_normal_0", R.layout.activity_web_normal);
      sKeys.put("layout/activity_web_offer_wall_0", R.layout.activity_web_offer_wall);
      sKeys.put("layout/activity_web_pop_0", R.layout.activity_web_pop);
      sKeys.put("layout/activity_web_share_0", R.layout.activity_web_share);
      sKeys.put("layout/activity_web_wheel_0", R.layout.activity_web_wheel);
      sKeys.put("layout/activity_welcome_0", R.layout.activity_welcome);
      sKeys.put("layout/fragment_base_0", R.layout.fragment_base);
      sKeys.put("layout/fragment_main_attendance_0", R.layout.fragment_main_attendance);
      sKeys.put("layout/fragment_main_front_page_0", R.layout.fragment_main_front_page);
      sKeys.put("layout/fragment_main_front_page1_0", R.layout.fragment_main_front_page1);
      sKeys.put("layout/fragment_main_game_0", R.layout.fragment_main_game);
      sKeys.put("layout/fragment_main_personal_0", R.layout.fragment_main_personal);
      sKeys.put("layout/fragment_mission_doing_0", R.layout.fragment_mission_doing);
      sKeys.put("layout/fragment_mission_done_0", R.layout.fragment_mission_done);
      sKeys.put("layout/layout_account_info_0", R.layout.layout_account_info);
      sKeys.put("layout/layout_guide_step1_0", R.layout.layout_guide_step1);
      sKeys.put("layout/layout_guide_step2_0", R.layout.layout_guide_step2);
      // Last of the 36 entries, matching the 36 local numbers; a layout left out here would only
      // make getLayoutId return 0 for its tag.
      sKeys.put("layout/layout_guide_step3_0", R.layout.layout_guide_step3);
    }
  }
}

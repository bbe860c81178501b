/*
 * Turns a layout resource id and an inflated root view into the matching ViewDataBinding subclass,
 * and answers the reverse lookups that the data binding library asks of a mapper. getDataBinder
 * turns the R.layout id into a small local number from 1 to 69 through INTERNAL_LAYOUT_ID_LOOKUP.
 * It then reads the root view's tag and passes the call to one of two switch methods, each
 * covering up to 50 local numbers, where the case checks the tag string and builds the binding
 * class for that layout or its sw600dp variant. getLayoutId maps a tag string back to an R.layout
 * id, convertBrIdToString maps a numeric variable id to its name, and collectDependencies supplies
 * one more mapper. Every table is static, filled once during class initialization and only read
 * afterwards.
 */
package com.allafen.mystory;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.databinding.ActivityAccountsBindingImpl;
import com.allafen.mystory.databinding.ActivityAddProspectBindingImpl;
import com.allafen.mystory.databinding.ActivityChangePasswordSalesBindingImpl;
import com.allafen.mystory.databinding.ActivityCreateResidentSalesBindingImpl;
import com.allafen.mystory.databinding.ActivityCreateVideoBindingImpl;
import com.allafen.mystory.databinding.ActivityEditContactBindingImpl;
import com.allafen.mystory.databinding.ActivityEditProspectBindingImpl;
import com.allafen.mystory.databinding.ActivityEditVideoBindingImpl;
import com.allafen.mystory.databinding.ActivityLinkedinShareBindingImpl;
import com.allafen.mystory.databinding.ActivityLoginBindingImpl;
import com.allafen.mystory.databinding.ActivityLoginBindingSw600dpImpl;
import com.allafen.mystory.databinding.ActivityMediaPlayerBindingImpl;
import com.allafen.mystory.databinding.ActivityMenuBindingImpl;
import com.allafen.mystory.databinding.ActivityNotificationSettingsBindingImpl;
import com.allafen.mystory.databinding.ActivityPasswordForgotBindingImpl;
import com.allafen.mystory.databinding.ActivityPasswordForgotBindingSw600dpImpl;
import com.allafen.mystory.databinding.ActivityPreferredContactBindingImpl;
import com.allafen.mystory.databinding.ActivityPreviewMediaPlayerBindingImpl;
import com.allafen.mystory.databinding.ActivityProspectProfileBindingImpl;
import com.allafen.mystory.databinding.ActivityRemotePlayerBindingImpl;
import com.allafen.mystory.databinding.ActivityResidentProfileBindingImpl;
import com.allafen.mystory.databinding.ActivityReviewBindingImpl;
import com.allafen.mystory.databinding.ActivitySelectMultipleContactBindingImpl;
import com.allafen.mystory.databinding.ActivitySelectProspectBindingImpl;
import com.allafen.mystory.databinding.ActivitySelectStoryBindingImpl;
import com.allafen.mystory.databinding.ActivitySelectVideoTypeBindingImpl;
import com.allafen.mystory.databinding.ActivityThemeBindingImpl;
import com.allafen.mystory.databinding.ActivityUserBindingImpl;
import com.allafen.mystory.databinding.ActivityUserContactBindingImpl;
import com.allafen.mystory.databinding.BottomSheetBindingImpl;
import com.allafen.mystory.databinding.BottomSheetDialogSingleItemBindingImpl;
import com.allafen.mystory.databinding.BottomSheetSingleItemBindingImpl;
import com.allafen.mystory.databinding.BottomSheetTitleBindingImpl;
import com.allafen.mystory.databinding.ContactInputDialogBindingImpl;
import com.allafen.mystory.databinding.CustomInputContactDialogBindingImpl;
import com.allafen.mystory.databinding.CustomInputDialogBindingImpl;
import com.allafen.mystory.databinding.EditNamePlateDialogBindingImpl;
import com.allafen.mystory.databinding.FragmentActionDialogBindingImpl;
import com.allafen.mystory.databinding.FragmentContactsListBindingImpl;
import com.allafen.mystory.databinding.FragmentMyvideosBindingImpl;
import com.allafen.mystory.databinding.FragmentNotificationBindingImpl;
import com.allafen.mystory.databinding.FragmentNotificationBindingSw600dpImpl;
import com.allafen.mystory.databinding.FragmentPreviewMediaPlayerBindingImpl;
import com.allafen.mystory.databinding.FragmentResidentStoriesBindingImpl;
import com.allafen.mystory.databinding.FragmentStoryCategoryBindingImpl;
import com.allafen.mystory.databinding.FragmentVideosFeedBindingImpl;
import com.allafen.mystory.databinding.ItemContactInfoCheckableBindingImpl;
import com.allafen.mystory.databinding.ItemPreferredContactBindingImpl;
import com.allafen.mystory.databinding.ItemSelectProspectBindingImpl;
import com.allafen.mystory.databinding.ItemSherpaContactBindingImpl;
import com.allafen.mystory.databinding.ItemThemeBindingImpl;
import com.allafen.mystory.databinding.ListItemActionsBindingImpl;
import com.allafen.mystory.databinding.ListItemAddClipsBindingImpl;
import com.allafen.mystory.databinding.ListItemBtnBindingImpl;
import com.allafen.mystory.databinding.ListItemCommentBindingImpl;
import com.allafen.mystory.databinding.ListItemContactHeaderBindingImpl;
import com.allafen.mystory.databinding.ListItemFooterTextBindingImpl;
import com.allafen.mystory.databinding.ListItemFooterTextBindingSw600dpImpl;
import com.allafen.mystory.databinding.ListItemInviteBindingImpl;
import com.allafen.mystory.databinding.ListItemMultipleContactsBindingImpl;
import com.allafen.mystory.databinding.ListItemMyvideosBindingImpl;
import com.allafen.mystory.databinding.ListItemNotificationBindingImpl;
import com.allafen.mystory.databinding.ListItemNotificationBindingSw600dpImpl;
import com.allafen.mystory.databinding.ListItemPresetTitleBindingImpl;
import com.allafen.mystory.databinding.ListItemProspectBindingImpl;
import com.allafen.mystory.databinding.ListItemSectionBindingImpl;
import com.allafen.mystory.databinding.ListItemSelectVideoTypeBindingImpl;
import com.allafen.mystory.databinding.ListItemSingleTextBindingImpl;
import com.allafen.mystory.databinding.ListItemStoryBindingImpl;
import com.allafen.mystory.databinding.ListItemVideoFeedBindingImpl;
import com.allafen.mystory.databinding.ListTitleMessageViewBindingImpl;
import com.allafen.mystory.databinding.ListTitleViewBindingImpl;
import com.allafen.mystory.databinding.OfflineDialogBindingImpl;
import com.allafen.mystory.databinding.WelcomeDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: all lookups go through static tables and static nested classes, so any
 * number of instances behave the same and cost nothing beyond the object itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
   * hold, and getDataBinder reads 0 as "not a layout of this mapper". The numbers run without gaps
   * up to 69, in the same order as the static block below, which is what lets (n - 1) / 50 pick
   * the right switch method.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTS = 1;

  private static final int LAYOUT_ACTIVITYADDPROSPECT = 2;

  private static final int LAYOUT_ACTIVITYCHANGEPASSWORDSALES = 3;

  private static final int LAYOUT_ACTIVITYCREATERESIDENTSALES = 4;

  private static final int LAYOUT_ACTIVITYCREATEVIDEO = 5;

  private static final int LAYOUT_ACTIVITYEDITCONTACT = 6;

  private static final int LAYOUT_ACTIVITYEDITPROSPECT = 7;

  private static final int LAYOUT_ACTIVITYEDITVIDEO = 8;

  private static final int LAYOUT_ACTIVITYLINKEDINSHARE = 9;

  /**
   * One local number stands for both the default and the sw600dp version of this layout. Both
   * versions share R.layout.activity_login, so the only way to tell them apart is the tag string
   * checked inside the switch case.
   */
  private static final int LAYOUT_ACTIVITYLOGIN = 10;

  private static final int LAYOUT_ACTIVITYMEDIAPLAYER = 11;

  private static final int LAYOUT_ACTIVITYMENU = 12;

  private static final int LAYOUT_ACTIVITYNOTIFICATIONSETTINGS = 13;

  /**
   * Like the login number, this one covers a default layout and an sw600dp layout. The case that
   * reads it accepts either tag and builds a different binding class for each.
   */
  private static final int LAYOUT_ACTIVITYPASSWORDFORGOT = 14;

  private static final int LAYOUT_ACTIVITYPREFERREDCONTACT = 15;

  private static final int LAYOUT_ACTIVITYPREVIEWMEDIAPLAYER = 16;

  private static final int LAYOUT_ACTIVITYPROSPECTPROFILE = 17;

  private static final int LAYOUT_ACTIVITYREMOTEPLAYER = 18;

  private static final int LAYOUT_ACTIVITYRESIDENTPROFILE = 19;

  private static final int LAYOUT_ACTIVITYREVIEW = 20;

  private static final int LAYOUT_ACTIVITYSELECTMULTIPLECONTACT = 21;

  private static final int LAYOUT_ACTIVITYSELECTPROSPECT = 22;

  private static final int LAYOUT_ACTIVITYSELECTSTORY = 23;

  private static final int LAYOUT_ACTIVITYSELECTVIDEOTYPE = 24;

  private static final int LAYOUT_ACTIVITYTHEME = 25;

  private static final int LAYOUT_ACTIVITYUSER = 26;

  private static final int LAYOUT_ACTIVITYUSERCONTACT = 27;

  private static final int LAYOUT_BOTTOMSHEET = 28;

  private static final int LAYOUT_BOTTOMSHEETDIALOGSINGLEITEM = 29;

  private static final int LAYOUT_BOTTOMSHEETSINGLEITEM = 30;

  private static final int LAYOUT_BOTTOMSHEETTITLE = 31;

  private static final int LAYOUT_CONTACTINPUTDIALOG = 32;

  private static final int LAYOUT_CUSTOMINPUTCONTACTDIALOG = 33;

  private static final int LAYOUT_CUSTOMINPUTDIALOG = 34;

  private static final int LAYOUT_EDITNAMEPLATEDIALOG = 35;

  private static final int LAYOUT_FRAGMENTACTIONDIALOG = 36;

  private static final int LAYOUT_FRAGMENTCONTACTSLIST = 37;

  private static final int LAYOUT_FRAGMENTMYVIDEOS = 38;

  /**
   * This number also covers two layout versions. The tag decides whether
   * FragmentNotificationBindingSw600dpImpl or FragmentNotificationBindingImpl is built.
   */
  private static final int LAYOUT_FRAGMENTNOTIFICATION = 39;

  private static final int LAYOUT_FRAGMENTPREVIEWMEDIAPLAYER = 40;

  private static final int LAYOUT_FRAGMENTRESIDENTSTORIES = 41;

  private static final int LAYOUT_FRAGMENTSTORYCATEGORY = 42;

  private static final int LAYOUT_FRAGMENTVIDEOSFEED = 43;

  private static final int LAYOUT_ITEMCONTACTINFOCHECKABLE = 44;

  private static final int LAYOUT_ITEMPREFERREDCONTACT = 45;

  private static final int LAYOUT_ITEMSELECTPROSPECT = 46;

  private static final int LAYOUT_ITEMSHERPACONTACT = 47;

  private static final int LAYOUT_ITEMTHEME = 48;

  private static final int LAYOUT_LISTITEMACTIONS = 49;

  /**
   * 50 is the last number served by internalGetViewDataBinding0, because (50 - 1) / 50 = 0.
   * Renumbering a layout across this boundary also means moving its case to the other switch
   * method.
   */
  private static final int LAYOUT_LISTITEMADDCLIPS = 50;

  /**
   * 51 is the first number served by internalGetViewDataBinding1, because (51 - 1) / 50 = 1.
   */
  private static final int LAYOUT_LISTITEMBTN = 51;

  private static final int LAYOUT_LISTITEMCOMMENT = 52;

  private static final int LAYOUT_LISTITEMCONTACTHEADER = 53;

  /**
   * This number covers the default and sw600dp footer text layouts. They differ only in the tag
   * the root view carries.
   */
  private static final int LAYOUT_LISTITEMFOOTERTEXT = 54;

  private static final int LAYOUT_LISTITEMINVITE = 55;

  private static final int LAYOUT_LISTITEMMULTIPLECONTACTS = 56;

  private static final int LAYOUT_LISTITEMMYVIDEOS = 57;

  /**
   * This number covers the default and sw600dp notification row layouts. The variant is chosen by
   * tag in internalGetViewDataBinding1.
   */
  private static final int LAYOUT_LISTITEMNOTIFICATION = 58;

  private static final int LAYOUT_LISTITEMPRESETTITLE = 59;

  private static final int LAYOUT_LISTITEMPROSPECT = 60;

  private static final int LAYOUT_LISTITEMSECTION = 61;

  private static final int LAYOUT_LISTITEMSELECTVIDEOTYPE = 62;

  private static final int LAYOUT_LISTITEMSINGLETEXT = 63;

  private static final int LAYOUT_LISTITEMSTORY = 64;

  private static final int LAYOUT_LISTITEMVIDEOFEED = 65;

  private static final int LAYOUT_LISTTITLEMESSAGEVIEW = 66;

  private static final int LAYOUT_LISTTITLEVIEW = 67;

  private static final int LAYOUT_OFFLINEDIALOG = 68;

  /**
   * 69 is the highest local number. It sets the capacity of INTERNAL_LAYOUT_ID_LOOKUP and bounds
   * methodIndex in getDataBinder to 0 or 1, since (69 - 1) / 50 = 1.
   */
  private static final int LAYOUT_WELCOMEDIALOG = 69;

  /**
   * The keys are R.layout resource ids, which are large and scattered integers, so a sparse map is
   * used instead of indexing an array by them. The initial capacity of 69 equals the number of
   * puts in the static block, so the array never grows while it is being filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(69);

  static {
    // This block runs once when the class is initialized, so the table is full before any
    // getDataBinder call can read it. A layout with a switch case but no entry here would still
    // get null from getDataBinder, because its local number would read as 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_accounts, LAYOUT_ACTIVITYACCOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_prospect, LAYOUT_ACTIVITYADDPROSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_password_sales, LAYOUT_ACTIVITYCHANGEPASSWORDSALES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_resident_sales, LAYOUT_ACTIVITYCREATERESIDENTSALES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_video, LAYOUT_ACTIVITYCREATEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_contact, LAYOUT_ACTIVITYEDITCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_prospect, LAYOUT_ACTIVITYEDITPROSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_video, LAYOUT_ACTIVITYEDITVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_linkedin_share, LAYOUT_ACTIVITYLINKEDINSHARE);
    // There is one entry for activity_login even though two binding classes exist for it. Both
    // resource versions share this R.layout id, and the split happens later on the tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_media_player, LAYOUT_ACTIVITYMEDIAPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_menu, LAYOUT_ACTIVITYMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification_settings, LAYOUT_ACTIVITYNOTIFICATIONSETTINGS);
    // There is a single entry for activity_password_forgot, although its case below accepts two
    // tags.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_password_forgot, LAYOUT_ACTIVITYPASSWORDFORGOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preferred_contact, LAYOUT_ACTIVITYPREFERREDCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview_media_player, LAYOUT_ACTIVITYPREVIEWMEDIAPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prospect_profile, LAYOUT_ACTIVITYPROSPECTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_remote_player, LAYOUT_ACTIVITYREMOTEPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_resident_profile, LAYOUT_ACTIVITYRESIDENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_review, LAYOUT_ACTIVITYREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_multiple_contact, LAYOUT_ACTIVITYSELECTMULTIPLECONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_prospect, LAYOUT_ACTIVITYSELECTPROSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_story, LAYOUT_ACTIVITYSELECTSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_video_type, LAYOUT_ACTIVITYSELECTVIDEOTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_theme, LAYOUT_ACTIVITYTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user, LAYOUT_ACTIVITYUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_contact, LAYOUT_ACTIVITYUSERCONTACT);
    // From here the keys switch from activity layouts to sheet, dialog, fragment and list row
    // layouts. Each still maps to the next consecutive local number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet, LAYOUT_BOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_dialog_single_item, LAYOUT_BOTTOMSHEETDIALOGSINGLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_single_item, LAYOUT_BOTTOMSHEETSINGLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_title, LAYOUT_BOTTOMSHEETTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_input_dialog, LAYOUT_CONTACTINPUTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_input_contact_dialog, LAYOUT_CUSTOMINPUTCONTACTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_input_dialog, LAYOUT_CUSTOMINPUTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_name_plate_dialog, LAYOUT_EDITNAMEPLATEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_action_dialog, LAYOUT_FRAGMENTACTIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contacts_list, LAYOUT_FRAGMENTCONTACTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_myvideos, LAYOUT_FRAGMENTMYVIDEOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preview_media_player, LAYOUT_FRAGMENTPREVIEWMEDIAPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resident_stories, LAYOUT_FRAGMENTRESIDENTSTORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_story_category, LAYOUT_FRAGMENTSTORYCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_videos_feed, LAYOUT_FRAGMENTVIDEOSFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact_info_checkable, LAYOUT_ITEMCONTACTINFOCHECKABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_preferred_contact, LAYOUT_ITEMPREFERREDCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_prospect, LAYOUT_ITEMSELECTPROSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sherpa_contact, LAYOUT_ITEMSHERPACONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_theme, LAYOUT_ITEMTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_actions, LAYOUT_LISTITEMACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_add_clips, LAYOUT_LISTITEMADDCLIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_btn, LAYOUT_LISTITEMBTN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_comment, LAYOUT_LISTITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_contact_header, LAYOUT_LISTITEMCONTACTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_footer_text, LAYOUT_LISTITEMFOOTERTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_invite, LAYOUT_LISTITEMINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_multiple_contacts, LAYOUT_LISTITEMMULTIPLECONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_myvideos, LAYOUT_LISTITEMMYVIDEOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_notification, LAYOUT_LISTITEMNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_preset_title, LAYOUT_LISTITEMPRESETTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_prospect, LAYOUT_LISTITEMPROSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_section, LAYOUT_LISTITEMSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_select_video_type, LAYOUT_LISTITEMSELECTVIDEOTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_single_text, LAYOUT_LISTITEMSINGLETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_story, LAYOUT_LISTITEMSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_video_feed, LAYOUT_LISTITEMVIDEOFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_title_message_view, LAYOUT_LISTTITLEMESSAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_title_view, LAYOUT_LISTTITLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.offline_dialog, LAYOUT_OFFLINEDIALOG);
    // This last put gives local number 69. A new layout needs a constant, an entry in this block,
    // a case in the matching switch method and a tag entry in InnerLayoutIdLookup, or one of the
    // lookups will miss it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_dialog, LAYOUT_WELCOMEDIALOG);
  }

  /**
   * Builds the binding for local numbers 1 to 50, after getDataBinder has already rejected a null
   * tag. Each case compares the tag by exact string equality on the literal, so a tag that is not
   * a String simply fails the comparison and reaches the throw instead of causing a
   * ClassCastException. A matching tag yields a new binding built from the given component and
   * root view.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYACCOUNTS: {
        // The expected tag is the layout path followed by the layout name and "_0". Any other
        // string fails, including the tag of a different layout that was passed in under this
        // layout id.
        if ("layout/activity_accounts_0".equals(tag)) {
          return new ActivityAccountsBindingImpl(component, view);
        }
        // This throw is reached when the root view is tagged, but not with this layout's tag. The
        // received value is put in the message so the mismatched inflation can be traced.
        throw new IllegalArgumentException("The tag for activity_accounts is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADDPROSPECT: {
        if ("layout/activity_add_prospect_0".equals(tag)) {
          return new ActivityAddProspectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_prospect is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHANGEPASSWORDSALES: {
        if ("layout/activity_change_password_sales_0".equals(tag)) {
          return new ActivityChangePasswordSalesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_password_sales is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATERESIDENTSALES: {
        if ("layout/activity_create_resident_sales_0".equals(tag)) {
          return new ActivityCreateResidentSalesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_resident_sales is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATEVIDEO: {
        if ("layout/activity_create_video_0".equals(tag)) {
          return new ActivityCreateVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITCONTACT: {
        if ("layout/activity_edit_contact_0".equals(tag)) {
          return new ActivityEditContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITPROSPECT: {
        if ("layout/activity_edit_prospect_0".equals(tag)) {
          return new ActivityEditProspectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_prospect is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITVIDEO: {
        if ("layout/activity_edit_video_0".equals(tag)) {
          return new ActivityEditVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLINKEDINSHARE: {
        if ("layout/activity_linkedin_share_0".equals(tag)) {
          return new ActivityLinkedinShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_linkedin_share is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        // The sw600dp tag is tested first, but order has no effect: the two literals differ, so at
        // most one equals check can succeed. The password_forgot case below tests the same two
        // forms in the opposite order with the same result.
        if ("layout-sw600dp/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingSw600dpImpl(component, view);
        }
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        // This throw is reached only when the tag matches neither the default nor the sw600dp form
        // of activity_login.
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEDIAPLAYER: {
        if ("layout/activity_media_player_0".equals(tag)) {
          return new ActivityMediaPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_media_player is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMENU: {
        if ("layout/activity_menu_0".equals(tag)) {
          return new ActivityMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNOTIFICATIONSETTINGS: {
        if ("layout/activity_notification_settings_0".equals(tag)) {
          return new ActivityNotificationSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notification_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPASSWORDFORGOT: {
        // The default tag is tested first here, the reverse of the login case. Since matching is
        // exact string equality, swapping the two checks changes nothing.
        if ("layout/activity_password_forgot_0".equals(tag)) {
          return new ActivityPasswordForgotBindingImpl(component, view);
        }
        if ("layout-sw600dp/activity_password_forgot_0".equals(tag)) {
          return new ActivityPasswordForgotBindingSw600dpImpl(component, view);
        }
        // The error names only the base layout, even though two tag forms were accepted.
        throw new IllegalArgumentException("The tag for activity_password_forgot is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPREFERREDCONTACT: {
        if ("layout/activity_preferred_contact_0".equals(tag)) {
          return new ActivityPreferredContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_preferred_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPREVIEWMEDIAPLAYER: {
        if ("layout/activity_preview_media_player_0".equals(tag)) {
          return new ActivityPreviewMediaPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_preview_media_player is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPROSPECTPROFILE: {
        if ("layout/activity_prospect_profile_0".equals(tag)) {
          return new ActivityProspectProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_prospect_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREMOTEPLAYER: {
        if ("layout/activity_remote_player_0".equals(tag)) {
          return new ActivityRemotePlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_remote_player is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRESIDENTPROFILE: {
        if ("layout/activity_resident_profile_0".equals(tag)) {
          return new ActivityResidentProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_resident_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREVIEW: {
        if ("layout/activity_review_0".equals(tag)) {
          return new ActivityReviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_review is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTMULTIPLECONTACT: {
        if ("layout/activity_select_multiple_contact_0".equals(tag)) {
          return new ActivitySelectMultipleContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_multiple_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTPROSPECT: {
        if ("layout/activity_select_prospect_0".equals(tag)) {
          return new ActivitySelectProspectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_prospect is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTSTORY: {
        if ("layout/activity_select_story_0".equals(tag)) {
          return new ActivitySelectStoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_story is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTVIDEOTYPE: {
        if ("layout/activity_select_video_type_0".equals(tag)) {
          return new ActivitySelectVideoTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_video_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTHEME: {
        if ("layout/activity_theme_0".equals(tag)) {
          return new ActivityThemeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_theme is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSER: {
        if ("layout/activity_user_0".equals(tag)) {
          return new ActivityUserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERCONTACT: {
        if ("layout/activity_user_contact_0".equals(tag)) {
          return new ActivityUserContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_contact is invalid. Received: " + tag);
      }
      // The sheet and dialog layouts from here on have one tag form each, so each case has a
      // single check before its throw.
      case  LAYOUT_BOTTOMSHEET: {
        if ("layout/bottom_sheet_0".equals(tag)) {
          return new BottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETDIALOGSINGLEITEM: {
        if ("layout/bottom_sheet_dialog_single_item_0".equals(tag)) {
          return new BottomSheetDialogSingleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_dialog_single_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETSINGLEITEM: {
        if ("layout/bottom_sheet_single_item_0".equals(tag)) {
          return new BottomSheetSingleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_single_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETTITLE: {
        if ("layout/bottom_sheet_title_0".equals(tag)) {
          return new BottomSheetTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_title is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTACTINPUTDIALOG: {
        if ("layout/contact_input_dialog_0".equals(tag)) {
          return new ContactInputDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contact_input_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMINPUTCONTACTDIALOG: {
        if ("layout/custom_input_contact_dialog_0".equals(tag)) {
          return new CustomInputContactDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_input_contact_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMINPUTDIALOG: {
        if ("layout/custom_input_dialog_0".equals(tag)) {
          return new CustomInputDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_input_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_EDITNAMEPLATEDIALOG: {
        if ("layout/edit_name_plate_dialog_0".equals(tag)) {
          return new EditNamePlateDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_name_plate_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACTIONDIALOG: {
        if ("layout/fragment_action_dialog_0".equals(tag)) {
          return new FragmentActionDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_action_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTACTSLIST: {
        if ("layout/fragment_contacts_list_0".equals(tag)) {
          return new FragmentContactsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contacts_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYVIDEOS: {
        if ("layout/fragment_myvideos_0".equals(tag)) {
          return new FragmentMyvideosBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_myvideos is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTIFICATION: {
        // A tablet-width root view carries the sw600dp tag and gets
        // FragmentNotificationBindingSw600dpImpl. Any other valid inflation of this layout carries
        // the plain tag and gets FragmentNotificationBindingImpl.
        if ("layout-sw600dp/fragment_notification_0".equals(tag)) {
          return new FragmentNotificationBindingSw600dpImpl(component, view);
        }
        if ("layout/fragment_notification_0".equals(tag)) {
          return new FragmentNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREVIEWMEDIAPLAYER: {
        if ("layout/fragment_preview_media_player_0".equals(tag)) {
          return new FragmentPreviewMediaPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preview_media_player is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRESIDENTSTORIES: {
        if ("layout/fragment_resident_stories_0".equals(tag)) {
          return new FragmentResidentStoriesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_resident_stories is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTORYCATEGORY: {
        if ("layout/fragment_story_category_0".equals(tag)) {
          return new FragmentStoryCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_story_category is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIDEOSFEED: {
        if ("layout/fragment_videos_feed_0".equals(tag)) {
          return new FragmentVideosFeedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_videos_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCONTACTINFOCHECKABLE: {
        if ("layout/item_contact_info_checkable_0".equals(tag)) {
          return new ItemContactInfoCheckableBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_contact_info_checkable is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPREFERREDCONTACT: {
        if ("layout/item_preferred_contact_0".equals(tag)) {
          return new ItemPreferredContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_preferred_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTPROSPECT: {
        if ("layout/item_select_prospect_0".equals(tag)) {
          return new ItemSelectProspectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_prospect is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHERPACONTACT: {
        if ("layout/item_sherpa_contact_0".equals(tag)) {
          return new ItemSherpaContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sherpa_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTHEME: {
        if ("layout/item_theme_0".equals(tag)) {
          return new ItemThemeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_theme is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMACTIONS: {
        if ("layout/list_item_actions_0".equals(tag)) {
          return new ListItemActionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_actions is invalid. Received: " + tag);
      }
      // This is the last case of the first method, local number 50. list_item_btn, number 51,
      // lives in internalGetViewDataBinding1.
      case  LAYOUT_LISTITEMADDCLIPS: {
        if ("layout/list_item_add_clips_0".equals(tag)) {
          return new ListItemAddClipsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_add_clips is invalid. Received: " + tag);
      }
    }
    // Reached only for a local number that no case here covers. Through getDataBinder that cannot
    // happen, because methodIndex 0 is chosen only for numbers 1 to 50, and each of those has a
    // case.
    return null;
  }

  /**
   * Builds the binding for local numbers 51 to 69, following the same tag rules as
   * internalGetViewDataBinding0. A tag matching neither form for its layout throws
   * IllegalArgumentException.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // This is the first case of the second method. A call with local number 51 reaches here
      // because (51 - 1) / 50 = 1.
      case  LAYOUT_LISTITEMBTN: {
        if ("layout/list_item_btn_0".equals(tag)) {
          return new ListItemBtnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_btn is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMCOMMENT: {
        if ("layout/list_item_comment_0".equals(tag)) {
          return new ListItemCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMCONTACTHEADER: {
        if ("layout/list_item_contact_header_0".equals(tag)) {
          return new ListItemContactHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_contact_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMFOOTERTEXT: {
        // The sw600dp footer tag builds ListItemFooterTextBindingSw600dpImpl. The plain tag in the
        // next check builds ListItemFooterTextBindingImpl.
        if ("layout-sw600dp/list_item_footer_text_0".equals(tag)) {
          return new ListItemFooterTextBindingSw600dpImpl(component, view);
        }
        if ("layout/list_item_footer_text_0".equals(tag)) {
          return new ListItemFooterTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_footer_text is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMINVITE: {
        if ("layout/list_item_invite_0".equals(tag)) {
          return new ListItemInviteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_invite is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMULTIPLECONTACTS: {
        if ("layout/list_item_multiple_contacts_0".equals(tag)) {
          return new ListItemMultipleContactsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_multiple_contacts is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMYVIDEOS: {
        if ("layout/list_item_myvideos_0".equals(tag)) {
          return new ListItemMyvideosBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_myvideos is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMNOTIFICATION: {
        // The notification row follows the same two-tag pattern: sw600dp first, then default, with
        // the exact tag picking the class.
        if ("layout-sw600dp/list_item_notification_0".equals(tag)) {
          return new ListItemNotificationBindingSw600dpImpl(component, view);
        }
        if ("layout/list_item_notification_0".equals(tag)) {
          return new ListItemNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMPRESETTITLE: {
        if ("layout/list_item_preset_title_0".equals(tag)) {
          return new ListItemPresetTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_preset_title is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMPROSPECT: {
        if ("layout/list_item_prospect_0".equals(tag)) {
          return new ListItemProspectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_prospect is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSECTION: {
        if ("layout/list_item_section_0".equals(tag)) {
          return new ListItemSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_section is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSELECTVIDEOTYPE: {
        if ("layout/list_item_select_video_type_0".equals(tag)) {
          return new ListItemSelectVideoTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_select_video_type is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSINGLETEXT: {
        if ("layout/list_item_single_text_0".equals(tag)) {
          return new ListItemSingleTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_single_text is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSTORY: {
        if ("layout/list_item_story_0".equals(tag)) {
          return new ListItemStoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_story is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMVIDEOFEED: {
        if ("layout/list_item_video_feed_0".equals(tag)) {
          return new ListItemVideoFeedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_video_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTTITLEMESSAGEVIEW: {
        if ("layout/list_title_message_view_0".equals(tag)) {
          return new ListTitleMessageViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_title_message_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTTITLEVIEW: {
        if ("layout/list_title_view_0".equals(tag)) {
          return new ListTitleViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_title_view is invalid. Received: " + tag);
      }
      case  LAYOUT_OFFLINEDIALOG: {
        if ("layout/offline_dialog_0".equals(tag)) {
          return new OfflineDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for offline_dialog is invalid. Received: " + tag);
      }
      // Local number 69 is the highest that any call can reach, since every other number in 51 to
      // 69 has its own case above.
      case  LAYOUT_WELCOMEDIALOG: {
        if ("layout/welcome_dialog_0".equals(tag)) {
          return new WelcomeDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for welcome_dialog is invalid. Received: " + tag);
      }
    }
    // Reached only for a number outside 51 to 69, which getDataBinder never passes to this method.
    return null;
  }

  /**
   * Builds the binding for one inflated root view. It returns null when layoutId is not a layout
   * of this mapper, and throws when the layout is known but the view's tag is missing or wrong.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layoutId gives 0, the value SparseIntArray.get returns for a missing key. No
    // valid local number is 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only layouts from this mapper's table pass this test. Any other id falls through to the
    // final return of null.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views from unrelated
      // layouts are never checked for a tag.
      final Object tag = view.getTag();
      // A missing tag is reported with RuntimeException. A tag that is present but wrong is
      // reported by the switch methods with IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are handled in chunks of 50 per method
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Worked cases: local number 1 gives (1 - 1) / 50 = 0, 50 gives 0, 51 gives 1 and 69 gives
      // 1. With 69 as the highest number only indices 0 and 1 can occur, so no other case is
      // listed.
      switch(methodIndex) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned for any layoutId that is missing from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * This is the form that receives several root views for one layout id. For the layouts listed
   * here it never builds a binding. Its only effect besides returning null is throwing when a
   * known layout's first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning on a null or empty array before the lookup ensures that views[0] below always
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so callers of this form always receive null.
    return null;
  }

  /**
   * Maps a root-view tag string back to its R.layout id, returning 0 for a null or unknown tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early on null also keeps InnerLayoutIdLookup uninitialized, since its table is
    // first touched on the next statement.
    if (tag == null) {
      return 0;
    }
    // The lookup is an exact HashMap match on the whole string. For example,
    // "layout/activity_login_0" and "layout-sw600dp/activity_login_0" both give
    // R.layout.activity_login.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing a missing entry directly would throw
    // NullPointerException. Testing for null turns a missing entry into 0 instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a numeric variable id, or null when the id is not in the table, since
   * SparseArray.get returns null for a missing key. For example, 74 gives "viewModel" and 75 gives
   * null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Touching InnerBrLookup.sKeys here is what first initializes that nested class and fills its
    // table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * A new list is built on every call. Its capacity is 1 because exactly one dependency mapper is
   * added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The mapper added is the DataBinderMapperImpl from the data binding library's baseAdapters
    // package, not this class. Its fully qualified name keeps it apart from this class's simple
    // name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a static nested class, it is initialized on its first use under Java class-loading rules.
   * So the 75 names are not built until convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 75 matches the ids 0 through 74, which are filled without gaps in the block
     * below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(75);

    static {
      // Key 0 is stored like any other, so convertBrIdToString(0) returns "_all" rather than null.
      // After it, ids 1 to 74 follow the alphabetical order of the names.
      sKeys.put(0, "_all");
      sKeys.put(1, "accountViewModel");
      sKeys.put(2, "actionsAdapter");
      sKeys.put(3, "addProspectViewModel");
      sKeys.put(4, "bottomSheetOption");
      sKeys.put(5, "buttonText");
      sKeys.put(6, "channel");
      sKeys.put(7, "checkedChangeListener");
      sKeys.put(8, "clickListener");
      sKeys.put(9, "clip");
      sKeys.put(10, "comment");
      sKeys.put(11, "commentsAdapter");
      sKeys.put(12, "contact");
      sKeys.put(13, "contactAddress");
      sKeys.put(14, "contactListAdapter");
      sKeys.put(15, "contactNegativeString");
      sKeys.put(16, "contactPositiveString");
      sKeys.put(17, "contactTitle");
      sKeys.put(18, "createVideoViewModel");
      sKeys.put(19, "customClickListener");
      sKeys.put(20, "customItemClickListener");
      sKeys.put(21, "customItemClickListenerWithPos");
      sKeys.put(22, "editContactViewModel");
      sKeys.put(23, "editProspectViewModel");
      sKeys.put(24, "editVideoViewModel");
      sKeys.put(25, "event");
      sKeys.put(26, "footerText");
      sKeys.put(27, "forgotPasswordViewModel");
      sKeys.put(28, "hasCategories");
      sKeys.put(29, "hint");
      sKeys.put(30, "hintAddress");
      sKeys.put(31, "hintFirstName");
      sKeys.put(32, "hintLastName");
      sKeys.put(33, "holder");
      sKeys.put(34, "invitationModel");
      sKeys.put(35, "isArchived");
      sKeys.put(36, "isCrmVendor");
      sKeys.put(37, "isLoading");
      sKeys.put(38, "isReshare");
      sKeys.put(39, "isSherpaProspect");
      sKeys.put(40, "isShow");
      sKeys.put(41, "itemClickListener");
      sKeys.put(42, "loginViewModel");
      sKeys.put(43, "mediaActionItem");
      sKeys.put(44, "mediaItem");
      sKeys.put(45, "menuViewModel");
      sKeys.put(46, "model");
      sKeys.put(47, "myvideosAdapter");
      sKeys.put(48, "nameplateModel");
      sKeys.put(49, "negativeString");
      sKeys.put(50, "notificationAdapter");
      sKeys.put(51, "notificationViewModel");
      sKeys.put(52, "position");
      sKeys.put(53, "positiveString");
      sKeys.put(54, "reviewVideoAdapter");
      sKeys.put(55, "reviewViewModel");
      sKeys.put(56, "sectionTitle");
      sKeys.put(57, "selectVideoType");
      sKeys.put(58, "sherpaContact");
      sKeys.put(59, "shouldShowCheckBox");
      sKeys.put(60, "showEmptyView");
      sKeys.put(61, "singleMediaViewModel");
      sKeys.put(62, "singleText");
      // Ids run alphabetically by name, so adding a variable in the middle of the list moves every
      // id after it. Any stored numeric id must then be regenerated with the table.
      sKeys.put(63, "socialUser");
      sKeys.put(64, "storyCategoryAdapter");
      sKeys.put(65, "storyTemplate");
      sKeys.put(66, "text");
      sKeys.put(67, "themeViewModel");
      sKeys.put(68, "title");
      sKeys.put(69, "titleContact");
      sKeys.put(70, "userViewModel");
      sKeys.put(71, "video");
      sKeys.put(72, "videoFeedAdapter");
      sKeys.put(73, "videoTitle");
      // 74 is the highest id in the table; every larger id maps to null.
      sKeys.put(74, "viewModel");
    }
  }

  /**
   * Like InnerBrLookup, this table is built only on first use, which here is the first getLayoutId
   * call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 74 is the 69 default tags plus the 5 sw600dp tags. A HashMap asked for 74
     * rounds its table up to 128 buckets with a resize threshold of 96, so all 74 puts fit without
     * rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(74);

    static {
      sKeys.put("layout/activity_accounts_0", R.layout.activity_accounts);
      sKeys.put("layout/activity_add_prospect_0", R.layout.activity_add_prospect);
      sKeys.put("layout/activity_change_password_sales_0", R.layout.activity_change_password_sales);
      sKeys.put("layout/activity_create_resident_sales_0", R.layout.activity_create_resident_sales);
      sKeys.put("layout/activity_create_video_0", R.layout.activity_create_video);
      sKeys.put("layout/activity_edit_contact_0", R.layout.activity_edit_contact);
      sKeys.put("layout/activity_edit_prospect_0", R.layout.activity_edit_prospect);
      sKeys.put("layout/activity_edit_video_0", R.layout.activity_edit_video);
      sKeys.put("layout/activity_linkedin_share_0", R.layout.activity_linkedin_share);
      // This sw600dp key and the default key on the next line both map to R.layout.activity_login.
      // The reverse lookup therefore loses which variant was inflated, and only getDataBinder
      // distinguishes them.
      sKeys.put("layout-sw600dp/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_media_player_0", R.layout.activity_media_player);
      sKeys.put("layout/activity_menu_0", R.layout.activity_menu);
      sKeys.put("layout/activity_notification_settings_0", R.layout.activity_notification_settings);
      sKeys.put("layout/activity_password_forgot_0", R.layout.activity_password_forgot);
      // Here the default key comes before the sw600dp key, unlike the login pair. Order does not
      // matter, because the two keys differ and neither overwrites the other.
      sKeys.put("layout-sw600dp/activity_password_forgot_0", R.layout.activity_password_forgot);
      sKeys.put("layout/activity_preferred_contact_0", R.layout.activity_preferred_contact);
      sKeys.put("layout/activity_preview_media_player_0", R.layout.activity_preview_media_player);
      sKeys.put("layout/activity_prospect_profile_0", R.layout.activity_prospect_profile);
      sKeys.put("layout/activity_remote_player_0", R.layout.activity_remote_player);
      sKeys.put("layout/activity_resident_profile_0", R.layout.activity_resident_profile);
      sKeys.put("layout/activity_review_0", R.layout.activity_review);
      sKeys.put("layout/activity_select_multiple_contact_0", R.layout.activity_select_multiple_contact);
      sKeys.put("layout/activity_select_prospect_0", R.layout.activity_select_prospect);
      sKeys.put("layout/activity_select_story_0", R.layout.activity_select_story);
      sKeys.put("layout/activity_select_video_type_0", R.layout.activity_select_video_type);
      sKeys.put("layout/activity_theme_0", R.layout.activity_theme);
      sKeys.put("layout/activity_user_0", R.layout.activity_user);
      sKeys.put("layout/activity_user_contact_0", R.layout.activity_user_contact);
      sKeys.put("layout/bottom_sheet_0", R.layout.bottom_sheet);
      sKeys.put("layout/bottom_sheet_dialog_single_item_0", R.layout.bottom_sheet_dialog_single_item);
      sKeys.put("layout/bottom_sheet_single_item_0", R.layout.bottom_sheet_single_item);
      sKeys.put("layout/bottom_sheet_title_0", R.layout.bottom_sheet_title);
      sKeys.put("layout/contact_input_dialog_0", R.layout.contact_input_dialog);
      sKeys.put("layout/custom_input_contact_dialog_0", R.layout.custom_input_contact_dialog);
      sKeys.put("layout/custom_input_dialog_0", R.layout.custom_input_dialog);
      sKeys.put("layout/edit_name_plate_dialog_0", R.layout.edit_name_plate_dialog);
      sKeys.put("layout/fragment_action_dialog_0", R.layout.fragment_action_dialog);
      sKeys.put("layout/fragment_contacts_list_0", R.layout.fragment_contacts_list);
      sKeys.put("layout/fragment_myvideos_0", R.layout.fragment_myvideos);
      // These two keys give R.layout.fragment_notification for either form of the notification
      // fragment's tag.
      sKeys.put("layout-sw600dp/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout/fragment_preview_media_player_0", R.layout.fragment_preview_media_player);
      sKeys.put("layout/fragment_resident_stories_0", R.layout.fragment_resident_stories);
      sKeys.put("layout/fragment_story_category_0", R.layout.fragment_story_category);
      sKeys.put("layout/fragment_videos_feed_0", R.layout.fragment_videos_feed);
      sKeys.put("layout/item_contact_info_checkable_0", R.layout.item_contact_info_checkable);
      sKeys.put("layout/item_preferred_contact_0", R.layout.item_preferred_contact);
      sKeys.put("layout/item_select_prospect_0", R.layout.item_select_prospect);
      sKeys.put("layout/item_sherpa_contact_0", R.layout.item_sherpa_contact);
      sKeys.put("layout/item_theme_0", R.layout.item_theme);
      sKeys.put("layout/list_item_actions_0", R.layout.list_item_actions);
      sKeys.put("layout/list_item_add_clips_0", R.layout.list_item_add_clips);
      sKeys.put("layout/list_item_btn_0", R.layout.list_item_btn);
      sKeys.put("layout/list_item_comment_0", R.layout.list_item_comment);
      sKeys.put("layout/list_item_contact_header_0", R.layout.list_item_contact_header);
      // The footer text row has both tag forms registered, matching the two checks in its switch
      // case.
      sKeys.put("layout-sw600dp/list_item_footer_text_0", R.layout.list_item_footer_text);
      sKeys.put("layout/list_item_footer_text_0", R.layout.list_item_footer_text);
      sKeys.put("layout/list_item_invite_0", R.layout.list_item_invite);
      sKeys.put("layout/list_item_multiple_contacts_0", R.layout.list_item_multiple_contacts);
      sKeys.put("layout/list_item_myvideos_0", R.layout.list_item_myvideos);
      // The notification row's two tag forms both resolve to R.layout.list_item_notification.
      sKeys.put("layout-sw600dp/list_item_notification_0", R.layout.list_item_notification);
      sKeys.put("layout/list_item_notification_0", R.layout.list_item_notification);
      sKeys.put("layout/list_item_preset_title_0", R.layout.list_item_preset_title);
      sKeys.put("layout/list_item_prospect_0", R.layout.list_item_prospect);
      sKeys.put("layout/list_item_section_0", R.layout.list_item_section);
      sKeys.put("layout/list_item_select_video_type_0", R.layout.list_item_select_video_type);
      sKeys.put("layout/list_item_single_text_0", R.layout.list_item_single_text);
      sKeys.put("layout/list_item_story_0", R.layout.list_item_story);
      sKeys.put("layout/list_item_video_feed_0", R.layout.list_item_video_feed);
      sKeys.put("layout/list_title_message_view_0", R.layout.list_title_message_view);
      sKeys.put("layout/list_title_view_0", R.layout.list_title_view);
      sKeys.put("layout/offline_dialog_0", R.layout.offline_dialog);
      // This last entry completes the 74 keys. Every tag accepted by the switch methods appears
      // here, so getLayoutId returns a nonzero id for each of them.
      sKeys.put("layout/welcome_dialog_0", R.layout.welcome_dialog);
    }
  }
}

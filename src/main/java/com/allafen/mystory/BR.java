/*
 * Assigns each data-binding variable name a fixed int id, which binding classes compare against in
 * setVariable and pass to notifyPropertyChanged. ActivityAccountsBindingImpl, for example, accepts
 * only accountViewModel (1) and clickListener (8) and returns false for any other id. The named
 * ids run from 1 to 74 in alphabetical order of their names, so adding a name can shift the
 * numbers of the names after it; code should refer to the constants, not the raw values.
 */
package com.allafen.mystory;

public class BR {
    /**
     * Id 0 sits apart from every named variable, which all start at 1.
     */
    public static final int _all = 0;

    /**
     * Matched first in ActivityAccountsBindingImpl.setVariable, where id 1 routes the object to
     * setAccountViewModel after a cast; the same id is sent to notifyPropertyChanged when that
     * setter runs.
     */
    public static final int accountViewModel = 1;

    public static final int actionsAdapter = 2;

    public static final int addProspectViewModel = 3;

    public static final int bottomSheetOption = 4;

    public static final int buttonText = 5;

    public static final int channel = 6;

    public static final int checkedChangeListener = 7;

    /**
     * Id 8 routes to setClickListener in ActivityAccountsBindingImpl; an object of another type
     * passed under this id fails the cast there with a ClassCastException.
     */
    public static final int clickListener = 8;

    public static final int clip = 9;

    public static final int comment = 10;

    public static final int commentsAdapter = 11;

    public static final int contact = 12;

    public static final int contactAddress = 13;

    public static final int contactListAdapter = 14;

    public static final int contactNegativeString = 15;

    public static final int contactPositiveString = 16;

    public static final int contactTitle = 17;

    public static final int createVideoViewModel = 18;

    public static final int customClickListener = 19;

    public static final int customItemClickListener = 20;

    public static final int customItemClickListenerWithPos = 21;

    public static final int editContactViewModel = 22;

    public static final int editProspectViewModel = 23;

    public static final int editVideoViewModel = 24;

    public static final int event = 25;

    public static final int footerText = 26;

    public static final int forgotPasswordViewModel = 27;

    public static final int hasCategories = 28;

    public static final int hint = 29;

    public static final int hintAddress = 30;

    public static final int hintFirstName = 31;

    public static final int hintLastName = 32;

    public static final int holder = 33;

    public static final int invitationModel = 34;

    public static final int isArchived = 35;

    public static final int isCrmVendor = 36;

    public static final int isLoading = 37;

    public static final int isReshare = 38;

    public static final int isSherpaProspect = 39;

    public static final int isShow = 40;

    public static final int itemClickListener = 41;

    public static final int loginViewModel = 42;

    public static final int mediaActionItem = 43;

    public static final int mediaItem = 44;

    public static final int menuViewModel = 45;

    public static final int model = 46;

    public static final int myvideosAdapter = 47;

    public static final int nameplateModel = 48;

    public static final int negativeString = 49;

    public static final int notificationAdapter = 50;

    public static final int notificationViewModel = 51;

    public static final int position = 52;

    public static final int positiveString = 53;

    public static final int reviewVideoAdapter = 54;

    public static final int reviewViewModel = 55;

    public static final int sectionTitle = 56;

    public static final int selectVideoType = 57;

    public static final int sherpaContact = 58;

    public static final int shouldShowCheckBox = 59;

    public static final int showEmptyView = 60;

    public static final int singleMediaViewModel = 61;

    public static final int singleText = 62;

    public static final int socialUser = 63;

    public static final int storyCategoryAdapter = 64;

    public static final int storyTemplate = 65;

    public static final int text = 66;

    public static final int themeViewModel = 67;

    public static final int title = 68;

    public static final int titleContact = 69;

    public static final int userViewModel = 70;

    public static final int video = 71;

    public static final int videoFeedAdapter = 72;

    public static final int videoTitle = 73;

    /**
     * Highest id; the ids must stay distinct, because setVariable dispatches by equality and a
     * shared number would send a value to whichever branch is tested first.
     */
    public static final int viewModel = 74;
}

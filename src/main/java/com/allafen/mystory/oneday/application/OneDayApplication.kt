package com.allafen.mystory.oneday.application

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.squareup.picasso.PicassoProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.allafen.mystory.oneday.controllers.CompilationApi
import com.allafen.mystory.oneday.controllers.OneDayAccountSessionManager
import com.allafen.mystory.oneday.controllers.OneDayApiV2
import com.allafen.mystory.oneday.controllers.OneStorySource
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.controllers.api.NetworkAvailableInterceptorv2
import com.allafen.mystory.oneday.controllers.api.OnedayApiManager
import com.allafen.mystory.oneday.controllers.api.RestCallback
import com.allafen.mystory.oneday.controllers.api.RestResponseError
import com.allafen.mystory.oneday.controllers.service.VideoCompositionService
import com.allafen.mystory.oneday.controllers.service.VideoUploadService
import com.allafen.mystory.oneday.database.OneDayDataBase
import com.allafen.mystory.oneday.extensions.getPreferences
import com.allafen.mystory.oneday.extensions.getSelectedRegionSales
import com.allafen.mystory.oneday.extensions.getUserUuid
import com.allafen.mystory.oneday.extensions.setPendingUploads
import com.allafen.mystory.oneday.extensions.setSelectedRegionSales
import com.allafen.mystory.oneday.extensions.setTimelines
import com.allafen.mystory.oneday.logging.CloudWatchLogging
import com.allafen.mystory.oneday.logging.OneDayLog
import com.allafen.mystory.oneday.model.CompanyAttributes
import com.allafen.mystory.oneday.model.CompanyListener
import com.allafen.mystory.oneday.model.VideoModel
import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.CommunityRepository
import com.allafen.mystory.oneday.repository.CompilationRepository
import com.allafen.mystory.oneday.repository.EventRepository
import com.allafen.mystory.oneday.repository.LoginRepository
import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import com.allafen.mystory.oneday.sales.pendomanager.PendoManager
import com.allafen.mystory.oneday.sales.ui.accounts.AccountsModelFactory
import com.allafen.mystory.oneday.sales.ui.accounts.UserContactViewModelFactory
import com.allafen.mystory.oneday.sales.ui.accounts.UserModelFactory
import com.allafen.mystory.oneday.sales.ui.changepassword.ChangePasswordViewModelFactory
import com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModelFactory
import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactViewModelFactory
import com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectViewModelFactory
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModelFactory
import com.allafen.mystory.oneday.sales.ui.menu.MenuViewModelFactory
import com.allafen.mystory.oneday.sales.ui.notification.NotificationViewModelFactory
import com.allafen.mystory.oneday.sales.ui.notification.settings.NotificationSettiingsViewModelFactory
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerFactory
import com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerFactory
import com.allafen.mystory.oneday.sales.ui.prospect.AddProspectViewModelFactory
import com.allafen.mystory.oneday.sales.ui.prospect.SelectProspectViewModelFactory
import com.allafen.mystory.oneday.sales.ui.prospectprofile.ProspectProfileViewModelFactory
import com.allafen.mystory.oneday.sales.ui.resident.CreateResidentViewModelFactory
import com.allafen.mystory.oneday.sales.ui.residentprofile.ResidentProfileViewModelFactory
import com.allafen.mystory.oneday.sales.ui.review.ReviewViewModelFactory
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectVideoViewModelFactory
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryViewModelFactory
import com.allafen.mystory.oneday.sales.ui.selectvideo.SelectVideoTypeViewModelFactory
import com.allafen.mystory.oneday.sales.ui.theme.ThemeViewModelFactory
import com.allafen.mystory.oneday.ui.adapter.VideoAdapter
import com.allafen.mystory.oneday.ui.login.LoginViewModelFactory
import com.allafen.mystory.oneday.ui.password.ForgotPasswordModelFactory
import com.allafen.mystory.oneday.util.FileUtils
import com.allafen.mystory.oneday.util.NetworkUtil
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.androidXModule
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton
import sdk.pendo.io.Pendo

/**
 * Oneday application : this class define application life cycle,singleton instances , dependency
 * injection etc
 */
class OneDayApplication : Application(), CompanyListener, KodeinAware, LifecycleObserver {

    /**
     * The fully qualified class name serves as the log tag.
     */
    val TAG = OneDayApplication::class.java.name
    private var timer: CountDownTimer? = null
    private var isTimerRunning = false
    /**
     * Initialize a lazy instance of kodein
     * @See Kodein.lazy
     */
    override val kodein = Kodein.lazy {
        import(androidXModule(this@OneDayApplication))

        /**
         * Bind a single instance of [ApplicationModel] and use it while injecting it to any other
         * component
         */
        bind<ApplicationModel>() with singleton(creator = ApplicationModelBinding)

        /**
         * Bind single instances of the network check, the sales APIs and the sales database
         * (androidXModule gives the Context). [OneDayApiV2] is a provider: it reads the selected
         * region when it is built.
         */
        bind<NetworkAvailableInterceptorv2>() with singleton { NetworkAvailableInterceptorv2(this@OneDayApplication) }
        bind<SalesApi>() with singleton(creator = SalesApiProvider())
        bind<OneDayApiV2>() with provider(OneDayApiV2Binding)
        bind<CompilationApi>() with singleton(creator = CompilationApiBinding)
        bind<SalesDatabase>() with singleton(creator = SalesDatabaseBinding)

        /**
         * Bind the sales repositories
         */
        bind<ChannelRepository>() with provider(ChannelRepositoryBinding)
        bind<CommunityRepository>() with provider(CommunityRepositoryBinding)
        bind<CompilationRepository>() with singleton(creator = CompilationRepositoryBinding)
        bind<EventRepository>() with provider(EventRepositoryBinding)
        bind<LoginRepository>() with provider(LoginRepositoryBinding)
        bind<MediaRepository>() with provider { MediaRepository(instance()) }
        bind<UserRepository>() with provider { UserRepository(instance()) }

        /**
         * Bind providers of the view model factories that the screens inject
         */
        bind<AccountsModelFactory>() with provider(AccountsModelFactoryProvider())
        bind<AddProspectViewModelFactory>() with provider(AddProspectViewModelFactoryProvider())
        bind<ChangePasswordViewModelFactory>() with provider(ChangePasswordViewModelFactoryProvider())
        bind<CreateResidentViewModelFactory>() with provider(CreateResidentViewModelFactoryProvider())
        bind<CreateVideoViewModelFactory>() with provider(CreateVideoViewModelFactoryBinding)
        bind<EditContactViewModelFactory>() with provider(EditContactViewModelFactoryBinding)
        bind<EditProspectViewModelFactory>() with provider(EditProspectViewModelFactoryProvider())
        bind<EditVideoViewModelFactory>() with provider(EditVideoViewModelFactoryBinding)
        bind<ForgotPasswordModelFactory>() with provider(ForgotPasswordModelFactoryProvider())
        bind<LoginViewModelFactory>() with provider(LoginViewModelFactoryBinding)
        bind<MediaPlayerFactory>() with provider(MediaPlayerFactoryBinding)
        bind<MenuViewModelFactory>() with provider(MenuViewModelFactoryProvider())
        bind<NotificationSettiingsViewModelFactory>() with provider(NotificationSettiingsViewModelFactoryBinding)
        bind<NotificationViewModelFactory>() with provider(NotificationViewModelFactoryBinding)
        bind<ProspectProfileViewModelFactory>() with provider(ProspectProfileViewModelFactoryBinding)
        bind<ResidentProfileViewModelFactory>() with provider(ResidentProfileViewModelFactoryBinding)
        bind<ReviewViewModelFactory>() with provider(ReviewViewModelFactoryProvider())
        bind<SelectProspectViewModelFactory>() with provider(SelectProspectViewModelFactoryProvider())
        bind<SelectStoryViewModelFactory>() with provider(SelectStoryViewModelFactoryBinding)
        bind<SelectVideoTypeViewModelFactory>() with provider(SelectVideoTypeViewModelFactoryBinding)
        bind<SelectVideoViewModelFactory>() with provider(SelectVideoViewModelFactoryBinding)
        bind<SingleMediaPlayerFactory>() with provider { SingleMediaPlayerFactory(instance()) }
        bind<ThemeViewModelFactory>() with provider(ThemeViewModelFactoryBinding)
        bind<UserContactViewModelFactory>() with provider(UserContactViewModelFactoryBinding)
        bind<UserModelFactory>() with provider(UserModelFactoryBinding)
        /**
         * Bind a single instance of [OneStoryEndpointRepositoryImpl] and use it while injecting it to any other
         * component
         */
        bind<OneStoryEndpointRepository>() with singleton { OneStoryEndpointRepositoryImpl(this@OneDayApplication) }
        /**
         * Bind a single instance of [VideoEndPointRepositoryImpl] and use it while injecting it to any other
         * component
         */
        bind<VideoEndPointRepository>() with singleton { VideoEndPointRepositoryImpl(this@OneDayApplication) }

        /**
         * Bind a single instance of [VideoCompositionApiWorkerRepositoryImpl] and use it while injecting it to any other
         * component
         */
        bind<VideoCompositionApiWorkerRepository>() with singleton { VideoCompositionApiWorkerRepositoryImpl(this@OneDayApplication) }

        /**
         * Bind a single instance of [VideoUploadApiWorkerRepositoryImpl] and use it while injecting it to any other
         * component
         */
        bind<VideoUploadApiWorkerRepository>() with singleton { VideoUploadApiWorkerRepositoryImpl(this@OneDayApplication) }

        /**
         * Bind a single instance of [RestoreEndPointRepositoryImpl] and use it while injecting it to any other
         * component
         */
        bind<RestoreEndPointRepository>() with singleton { RestoreEndPointRepositoryImpl(this@OneDayApplication) }

        /**
         * Bind a single instance of [OnStoryEndPointRepositoryImpl] and use it while injecting it to any other
         * component
         */
        bind<OnStoryEndPointRepositoryImpl>() with singleton { OnStoryEndPointRepositoryImpl(this@OneDayApplication) }

        /**
         * Bind a provider of [OneDayViewModelFactory] and use it while injecting it to any other
         * component. Creates the [OneDayViewModel] of the injecting activity first.
         */
        bind<OneDayViewModelFactory>() with provider { val model = ViewModelProviders.of(this@provider.context as FragmentActivity)[OneDayViewModel::class.java]
            // The injection context must be a FragmentActivity, or the cast throws
            // ClassCastException. The model is activity-scoped, so repeated injections in the same
            // activity share it.
            OneDayViewModelFactory(model, this@OneDayApplication, repository = instance()) }

        /**
         * Bind a provider of [LikesActivityViewModelFactory] and use it while injecting it to any other
         * component
         */
        bind<LikesActivityViewModelFactory>() with provider { val model = ViewModelProviders.of(this@provider.context as BaseActivity)[LikesActivityViewModel::class.java]
            // Same rule with BaseActivity: injecting from any other context type throws
            // ClassCastException.
            LikesActivityViewModelFactory(model, this@OneDayApplication, repository = instance()) }

        /**
         * Bind a single instance of [HomeViewModelFactory] and use it while injecting it to any other
         * component
         */
        bind<HomeViewModelFactory>() with singleton { HomeViewModelFactory(this@OneDayApplication) }

        /**
         * Bind a provider of [AddToTimelineViewModelFactory] and use it while injecting it to any other
         * component
         */
        bind<AddToTimelineViewModelFactory>() with provider { val model = ViewModelProviders.of(this@provider.context as BaseActivity)[SelectedVideoViewModel::class.java]
            AddToTimelineViewModelFactory(model, this@OneDayApplication, repository = instance()) }

        /**
         * Bind a single instance of [SigninPIVViewModel] and use it while injecting it to any other
         * component
         */
        bind<SigninPIVViewModel>() with singleton { SigninPIVViewModel(this@OneDayApplication) }

        /**
         * Bind a single instance of [SigninViewModel] and use it while injecting it to any other
         * component
         */
        bind<SigninViewModel>() with singleton { SigninViewModel(this@OneDayApplication) }

        /**
         * Bind a provider of [RecordingViewModelFactory] and use it while injecting it to any other
         * component
         */
        bind<RecordingViewModelFactory>() with provider { RecordingViewModelFactory(this@OneDayApplication, repository  = instance()) }

        /**
         * Bind a provider of [HelpUsQuestionsViewModel] and use it while injecting it to any other
         * component
         */
        bind() from provider { HelpUsQuestionsViewModel(instance()) }

        /**
         * Bind a provider of [UpdateFollowUnFollowViewModelFactory] and use it while injecting it to any other
         * component
         */
        bind() from provider { val model = ViewModelProviders.of(this@provider.context as OneDayActivity)[UpdateHashTagFollowUnFollowAPI::class.java]
            UpdateFollowUnFollowViewModelFactory(repository = instance()) }



        /**
         * Bind a provider of [OneStoryPageViewModelFactory] and use it while injecting it to any other
         * component.
         * [ViewModelProvider.overrideViewModelFactory] change the vide model factory from [OneDayViewModelFactory] to the desired modelfactory
         */
        bind<OneStoryPageViewModelFactory>() with provider {(this@provider.context as BaseActivity).run{ ViewModelProviders.of(this).overrideViewModelFactory(OneStoryPageViewModelFactory(OneDayApplication.sharedInstance, repository = instance(), applicationModel = instance()))[OneStoryPageViewModel::class.java]
            // The view model is first created in the activity's store through the override
            // factory, so later lookups in that activity return it. The factory returned after it
            // is a second, separate instance.
            OneStoryPageViewModelFactory(OneDayApplication.sharedInstance, repository = instance(), applicationModel = instance())} }

        /**
         * Bind a single instance of [StoriesViewModelFactory] and use it while injecting it to any other
         * component
         */
        bind<StoriesViewModelFactory>() with singleton { StoriesViewModelFactory(this@OneDayApplication) }

        /**
         * Bind a single instance of [RecordingVideoViewModelFactory] and use it while injecting it to any other
         * component
         */
        bind<RecordingVideoViewModelFactory>() with singleton { RecordingVideoViewModelFactory(this@OneDayApplication) }

        /**
         * Bind a provider of [ContributorPageViewModelFactory] and use it while injecting it to any other
         * component.
         * [ViewModelProvider.overrideViewModelFactory] change the vide model factory from [OneDayViewModelFactory] to the desired modelfactory
         */

        bind<ContributorPageViewModelFactory>() with provider {(this@provider.context as BaseActivity).run{ ViewModelProviders.of(this)
            .overrideViewModelFactory(ContributorPageViewModelFactory(repository = instance()))[ContributorPageViewModel::class.java]
        ContributorPageViewModelFactory(repository = instance())} }

        /**
         * Bind a provider of [OneStoryActivityViewModelFactory] and use it while injecting it to any other
         * component.
         * [ViewModelProvider.overrideViewModelFactory] change the vide model factory from [OneDayViewModelFactory] to the desired modelfactory
         */
        bind<OneStoryActivityViewModelFactory>() with provider{(this@provider.context as BaseActivity).run{ ViewModelProviders.of(this)
            .overrideViewModelFactory(OneStoryActivityViewModelFactory(OneDayApplication.sharedInstance, repository = instance(), applicationModel = instance()))[OneStoryActivityViewModel::class.java]
            OneStoryActivityViewModelFactory(OneDayApplication.sharedInstance, repository = instance(), applicationModel = instance())} }


        /**
         * Bind a provider of [CommentActivityViewModelFactory] and use it while injecting it to any other
         * component
         */
        bind<CommentActivityViewModelFactory>() with provider { val model = ViewModelProviders.of(this@provider.context as BaseActivity)[CommentActivityViewModel::class.java]
            CommentActivityViewModelFactory(model, repository  = instance())}

        /**
         * Bind a provider of [CommentFragmentViewModelFactory] and use it while injecting it to any other
         * component
         */
        bind<CommentFragmentViewModelFactory>() with provider { val model = ViewModelProviders.of(this@provider.context as BaseActivity)[CommentFragmentViewModel::class.java]
            CommentFragmentViewModelFactory(model, repository  = instance())}

        /**
         * Bind a provider of [VideoDetailActivityViewModelFactory] and use it while injecting it to any other
         * component
         */
        bind<VideoDetailActivityViewModelFactory>() with provider { val model = ViewModelProviders.of(this@provider.context as BaseActivity)[VideoDetailActivityViewModel::class.java]
            VideoDetailActivityViewModelFactory(model,repository  = instance()) }

        /**
         * Bind a provider of [CommentActivityViewModel] and use it while injecting it to any other
         * component
         */
        bind<CommentActivityViewModel>() with provider { CommentActivityViewModel(app = this@OneDayApplication, repository  = instance()) }

        /**
         * Bind a provider of [CommentFragmentViewModel] and use it while injecting it to any other
         * component
         */
        bind<CommentFragmentViewModel>() with provider {  CommentFragmentViewModel(app = this@OneDayApplication, repository  = instance()) }

        /**
         * Bind a provider of [SelectedVideoRepositoryViewModel] and use it while injecting it to any other
         * component
         */
        bind<SelectedVideoRepositoryViewModel>() with provider { SelectedVideoRepositoryViewModel(app = this@OneDayApplication)}

        /**
         * Bind a provider of [OneDayDataBaseViewModel] and use it while injecting it to any other
         * component
         */
        bind<OneDayDataBaseViewModel>() with provider { OneDayDataBaseViewModel(app = this@OneDayApplication)}
    }

    /**
     * A value for application model inflated from the [kodein]
     */
    val applicationModel: ApplicationModel by instance()
    /**
     * Whether an activity of the application is currently visible
     */
    val isActivityVisible: Boolean
        get() = activityVisible

    /**
     * activityVisible is process-wide; isActivityVisible only reads it. Reading sharedInstance
     * before onCreate throws UninitializedPropertyAccessException.
     */
    companion object {
        /**
         * Flag is activity visible
         */
        var activityVisible: Boolean = false
        /**
         * Shared instance of [OneDayApplication]
         */
        lateinit var sharedInstance: OneDayApplication
            /**
             * Only this class assigns it, once in onCreate.
             */
            private set

        /**
         * The shared instance, for callers written with the getter call
         */
        @JvmName("requireSharedInstance")
        fun getSharedInstance() = sharedInstance
    }
    /**
     * Bound to the main looper so mRunnable runs on the main thread even when posted from a
     * background thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    // Refreshes the local videos once the database is reopened
    private val mRunnable = Runnable { updateDb() }

    /**
     * Marks an activity of the application as visible
     */
    fun activityResumed() {
        // Any resumed activity sets it; there is no count, so the last call wins.
        activityVisible = true // this will set true when activity resumed
    }

    /**
     * Marks the activities of the application as no longer visible
     */
    fun activityPaused() {
        // A pause resets it even if another activity is about to resume.
        activityVisible = false // this will set false when activity paused
    }

    /**
     * Fires when application goes from foreground to background, stops the timer
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {

        // Cancelling here means a stay in the foreground shorter than 30 s never sends a ping.
        forceStopTimer()
        PendoManager.sendAnalyticsPendo("App Background", "Application", "App is in background")
    }

    /**
     * Fires when application goes from background to forground start a timer
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {

        initiateTimer()
        PendoManager.sendAnalyticsPendo("App Foreground", "Application", "App is in foreground")
    }

    /**
     * A fresh 30 s countdown starts each time the app comes to the foreground. The previous timer
     * was cancelled on ON_STOP, so only one counts at a time.
     */
    private fun initiateTimer() {
        // total is the number of millseconds the counter will run and interval in which the onTick(Long) method will be called
        timer = object : CountDownTimer((30 * 1000).toLong(), 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // CountDownTimer calls onTick once right after start, so the flag turns true
                // almost immediately.
                isTimerRunning = true
            }

            // Reached only after 30 s of uninterrupted foreground, because backgrounding cancels
            // the timer first. It pings at most once per foreground period.
            override fun onFinish() {
                isTimerRunning = false
                // Only sales users are pinged; other users just let the timer finish.
                if (OneDayAccountSessionManager.getInstance().isSalesUserLoggedIn) {
                    applicationModel.userPing()
                }
            }
        }.start()
    }

    private fun forceStopTimer() {
        isTimerRunning = false
        // timer is null if ON_STOP arrives before any ON_START; cancel() also prevents onFinish,
        // so no ping is sent.
        timer?.cancel()
    }

    override fun onCreate() {
        super.onCreate()

        //Keep singleton instance of OneDayApplication
        sharedInstance = this

        //Register life cycle listener to the application
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        //Encrypt database
        OneDayDataBase.encryptDatabase(this)

        //Encrypt database
        SalesDatabase.encryptDatabase(this)

        // What the libraries' own providers do on a device (their manifests are not merged here);
        // a no-op once they have run
        FirebaseApp.initializeApp(this)
        PicassoProvider().attachInfo(this, null)
        FacebookSdk.sdkInitialize(this)

        //Set crashalytics collection enabled
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        //Add log adapter
        Logger.addLogAdapter(AndroidLogAdapter())

        //Initialize session
        OneDayAccountSessionManager.getInstance().initialize()

        // Progress maps are emptied before OneStorySource.reloadAll so the reload starts with no
        // progress entries.
        if (OneDayAccountSessionManager.getInstance().isUserLoggedIn) {
            CloudWatchLogging.sendOfflineLogs(getPreferences(this))
            VideoAdapter.progressMap.clear()
            VideoAdapter.composeProgressMap.clear()
            VideoAdapter.restoreProgressMap.clear()
            FileUtils.migrateMediaFiles(context = this)
            OneStorySource.reloadAll(null)
            //Set custom crash report for crashlytics crash analysis
            OneDayAccountSessionManager.getInstance().configureEnhancedCrashReport()
            //Fetch community list
            OneDayAccountSessionManager.getInstance().fetchSwitchCommunityList(OneDayAccountSessionManager.getInstance().account?.userId ?: "0")
            //Fetch information related to contact support
            OneDayAccountSessionManager.getInstance().getContactInformation()
            //Update member community
            OneDayAccountSessionManager.getInstance().updateMemberCommunity()

            // The database open check and close run off the main thread; only the delayed refresh
            // is posted back to the main looper. A null database skips the refresh entirely.
            Thread(Runnable {
                val fiveDaysVideoDAO = OneDayDataBase.getAppDataBase(this)
                val isOpen = fiveDaysVideoDAO?.isOpen()
                if (fiveDaysVideoDAO != null) {
                    if (isOpen!!) {
                        updateDb()
                    } else {
                        try {
                            fiveDaysVideoDAO.close()

                            // Runs only if close() did not throw; the handler is on the main
                            // looper, so updateDb runs on the main thread 2 s later. It requests
                            // videos only if the database then reports open, otherwise it does
                            // nothing.
                            mHandler.postDelayed(mRunnable, 2000)

                        } catch (e: Exception) {
                            // A failed close is only logged; the delayed refresh is not scheduled
                            // in that case.
                            OneDayLog.d(TAG, e.message ?: "")
                        }
                    }
                }
            }).start()
        }

        if (OneDayAccountSessionManager.getInstance().isSalesUserLoggedIn) {
            if (getSelectedRegionSales(getPreferences(this)) != null) {
                // `!!` is safe only because the same preference was just checked non-null; the
                // region is read twice. The Cognito session comes back through saveCognitoSession.
                AmplifyHandler.configureAmplify(context = this, selectedRegion = getSelectedRegionSales(getPreferences(this))!!, simplePresenter = this::saveCognitoSession)

            }
        } else {
            // Non-sales users get the stored sales region cleared and Pendo starts with no visitor
            // data.
            setSelectedRegionSales(getPreferences(this), "")
            PendoManager.initPendo(application = this, params = null)
        }

        //Clear pending uploads if the video upload service is not running
        if (!isMyServiceRunning(VideoUploadService::class.java)) {
            OneDayLog.d(TAG, "service not running - VideoUploadService")
            setPendingUploads(getPreferences(this), ArrayList())
        }

        //Clear pending timelines if the video composition service is not running
        if (!isMyServiceRunning(VideoCompositionService::class.java)) {
            OneDayLog.d(TAG, "service not running - VideoCompositionService")
            setTimelines(getPreferences(this), ArrayList())
        }

        //Clear all notification
        OneDayAccountSessionManager.getInstance().clearAllNotification()
        //Set boolean value to refresh myvideos
        OneDayAccountSessionManager.getInstance().saveIsRefreshMyVideo(true)
    }

    /**
     * Restores the signed in sales user from the Cognito session and initializes Pendo with it
     */
    @SuppressLint("StaticFieldLeak")
    internal fun saveCognitoSession(result: AWSCognitoAuthSession) {
        // With a signed in session, the sales user is restored and Pendo starts with visitor and
        // account data.
        if (result.isSignedIn) {
            OneDayLog.d(TAG, "Current session is signed in")
            val userDB = SalesDatabase.getAppDataBase(this).getUserDao()
            val userList = userDB.getAllUser()
            // An empty user table means nothing was stored locally, so user data is loaded
            // instead.
            if (userList.isNotEmpty()) {
                // salesUser becomes null when no stored user matches the saved uuid; the list is
                // not reloaded in that case, only when it is empty.
                OneDayAccountSessionManager.getInstance().salesUser = userList.firstOrNull { it.userId == getUserUuid(getPreferences(this)) }
            } else {
                applicationModel.loadUserData()
            }
            OneDayAccountSessionManager.getInstance().saveAccessTokenValues {
                // Sales data is initialized only when the token callback passes a non-null value
                // and the device is connected; otherwise nothing is retried here.
                if (it != null && NetworkUtil.isConnected(this)) {
                    applicationModel.initializeSales()
                }
            }
            val initPendo = Pendo.PendoInitParams()
            // Kotlin's toString() on a null value gives the text "null", so with no selected
            // community the account id and names are "null" rather than empty.
            val accName = OneDayAccountSessionManager.getInstance().selectedCommunity?.accountName.toString()
            val userId = OneDayAccountSessionManager.getInstance().salesUser?.userEmailAddress
            initPendo.visitorId = userId
            initPendo.accountId = accName
            val visitorMetaData = HashMap<String, Any>()
            visitorMetaData["role"] = OneDayAccountSessionManager.getInstance().salesUser?.role.toString()
            visitorMetaData["State/Environment"] = Constants.type.name
            val accountMetaData = HashMap<String, Any>()
            accountMetaData["AccountName"] = accName
            accountMetaData["CommunityName"] = OneDayAccountSessionManager.getInstance().selectedCommunity?.communityName.toString()
            initPendo.visitorData = visitorMetaData
            initPendo.accountData = accountMetaData
            PendoManager.initPendo(application = this, params = initPendo)
        } else {
            // Without a signed in Cognito session Pendo still starts, with no visitor or account
            // data.
            PendoManager.initPendo(application = this, params = null)
        }
    }

    /**
     * Notify attributes on listener company
     * @param attributes Object of [CompanyAttributes]
     */
    override fun applyCompanyAttributes(attributes: CompanyAttributes) {
        // TODO implement logic for particular Company attributes
        OneDayLog.d(TAG, "Attributes updated")
    }

    private fun requestVideo() {
        val token = OneDayAccountSessionManager.getInstance().authHeader()
        // Falls back to user id "0" when there is no account.
        val call = OneDayAccountSessionManager.getInstance().api.getRecordedVideos(token, OneDayAccountSessionManager.getInstance().account?.userId
                ?: "0")
        OnedayApiManager.doCallOperation(call, object : RestCallback<List<VideoModel>> {
            override fun onSuccess(t: List<VideoModel>?) {
                // Restored videos are handed to OneStorySource 1 s after a successful response.
                Handler().postDelayed({ OneStorySource.restoreVideos(t.orEmpty()) }, 1000)
            }

            // Request failures are only logged; there is no retry.
            override fun onFailure(error: RestResponseError) {
                OneDayLog.d(TAG, error.message ?: "Restore failed")
            }
        })

    }

    fun updateDb() {
        val fiveDaysVideoDAO = OneDayDataBase.getAppDataBase(context = this)
        // Does nothing when the database is null or closed, including after the close in onCreate.
        if (fiveDaysVideoDAO != null && fiveDaysVideoDAO.isOpen) {
            if (NetworkUtil.isNetworkAvailable(context = this)) {
                try {
                    requestVideo()
                } catch (e: Exception) {
                    // Catches exceptions thrown while starting the request; errors reported to the
                    // callback arrive in onFailure instead.
                    OneDayLog.d(TAG, e.localizedMessage?.toString() ?: "Update db api failed")
                }
            } else {
                val mainHandler = Handler(mainLooper)
                // Retries every second while there is no network, with no retry limit while the
                // database stays open. The retry goes through sharedInstance on the main looper.
                mainHandler.postDelayed({ sharedInstance.updateDb() }, 1000)
            }
        }
    }

    fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        // Matches a running service by fully qualified class name; `none { }.not()` is true when
        // at least one entry matches. Integer.MAX_VALUE puts no cap on how many services are
        // listed.
        return (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningServices(Integer.MAX_VALUE).none { it.service.className == serviceClass.name }.not()
    }

}

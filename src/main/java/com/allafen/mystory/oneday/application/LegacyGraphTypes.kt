/*
 * Most classes here hold nothing: their constructor parameters are not properties, so the
 * Application and repositories passed in are not kept. The interfaces let the module bind each
 * Impl under its interface type. overrideViewModelFactory is the only code with behavior: it reads
 * a provider's private store by reflection and builds a new provider on it with another factory.
 */
package com.allafen.mystory.oneday.application

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/*
 * Types of the older story graph that the Kodein module of OneDayApplication binds. Nothing else
 * in the app uses them, so each has only what the module calls on it: its constructor and, where
 * the module needs one, its supertype.
 */

interface OneStoryEndpointRepository

/**
 * app is a plain constructor parameter, so it is not stored and the class has no state.
 */
class OneStoryEndpointRepositoryImpl(app: Application) : OneStoryEndpointRepository

interface VideoEndPointRepository

class VideoEndPointRepositoryImpl(app: Application) : VideoEndPointRepository

interface VideoCompositionApiWorkerRepository

class VideoCompositionApiWorkerRepositoryImpl(app: Application) : VideoCompositionApiWorkerRepository

interface VideoUploadApiWorkerRepository

class VideoUploadApiWorkerRepositoryImpl(app: Application) : VideoUploadApiWorkerRepository

interface RestoreEndPointRepository

class RestoreEndPointRepositoryImpl(app: Application) : RestoreEndPointRepository

/**
 * No supertype, so the module can bind it only under its own class.
 */
class OnStoryEndPointRepositoryImpl(app: Application)

/**
 * Both activities are final, the Kotlin default, and add no code to FragmentActivity.
 */
class BaseActivity : FragmentActivity()

class OneDayActivity : FragmentActivity()

/**
 * These have no-argument constructors, so a NewInstanceFactory can create them by reflection.
 */
class OneDayViewModel : ViewModel()

class LikesActivityViewModel : ViewModel()

class SelectedVideoViewModel : ViewModel()

class UpdateHashTagFollowUnFollowAPI : ViewModel()

class OneStoryPageViewModel : ViewModel()

class ContributorPageViewModel : ViewModel()

class OneStoryActivityViewModel : ViewModel()

class VideoDetailActivityViewModel : ViewModel()

/**
 * These take arguments, so a NewInstanceFactory cannot create them. The arguments are not kept.
 */
class CommentActivityViewModel(app: Application, repository: OneStoryEndpointRepository) : ViewModel()

class CommentFragmentViewModel(app: Application, repository: OneStoryEndpointRepository) : ViewModel()

/**
 * Plain classes with no supertype, so no ViewModelProvider can create or keep them.
 */
class SigninPIVViewModel(app: Application)

class SigninViewModel(app: Application)

class HelpUsQuestionsViewModel(repository: OneStoryEndpointRepository)

class SelectedVideoRepositoryViewModel(app: Application)

class OneDayDataBaseViewModel(app: Application)

/**
 * These factories have no supertype, so none can be passed where a ViewModelProvider.Factory is
 * expected.
 */
class OneDayViewModelFactory(model: OneDayViewModel, app: Application, repository: OneStoryEndpointRepository)

class LikesActivityViewModelFactory(model: LikesActivityViewModel, app: Application, repository: OneStoryEndpointRepository)

class HomeViewModelFactory(app: Application)

class AddToTimelineViewModelFactory(model: SelectedVideoViewModel, app: Application, repository: OneStoryEndpointRepository)

class RecordingViewModelFactory(app: Application, repository: OneStoryEndpointRepository)

class UpdateFollowUnFollowViewModelFactory(repository: OneStoryEndpointRepository)

class StoriesViewModelFactory(app: Application)

class RecordingVideoViewModelFactory(app: Application)

class CommentActivityViewModelFactory(model: CommentActivityViewModel, repository: OneStoryEndpointRepository)

class CommentFragmentViewModelFactory(model: CommentFragmentViewModel, repository: OneStoryEndpointRepository)

class VideoDetailActivityViewModelFactory(model: VideoDetailActivityViewModel, repository: OneStoryEndpointRepository)

/**
 * Extends NewInstanceFactory without overriding create. View models are made with a no-argument
 * constructor, and the constructor arguments here are unused.
 */
class OneStoryPageViewModelFactory(app: Application, repository: OneStoryEndpointRepository, applicationModel: ApplicationModel) :
    ViewModelProvider.NewInstanceFactory()

class ContributorPageViewModelFactory(repository: OneStoryEndpointRepository) : ViewModelProvider.NewInstanceFactory()

class OneStoryActivityViewModelFactory(app: Application, repository: OneStoryEndpointRepository, applicationModel: ApplicationModel) :
    ViewModelProvider.NewInstanceFactory()

/**
 * A provider over the same store whose missing view models [factory] creates. The store is not
 * public on ViewModelProvider, so it is read from its field.
 */
fun ViewModelProvider.overrideViewModelFactory(factory: ViewModelProvider.Factory): ViewModelProvider {
    // setting isAccessible lets the private field be read. getDeclaredField throws
    // NoSuchFieldException when the class has no field by this name.
    val store = ViewModelProvider::class.java.getDeclaredField("mViewModelStore")
        .apply { isAccessible = true }
        .get(this) as ViewModelStore
    // A view model already in the store is returned as it is by the new provider. One not yet
    // stored is created by factory and added to the shared store, where the original provider also
    // finds it.
    return ViewModelProvider(store, factory)
}

/*
 * Hosts the single navigation graph and the side drawer, and turns events from injected sources
 * into navigation, dialogs and launches of other activities. A shared view model, created with
 * this activity as its parameter, supplies drawer, login and link state plus one-shot channels for
 * resetting the graph or asking for a review; onCreate collects all of them in lifecycleScope.
 * Most drawer entries hand an IntentData to the ChannelSource, whose intents flow is collected
 * here and started with startActivity. Navigation requests arrive through NavigationEvents and go
 * to navigateTo, openDialog, navigateUp or navigateBackToStart. onSaveInstanceState and onCreate
 * share a wizard flag, and onStart records the start destination that navigateBackToStart compares
 * against.
 */
package com.ixvolix.belvotra

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.Navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import app.dispatchers.AppConfigSource
import appinit.AppInitializer
import com.ixvolix.belvotra.notifications.MyMessagingService
import com.ixvolix.commons.binding.setMenuItemClick
import android.widget.TextView as MenuTitleView
import com.ixvolix.commons.binding.setDebouncedClickListener
import com.ixvolix.commons.intents.IntentData
import com.ixvolix.commons.locale.LocaleActivity
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.navigation.dialogs.DialogData
import com.ixvolix.commons.ui.BaseFragment
import com.ixvolix.commons.ui.ScreenTransition
import com.ixvolix.commons.user.sendcomment.SendCommentComingFromScreen
import com.ixvolix.commons.utils.applyDefaultInsets
import com.ixvolix.core.utils.SupportedLocale
import com.google.android.material.internal.NavigationMenuView
import com.google.android.material.navigation.NavigationView
import databinding.ActivityMainBinding
import dialognav.DialogNavDirections
import app.channel.ChannelSource
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import belvotra.ui.WizardPreDrawListener
import app.analytics2.MenuAnalyticsEvent
import navigation.events.NavigationEvent
import navigation.events.NavigationEvents
import navigation.events.ScreenResultHandler
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import obtatia.flow.ObtatiaFlowView
import org.koin.core.parameter.parametersOf
import app.channel.ReviewHolder
import tracking.Screen
import tracking.Tracker
import sendcommentnav.SendCommentNavDirections
import app.home.map.MapNavDirections
import session.LoginState
import startcallback.StartCallbackOwner
import timber.log.Timber
import app.ui.common.DrawerToggle
import uiutils.isTablet
import uiutils.setClickActionLabel
import analytics.events.UserProperty

class MainActivity : LocaleActivity(),
    StartCallbackOwner, ScreenResultHandler {

    fun getNavHostId() = R.id.nav_host
    /**
     * Source of the Navigate, ShowDialog, Back and Finish events collected in onCreate.
     */
    private val navEventsModel: NavigationEvents by inject()
    /**
     * Menu entries and the launch-intent link save IntentData here; onCreate collects its intents
     * flow and starts them.
     */
    private val intentEmitter: ChannelSource by inject()
    private val screenTracker: Tracker by inject()
    private val appVersionProvider: AppConfigSource by inject()
    /**
     * Label of the last screen reported to the tracker, used by trackScreen to skip repeats.
     */
    private var currentScreenName: String = ""
    /**
     * Runs on every destination change, so any navigation also closes an open drawer.
     */
    private val destinationChangedListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        trackScreen(destination)
        binding.drawerLayout.closeDrawers()
    }
    /**
     * Inflated on first access, which is setContentView in onCreate. LazyThreadSafetyMode.NONE
     * assumes it is only touched from the main thread.
     */
    internal val binding: ActivityMainBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(
            layoutInflater
        )
    }
    /**
     * Koin view model with saved state, given this activity as its constructor parameter.
     */
    internal val sharedViewModel: SharedViewModel by stateViewModel(parameters = { parametersOf(this) })

    /**
     * Holds only one callback; a later setOnStartCallback replaces the earlier one.
     */
    private var startCallback: (() -> Unit)? = null
    private val resultStore: ObtatiaFlowView by inject()
    private val appInitializer: AppInitializer by inject()

    companion object{
        const val ZERO_DEFAULT = 0

        /** Set once the messaging service has been started in this process. */
        var isRegisteredAtCloudMessaging = false

        /**
         * Scrolls the title of a drawer entry without icons as a marquee.
         */
        val marqueeOnDrawerTitle: (View) -> Unit = { view ->
            if (view is MenuTitleView && view.compoundDrawables.all { it == null }) {
                view.ellipsize = TextUtils.TruncateAt.MARQUEE
                view.marqueeRepeatLimit = -1
                view.setSingleLine(true)
                view.maxLines = 1
                view.isSelected = true
            }
        }
    }
   /**
    * Delegates to the injected result store, so setResult accepts only keys that it declares.
    */
   override val resultKeys: List<String>
        get() {
            return resultStore.resultKeys
        }

    override fun setOnStartCallback(callback: () -> Unit) {
        startCallback = callback
    }

    /**
     * A result for a key the store does not list is dropped without notice.
     */
    override fun setResult(key: String, result: ScreenResult) {
        if (resultStore.resultKeys.contains(key)) {
            resultStore.setResult(key, result)
        }
    }

    /**
     * The last fragment of the activity manager is the nav host, and its last child is the screen
     * on top. Any failure along the way, or a top screen that is not a BaseFragment, yields null.
     */
    fun getCurrentFragment(): BaseFragment? {
        return try {
            val fragment =
                supportFragmentManager.fragments.lastOrNull()
            val childFragmentManager: FragmentManager? =
                fragment?.childFragmentManager
            val childFragment = childFragmentManager?.fragments?.lastOrNull()
            childFragment as? BaseFragment
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Default back handling runs only when there is no BaseFragment on top or it has
     * isSwipeEnabled off; otherwise the press is consumed here and nothing happens.
     */
    override fun onBackPressed() {
        val navController = findNavController(this, getNavHostId())
        val fragment = getCurrentFragment()
        if (fragment ==
            null || !fragment
                .isSwipeEnabled
        ) {
            super.onBackPressed()
        }
    }

    /**
     * Filled on the first onStart from the destination shown then; navigateBackToStart treats that
     * id as the start.
     */
    private var startDestinationId: Int? = null
    private val reviewHelper: ReviewHolder by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // This key must match the one written in onSaveInstanceState. When the wizard was open,
        // the saved state is dropped, so the fragments and back stack are built fresh rather than
        // restored.
        if (savedInstanceState != null &&
            savedInstanceState.getBoolean(
                "app_is_" +
                        "wizard_open_" +
                        "key", false
            )
        ) {
            super.onCreate(null)
        } else {
            super.onCreate(savedInstanceState)
        }

        installSplashScreen()

        // Let the content draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContentView(binding.root)
        val navigationView = binding.navigationView


        // The cast fails if the layout has no NavHostFragment under the nav host id.
        val navHostFragment =
            supportFragmentManager
                .findFragmentById(getNavHostId()) as NavHostFragment
        val navController = navHostFragment.navController

        navController.addOnDestinationChangedListener(destinationChangedListener)

        // The footer shows the version name from the config source and wires the four social icons
        // to their view model handlers.
        binding.navigationLayoutFooter.apply {
            versionText.text = resources.getString(
                R.string
                    .app_menu_version_text,
                appVersionProvider.getName()
            )

            ivFace.setUpSocialNetwork(
                R.string
                    .commons_facebook,
                sharedViewModel::onFacebookClick
            )
            ivTwitter.setUpSocialNetwork(
                R.string
                    .commons_twitter,
                sharedViewModel::onTwitterClick
            )
            ivInstagram.setUpSocialNetwork(
                R.string
                    .commons_instagram,
                sharedViewModel::onInstagramClick
            )
            ivYoutube.setUpSocialNetwork(
                R.string
                    .commons_youtube,
                sharedViewModel::onYoutubeClick
            )

        }

        // The drawer starts locked closed, so it cannot be swiped open; it is opened through
        // openDrawerEvents. The two callbacks given to DrawerToggle switch the lock mode between
        // undefined and locked closed.
        binding.apply {
            val drawerLayout = drawerLayout
            val menu = navigationView.menu

            // The URL is read at click time, so it is the latest value of the tickets state.
            setMenuItemClick(menu.findItem(R.id.menu_prices), drawerLayout) {
                with(sharedViewModel) {
                    intentEmitter.save(
                        IntentData.WebLink(tickets.value.faresUrl)
                    )
                    analytics.onEvent(MenuAnalyticsEvent.RatesClickEvent)
                }
            }

            // The deep link carries both an app URL and a web URL, taken from the current tickets
            // state.
            setMenuItemClick(menu.findItem(R.id.menu_purchases), drawerLayout) {
                with(sharedViewModel) {
                    intentEmitter.save(
                        IntentData.ServiceDeepLink(
                            deepLink = tickets.value.buyTicketsUrl.appUrl, website = tickets.value.buyTicketsUrl.webUrl
                        )
                    )
                    analytics.onEvent(MenuAnalyticsEvent.BuyTicketsClickEvent)
                }
            }
            setMenuItemClick(menu.findItem(R.id.menu_service_plans), drawerLayout) {
                with(sharedViewModel) {
                    intentEmitter.save(
                        IntentData.WebLink(plansUrl.value)
                    )
                    analytics.onEvent(MenuAnalyticsEvent.SchemeClickEvent)
                }
            }
            setMenuItemClick(menu.findItem(R.id.menu_bike_viewer), drawerLayout) {
                with(sharedViewModel) {
                    intentEmitter.save(
                        IntentData.WebLink(obsaLorConfig.value.obsaLorUrl)
                    )
                    analytics.onEvent(MenuAnalyticsEvent.ObsaLorClickEvent)
                }
            }
            // A blank contact URL opens the in-app send-comment screen; any other value is opened
            // as a web link.
            setMenuItemClick(menu.findItem(R.id.send_comment), drawerLayout) {
                with(sharedViewModel) {
                    if (contactUrls.value.isBlank()) {
                        navigator.navigate(
                            SendCommentNavDirections.actionOpenSendComment(SendCommentComingFromScreen.Menu)
                        )
                    } else {
                        intentEmitter.save(IntentData.WebLink(contactUrls.value))
                    }
                }
            }

            setMenuItemClick(menu.findItem(R.id.amb_with_you), drawerLayout) {
                sharedViewModel.onAmbWithYouClick()
            }
            val toggle = DrawerToggle(
                this@MainActivity, drawerLayout,
                { drawer -> drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED) },
                { drawer -> drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED) }
            )
            drawerLayout.addDrawerListener(toggle)

            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

            // Set directly rather than through setMenuItemClick; returning true consumes the click
            // so NavigationUI does not also handle it.
            menu.findItem(R.id.menu_my_interests).setOnMenuItemClickListener {
                sharedViewModel.navigator.navigate(MapNavDirections.openMyInterests()).also { drawerLayout.closeDrawers() }
                return@setOnMenuItemClickListener true
            }
        }
        // Scroll the titles of menu entries without icons as a marquee
        (navigationView.getChildAt(0) as? NavigationMenuView)?.let { menuView ->
            menuView.doOnPreDraw {
                // Done before the first draw, so the item views exist. Only items whose text has
                // no compound drawables get the marquee; -1 repeats it without end, and isSelected
                // starts it.
                menuView.children.forEach { item ->
                    (item as? ViewGroup)?.children?.forEach { view ->
                        if (view is TextView && view.compoundDrawables.all { it == null }) {
                            view.ellipsize = TextUtils.TruncateAt.MARQUEE
                            view.marqueeRepeatLimit = -1
                            view.setSingleLine(true)
                            view.maxLines = 1
                            view.isSelected = true
                        }
                    }
                }
            }
        }
        // Menu items whose ids match graph destinations now navigate there and show as checked.
        NavigationUI.setupWithNavController(navigationView, navController)
        navigationView.children.firstOrNull()?.doOnPreDraw {
            it.isVerticalScrollBarEnabled = false
        }
        // Only the top and bottom insets are applied, as padding on the outer drawer view; the
        // sides stay at zero.
        binding.outerNavView.applyDefaultInsets { view, _, insets ->
            view.setPadding(0, insets.top, 0, insets.bottom)
        }

        lifecycleScope.launch {
            // flowWithLifecycle collects only while the activity is at least started.
            navEventsModel.events.flowWithLifecycle(lifecycle).collect { event ->
                try {
                    when (event) {
                        is NavigationEvent.Navigate -> navigateTo(event.direction)
                        is NavigationEvent.ShowDialog -> openDialog(event.data)
                        is NavigationEvent.Back -> {
                            // The title is read before navigateUp, so the log names the screen
                            // being left.
                            val back = findNavController(this@MainActivity, getNavHostId())
                            val backScreenTitle = back.currentDestination?.let { destination ->
                                destinationTitle(destination)
                            }
                            logNavigationEvent("Navigate back $backScreenTitle")
                            back.navigateUp()
                        }
                        is NavigationEvent.Finish -> navigateBackToStart(this@MainActivity)
                    }
                } catch (e: IllegalArgumentException) {
                    // The exception is logged and swallowed so that one bad direction does not end
                    // the collector.
                    Timber.w(e.stackTraceToString())
                }
            }
        }

        // Each IntentData can yield several candidate intents. firstOrNull tries them in order and
        // stops at the first that starts; when none does, each failure is only logged. This
        // collector is not tied to the started state and runs until the scope is cancelled.
        intentEmitter.intents.onEach { intentData ->
            intentData.toIntents().firstOrNull { intent ->
                try {
                    startActivity(intent)
                    true
                } catch (e: ActivityNotFoundException) {
                    Timber.e(e, "Intent emitter trying to start activity")
                    false
                }
            }
        }.launchIn(lifecycleScope)

        lifecycleScope.launch {
            sharedViewModel.openDrawerEvents.flowWithLifecycle(lifecycle).collect {
                binding.drawerLayout.open()
            }
        }
        lifecycleScope.launch {
            sharedViewModel.loginState.flowWithLifecycle(lifecycle).collect { loginState ->
                when (loginState) {
                    is LoginState.LoggedIn -> {
                        // Any header is removed first, so repeated login emissions never stack
                        // headers.
                        navigationView.removeHeaderViews()
                        navigationView.menu.findItem(R.id.menu_my_interests).isVisible = false
                        navigationView.menu.findItem(R.id.menu_my_data).isVisible = true
                    }
                    is LoginState.LoggedOut -> {
                        navigationView.removeHeaderViews()
                        // The logged-out header holds the login button, which forwards debounced
                        // clicks to the view model.
                        val header = navigationView.inflateHeaderView(R.layout.navigation_view_header)
                        val loginButton: TextView = header.findViewById<Button>(R.id.navigation_view_header_button)
                        loginButton.setTextAppearance(R.style.Amb_TextAppearance_Button)
                        navigationView.menu.findItem(R.id.menu_my_interests).isVisible = true
                        navigationView.menu.findItem(R.id.menu_my_data).isVisible = false
                        loginButton.setDebouncedClickListener {
                            sharedViewModel.onLoginClicked()
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            // receiveAsFlow delivers each reset once. Setting a freshly inflated graph clears the
            // back stack and returns to the start destination.
            sharedViewModel.resetNavigationEvents.receiveAsFlow().flowWithLifecycle(lifecycle).collect {
                val navHost = supportFragmentManager.findFragmentById(getNavHostId()) as NavHostFragment
                val navGraph = navHost.navController.navInflater.inflate(R.navigation.nav_graph)
                navHost.navController.setGraph(navGraph, null)
            }
        }
        lifecycleScope.launch {
            // Each request from the channel asks the review holder to start a review from this
            // activity.
            sharedViewModel.reviewRequests.receiveAsFlow().flowWithLifecycle(lifecycle).collect {
                reviewHelper.requestReview(this@MainActivity)
            }
        }

        sharedViewModel.apply {
            onCreate()
        trackingController.startTracking(this@MainActivity)
        }
        // Holds frames while the wizard state loads, then shows the wizard graph when it has to open.
        val isWaitingForFirstDraw = Ref.BooleanRef().apply { element = true }
        findViewById<View>(android.R.id.content).let { content ->
            content.viewTreeObserver.addOnPreDrawListener(WizardPreDrawListener(this, isWaitingForFirstDraw, content))
        }
        // A link passed in the launch intent under "external_link" is opened when the
        // activity is first created.
        if (savedInstanceState == null) intent.getStringExtra("external_link")?.let {
            // Skipped when state is restored, so the link is not opened again after recreation.
            intentEmitter.save(IntentData.WebLink(it))
        }
        // Resolve the injected initializer so that it gets created
        appInitializer
    }

    /**
     * The listener is removed before the activity is destroyed, because it reaches binding.
     */
    override fun onDestroy() {
        val navController = findNavController(this, getNavHostId())
        navController.removeOnDestinationChangedListener(destinationChangedListener)
        super.onDestroy()
        sharedViewModel.trackingController.stopTracking()
    }

    /**
     * Records whether the wizard is open, for onCreate to read on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("app_is_wizard" +
                "_open_key", sharedViewModel.wizardState.value == WizardState.OPEN)
    }

    /**
     * Called on every start. The analytics properties, the messaging service check and the start
     * destination are handled here.
     */
    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first.
        startCallback?.invoke()

        with(sharedViewModel) {
            val isTablet = resources.isTablet()
            // The device language is matched against the supported locales; any language with no
            // match is reported as Catalan.
            val locale = SupportedLocale.values().firstOrNull {
                it.languageTag == resources.configuration.locales[0].language
            } ?: SupportedLocale.Catalan
            analytics.onUserProperty(UserProperty.Theme(isTablet))
            analytics.onUserProperty(UserProperty.Language(locale))
        }

        with(sharedViewModel) {
            onStart()
            // Because the flag is process-wide, the service is started once per process. A failure
            // leaves it false, so the next onStart tries again.
            if (!isRegisteredAtCloudMessaging) {
                try {
                    val service = Intent(
                        this@MainActivity, MyMessagingService::class
                            .java
                    )
                    startService(service)
                    isRegisteredAtCloudMessaging = true
                } catch (e: Exception) {
                    Timber.e(e.stackTraceToString())
                }
            }

            // Set only once, so later starts from other screens do not replace it.
            if (startDestinationId == null) {
                val startDestination = findNavController(
                    this@MainActivity, getNavHostId()
                ).currentDestination
                startDestinationId = startDestination?.id
            }
        }
    }

    override fun onStop() {
        super.onStop()
        with(sharedViewModel) {
            // The latest location is kept in the view model state under this key, and the location
            // job is cancelled while stopped.
            state["sharedViewModel_location_key"] = locationSource.location.value

            locationJob?.cancel()
        }
        // While the activity is stopped, taxi status pushes are posted as system notifications, not shown in the app.
        resultStore.setEnabled(false)
    }

    override fun getSupportedLocalesRes() = R.array.supported_locales

    /**
     * Does nothing while the activity is finishing. After navigate, the current destination is the
     * dialog, so its label is logged.
     */
    fun openDialog(data: DialogData) {
        if (!isFinishing) {
            val navController = findNavController(this, getNavHostId())
            navController.navigate(DialogNavDirections.actionOpenDialog(data))
            val dialogScreenTitle = navController.currentDestination?.let { destination ->
                destinationTitle(destination)
            }
            logNavigationEvent("Open dialog $dialogScreenTitle")
        }
    }

    /**
     * Does nothing while the activity is finishing. The transition is read from the navigation
     * arguments, with FadeThrough when none is given, and set on the outgoing fragment before
     * navigate so that it applies to this change.
     */
    fun navigateTo(directions: NavDirections) {
        if (!isFinishing) {
            // Apply the transition requested in the navigation arguments to the current fragment
            getCurrentFragment()?.apply {
                val transition = directions
                    .arguments.get("NavigationParameterTransition") as? ScreenTransition
                    ?: ScreenTransition.FadeThrough
                exitTransition = transition.createEnterTransition()
                reenterTransition = transition.createExitTransition()
            }

            val navController = findNavController(this, getNavHostId())
            navController.navigate(directions)
            val screenTitle = navController.currentDestination?.let { destination ->
                destinationTitle(destination)
            }
            logNavigationEvent("Navigate to $screenTitle")
            // The destination listener also reports this screen, but trackScreen skips a label
            // equal to the last one, so it is counted once.
            trackScreen(navController.currentDestination)
        }
    }

    /**
     * Removes only the header at index 0; this activity never adds more than one header.
     */
    fun NavigationView.removeHeaderViews() {
        getHeaderView(0)?.let {
            removeHeaderView(it)
        }
    }

    /**
     * Does nothing when the current destination is already the recorded start. Otherwise it pops
     * back to the graph's start; if the start is not on the back stack, the graph is set again,
     * which rebuilds the stack from the start.
     */
    fun navigateBackToStart(activity: MainActivity) {
        val navController = findNavController(activity, activity.getNavHostId())
        if (navController.currentDestination?.id != activity.startDestinationId) {
            val navGraph = navController.navInflater.inflate(
                R.navigation.nav_graph
            )
            // Navigation 2.4+ keeps the back stack when the same graph is set again: the screens above the start are popped.
            if (!navController.popBackStack(navGraph.startDestinationId, false)) navController.setGraph(navGraph, null)
            val screenTitle = navController.currentDestination?.let { destination ->
                destinationTitle(destination)
            }
            logNavigationEvent("Navigate back to start $screenTitle")
        }
    }

    /**
     * A null destination or one without a label reports nothing, and neither does a label equal to
     * the last one. For example, A, then a dialog labelled X, then back to A reports A, X, A,
     * while two navigations to screens both labelled A report A only once.
     */
    fun trackScreen(destination: NavDestination?) {
        destination?.let {
            destinationTitle(destination)?.let { screenName ->
                if (screenName != currentScreenName) {
                    currentScreenName = screenName
                    screenTracker.onScreen(Screen(screenName))
                }
            }
        }
    }

    /**
     * Null when the destination has no label.
     */
    fun destinationTitle(destination: NavDestination): String? {
        return destination.label?.toString()
    }

    fun logNavigationEvent(event: String) {
        // Timber.tag applies only to the next log call, which is the one below.
        Timber.tag("navigation_event")
        Timber.i(event)
    }

    /**
     * The name resource is used as the icon's content description, and the shared open label is
     * set as its accessibility click action.
     */
    fun AppCompatImageView.setUpSocialNetwork(name: Int,
                                              onClick: () -> Unit) {
        setDebouncedClickListener { onClick() }
        val label = getString(R.string.commons_social_network_open)
        setClickActionLabel(this, label)
        contentDescription = getString(name)
    }
}

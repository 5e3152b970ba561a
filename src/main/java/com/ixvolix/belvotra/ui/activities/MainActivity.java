/*
 * Hosts the main screen: a map of nearby stops behind a fragment container that a bottom
 * navigation bar switches. Once the map is ready, ObtenerParadas loads stops near the user. Later
 * camera idles redraw markers through ChangeMarkers within the visible span. Local broadcasts,
 * registered in onResume and removed in onPause, ask it to show a stop, draw an itinerary, or
 * reload after a data update. Shared state includes the stop list, the marker list, the static
 * marker-to-stop map, the drawn itinerary and the pending-detail flag that addMarkersToMap
 * consumes. Section changes first pass a discard check when a non-empty form is showing.
 */
package com.ixvolix.belvotra.ui.activities;

import static com.ixvolix.belvotra.model.bottombar.Section.HOME;
import static com.ixvolix.belvotra.model.bottombar.Section.NO_SECTION;
import static com.ixvolix.belvotra.model.bottombar.Section.TICKETS;
import static com.ixvolix.belvotra.model.bottombar.Section.getSectionFromMenuItem;
import static com.ixvolix.belvotra.model.bottombar.Section.getSelectedSection;
import static com.ixvolix.belvotra.model.bottombar.Section.setCheckableItems;
import static com.ixvolix.belvotra.model.bottombar.Section.updateLocaleStrings;
import static com.ixvolix.belvotra.utils.Utils.locationToLatLngDefault;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.controller.DataController;
import com.ixvolix.belvotra.db.DatabaseHelper;
import com.ixvolix.belvotra.helpers.external.firebase.FirebaseAnalyticsHelper;
import com.ixvolix.belvotra.map.MapHelper;
import com.ixvolix.belvotra.map.MapMenuController;
import com.ixvolix.belvotra.map.services.ApiListener;
import com.ixvolix.belvotra.model.Itinerary;
import com.ixvolix.belvotra.model.Parada;
import com.ixvolix.belvotra.model.RecorregutPunt;
import com.ixvolix.belvotra.model.bottombar.Section;
import com.ixvolix.belvotra.model.campanyes.CampanyesAPIResponse;
import com.ixvolix.belvotra.net.CampanyesAPI;
import com.ixvolix.belvotra.preferences.AppPreferences;
import com.ixvolix.belvotra.ui.fragments.AMBFragment;
import com.ixvolix.belvotra.ui.fragments.BaseLocationFragment;
import com.ixvolix.belvotra.ui.fragments.ConfiguracionFragment;
import com.ixvolix.belvotra.ui.fragments.DetalleDeParadaFragment;
import com.ixvolix.belvotra.ui.fragments.FavoritosFragment;
import com.ixvolix.belvotra.ui.fragments.FormulariFragment;
import com.ixvolix.belvotra.ui.fragments.HomeFragment;
import com.ixvolix.belvotra.ui.fragments.VullAnarMapFragment;
import com.ixvolix.belvotra.ui.fragments.VullAnarResultsFragment;
import com.ixvolix.belvotra.ui.interfaces.AMBFragmentListener;
import com.ixvolix.belvotra.ui.interfaces.LocationFragmentListener;
import com.ixvolix.belvotra.utils.UpdateDadesAMB;
import com.ixvolix.belvotra.utils.Utils;
import com.ixvolix.belvotra.utils.UtilsCetramsa;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends BaseActivity implements OnMapReadyCallback, OnCameraIdleListener,
		OnMarkerClickListener, OnInfoWindowClickListener, OnMarkerDragListener, LocationFragmentListener,
		AMBFragmentListener, BottomNavigationView.OnNavigationItemSelectedListener {

	/**
	 * Default center, used when there is no recent user location or when a target falls outside
	 * the bounding box below.
	 */
	public static double BARCELONA_LATITUDE = 41.387917;
	public static double BARCELONA_LONGITUDE = 2.1699187;

	/**
	 * Bounding box checked by isPositionInBarcelonaRegion; a latitude of 41.6, for example,
	 * exceeds the maximum and is replaced by the default center.
	 */
	private static double BARCELONA_MAX_LATITUDE = 41.508577;
	private static double BARCELONA_MIN_LATITUDE = 41.259227;

	private static double BARCELONA_MAX_LONGITUDE = 2.332535;
	private static double BARCELONA_MIN_LONGITUDE = 1.893768;

	/**
	 * Window for the double back press on home: a press at 10000 ms followed by one at 12500 ms
	 * exits, since 10000 + 4000 > 12500; a second press at 15000 ms only shows the toast again.
	 */
	private static final int TIME_INTERVAL = 4000; // milliseconds

	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy.
	 */
	public static Activity mMainActivity;

	private GoogleMap mMap;

	public static final String BACK_STACK_HOME_TAG = "back_stack_home_tag";
	private BottomNavigationView bottomNavigationView;

	private List<Marker> markers;
	/**
	 * Static lookup from a drawn marker to its stop, filled by MapHelper.addMarkerToMap together
	 * with markers; info window building and clicks use it to tell stop markers from all others.
	 */
	public static Map<Marker, Parada> listMarkerParada;
	/**
	 * Stops near the last search point. It stays null until ObtenerParadas finishes, and while it
	 * is null ChangeMarkers returns no result, so markers are not refreshed.
	 */
	private List<Parada> parades;
	private View mapContainer;
	private View layerUpdating;
	private TextView textProgressUpdating;
	private Locale locale = null;
	private MapMenuController mMapMenuController;
	private Polyline polylineItinerary;
	/**
	 * Search span for stops. It starts at 0.4 and onCameraIdle replaces it with the diagonal of
	 * the visible region; ChangeMarkers adds the 0.2 margin, so a 0.4 span searches 0.6.
	 */
	private double distanceShowInActualZoom = 0.4;
	private double marginOfDistanceToShowInActualZoom = 0.2;

	/**
	 * goToPosition zooms to 17.5, above the 15.0 threshold, so markers reload after each
	 * programmatic move; below 15.0 onCameraIdle clears all markers instead.
	 */
	float zoomForBusStops = 17.5f;
	float maxZoomVisibilityForBusStop = 15.0f;

	/**
	 * These receivers are registered in onResume and unregistered in onPause, so broadcasts reach
	 * them only while the activity is resumed.
	 */
	private MapInitUpdateReceiver mInitUpdateReceiver = new MapInitUpdateReceiver();
	private MapFinishUpdateReceiver mFinishUpdateReceiver = new MapFinishUpdateReceiver();
	private MapShowStopReceiver mMessageReceiver = new MapShowStopReceiver();

	/**
	 * Stop targeted by the last show request; both mostrarDetalleParada with an empty code and the
	 * pending-detail match in addMarkersToMap read it.
	 */
	public Parada parada = null;
	// var que todo lo que va a mostrar una parada en el mapa la tiene que usar
	// si es TRUE le abre el infowindow a ese marker (Parada)
	// se resetea a false cuando muestra el InfoWindow
	public Boolean mustShowStopDetail = false;

	/**
	 * Pin for a searched address. addressToShow survives marker reloads, so addMarkersToMap
	 * redraws the pin on every reload.
	 */
	Marker addressMarker = null;
	Address addressToShow = null;

	private MapShowItineraryReceiver mShowItineraryReceiver = new MapShowItineraryReceiver();

	/**
	 * Non-null while an itinerary is drawn; onCameraIdle then skips marker reloads so the route's
	 * stops stay on screen.
	 */
	public Itinerary itineraryInMap = null;
	/**
	 * Stop code that the title bar's back arrow reopens.
	 */
	public String codAMBForlastStopShowed = null;

	private MapUpdateMarkersReceiver mRefreshMapReceiver = new MapUpdateMarkersReceiver();
	private AlertDialog alertDialogDiscardComments = null;
	private long mBackPressed;

	/**
	 * Only one marker reload is kept: each new start cancels the previous task first.
	 */
	AsyncTask<LatLng, Void, List<Parada>> changeMarkersTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The locale is applied before setContentView so the layout inflates with the chosen
		// language's strings.
		checkLocale();
		setContentView(R.layout.activity_main);
		findViewById(R.id.layout_back).setOnClickListener(view -> clickLogoHomeButton());
		ImageView backToStop = findViewById(R.id.imageViewBackStop);
		// The back arrow, shown while an itinerary is drawn, returns to home and reopens the last
		// stop's detail.
		backToStop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				cambiarSeccion(HOME);
				mostrarDetalleParada(codAMBForlastStopShowed);
			}
		});

		mMainActivity = this;

		bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_nav_view);

		bottomNavigationView.setOnNavigationItemSelectedListener(this);

		mapContainer = findViewById(R.id.mapContainer);
		layerUpdating = findViewById(R.id.layerUpdating);
		textProgressUpdating = (TextView) findViewById(R.id.textProgressUpdating);

		// "select" our "first" fragment
		cambiarYSeleccionarSeccion(HOME);
		// Runs after the home section is in place; it shows the dialog only while the stored flag
		// is unset.
		showDialogVersionNewsIfNeeded();
	}

	/**
	 * Needs mMap, so it is called from setUpMap once the map is ready.
	 */
	private void initMapButtons() {
		MapHelper.configureButtonsMap(findViewById(R.id.layout_map_buttons), mMap, this);
		mMapMenuController = new MapMenuController(findViewById(R.id.layout_map_buttons), mMap,
				findViewById(R.id.progress));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The update overlay starts hidden; MapInitUpdateReceiver shows it again when an update
		// begins.
		layerUpdating.setVisibility(View.GONE);
		CetramsaApplication.initAnalyticsSession();
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
				new IntentFilter("com.ixvolix.eventmapshowstop"));
		LocalBroadcastManager.getInstance(this).registerReceiver(mShowItineraryReceiver,
				new IntentFilter("com.ixvolix.eventmapshowitinerary"));
		LocalBroadcastManager.getInstance(this).registerReceiver(mInitUpdateReceiver,
				new IntentFilter("com.ixvolix.eventinitupdate"));
		LocalBroadcastManager.getInstance(this).registerReceiver(mFinishUpdateReceiver,
				new IntentFilter("com.ixvolix.eventfinishupdate"));
		LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshMapReceiver,
				new IntentFilter("com.ixvolix.eventrefreshmap"));
		// The first call requests the map asynchronously and onMapReady then loads stops, so the
		// check below only matters on later resumes.
		setUpMapIfNeeded();
		// A stop load cancelled in onPause is started again here.
		if (mMap != null && parades == null) {
			// A pending load is cancelled before another starts, so only one ObtenerParadas result
			// is stored.
			if (getParadesTask != null) {
				getParadesTask.cancel(true);
			}
			getUserLocation(location -> getParadesTask = new ObtenerParadas().execute(locationToLatLngDefault(location)));
		}
	}

	@Override
	public void onPause() {
		CetramsaApplication.closeAnalyticsSession();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mShowItineraryReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mInitUpdateReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mFinishUpdateReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshMapReceiver);

		// A cancelled task never reaches onPostExecute, so parades stays null and onResume
		// restarts the load.
		if (getParadesTask != null) {
			getParadesTask.cancel(true);
		}

		System.gc();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The static handle is cleared only if it still refers to this instance, so a newer
		// instance's handle is left in place.
		if (mMainActivity == this) {
			mMainActivity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Checks the active language
		if (locale != null) {
			// The chosen locale is reapplied on each configuration change so that a system change
			// does not bring back the device language.
			newConfig.locale = locale;
			Locale.setDefault(locale);
			getBaseContext().getResources().updateConfiguration(newConfig,
					getBaseContext().getResources().getDisplayMetrics());
		}
	}

	public void checkLocale() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Configuration conf = getBaseContext().getResources().getConfiguration();

		// With no stored language the device locale is kept, and a stored value that already
		// matches the current language also leaves the configuration alone.
		String defaultLang = prefs.getString(getString(R.string.pref_locale), "");

		if (!"".equals(defaultLang)) {
			if (!conf.locale.getLanguage().equals(defaultLang)) {
				// A stored "nl" value is mapped to Catalan
				if (defaultLang.equals("nl")) {
					defaultLang = "ca";
				}

				locale = new Locale(defaultLang);
				Locale.setDefault(locale);
				conf.locale = locale;
				getBaseContext().getResources().updateConfiguration(conf,
						getBaseContext().getResources().getDisplayMetrics());
			}
		}
	}

	/**
	 * Called after a language change to reset the navigation labels, the overlay text and the map
	 * legend, which were set in the old language.
	 */
	public void updateTabs() {
		updateLocaleStrings(bottomNavigationView);
		textProgressUpdating.setText(getString(R.string.layout_configuracion_actualizacion_actualizando));
		MapMenuController.updateLegendText(findViewById(R.id.layout_map_buttons));
	}

	/**
	 * Only moves the camera. The raised flag makes addMarkersToMap open this stop's info window
	 * once markers reload at the destination, and passing false opens no detail fragment.
	 */
	public void loadStopInMapInBackgroundButDontShowDetail(Parada parada) {
		mustShowStopDetail = true;
		this.parada = parada;
		LatLng stopLocation = new LatLng(parada.getUTM_X(), parada.getUTM_Y());
		goToPosition(stopLocation, false);
	}

	/**
	 * Click en el logo de la aplicación
	 * 
	 */
	public void clickLogoHomeButton() {
		cambiarYSeleccionarSeccion(HOME);
	}

	/**
	 * Cambia a la sección solicitada y la selecciona segun la sección
	 * 
	 * @param section
	 *            sección deseada
	 */
	private void cambiarYSeleccionarSeccion(Section section) {
		// The tab is selected first, so the bar reflects the request even if the user then cancels
		// the discard dialog.
		Section.setSelectedSection(section, bottomNavigationView);

		checkBeforChangeSection(section);
	}

	/**
	 * comprobación previa al cambio de sección. En caso de estar en
	 * comentarios, solicita confirmación para el cambio.
	 * 
	 * @param section
	 *            sección deseada
	 */
	private void checkBeforChangeSection(Section section) {
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_container);

		if (f instanceof FormulariFragment) {
			if (((FormulariFragment) f).isFormulariNotEmpty()) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setMessage(R.string.layout_configuracion_confirmDiscardMessage);
				alertDialog.setPositiveButton(R.string.layout_configuracion_confirmDiscardMessageBtn,
						(dialog, which) -> cambiarSeccion(section));
				alertDialog.setNegativeButton(R.string.cancel, null);

				// A dialog still showing from an earlier request is dismissed so two never stack.
				if (alertDialogDiscardComments != null && alertDialogDiscardComments.isShowing()) {
					alertDialogDiscardComments.dismiss();
				}

				alertDialogDiscardComments = alertDialog.create();
				alertDialogDiscardComments.show();
			} else {
				cambiarSeccion(section);
			}
		} else {
			cambiarSeccion(section);
		}
	}

	/**
	 * Cambiar fragment segun la selección del usuario
	 * 
	 * @param section
	 *            sección seleccionada
	 */
	public void cambiarSeccion(Section section) {
		AMBFragment fragment = null;

		// Clear the back stack since all the fragments are changed
		getSupportFragmentManager().popBackStack(BACK_STACK_HOME_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		// Only the four listed sections create a fragment. Any other value, such as NO_SECTION,
		// leaves fragment null, so after the pop nothing new is added and the itinerary state is
		// kept.
		switch (section) {
		case HOME:
			fragment = new HomeFragment();
			break;

		case FAVORITES:
			fragment = new FavoritosFragment();
			break;

		case CONFIG:
			fragment = new ConfiguracionFragment();
			break;

		case COMMENTS:
			fragment = new FormulariFragment();
			CetramsaApplication.sendAnalyticsEvent("UI_ACTION", "button_press", "comments", 1L);
			FirebaseAnalyticsHelper.getInstance().trackEvent("comments");
			break;
		default:
			break;
		}

		if (fragment != null) {
			// Leaving for a section clears any itinerary drawn on the map and reloads stop markers
			// around the camera.
			clearStateShowItinerary();
			replaceFragment(fragment, true, 3, R.id.frame_container, null,
					BACK_STACK_HOME_TAG);
		}
	}

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		// Items are made checkable again because onLoadFragment turns checking off for fragments
		// whose section is NO_SECTION.
		setCheckableItems(bottomNavigationView, true);
		Section section = getSectionFromMenuItem(item.getItemId());

		// Returning false leaves the tickets item unselected, because it opens another app instead
		// of a fragment.
		if (section == TICKETS) {
			openLinkToTickets();
			return false;
		} else {
			checkBeforChangeSection(section);
		}

		return true;
	}

	// link to tickets via cat.tmb://tmbapp, or the store page if the app is missing
	private void openLinkToTickets() {
		// Tries the external app's custom-scheme link first. If no activity handles it, opens the
		// app's store page limited to the store package; if that fails too, nothing happens.
		boolean installed = true;
		Intent viewIntent = new Intent("android.intent.action.VIEW",
				Uri.parse("cat.tmb://tmbapp/tmobilitatsupports"));
		try {
			startActivity(viewIntent);
		} catch (ActivityNotFoundException e) {
			installed = false;
		}
		if (!installed) {
			//install
			String url = "https://play.google.com/store/apps/details?id=com.geomobile.tmbmobile";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			i.setPackage("com.android.vending");
			try {
				startActivity(i);
			} catch (ActivityNotFoundException e) {
				// no store app available to open the page
			}
		}
	}

	@Override
	public void onBackPressed() {
		// On the home fragment, leaving takes two presses within TIME_INTERVAL; elsewhere the
		// result depends on the back stack size.
		Section selectedSection = getSelectedSection(bottomNavigationView);
		final FragmentManager fm = getSupportFragmentManager();

		Fragment f = fm.findFragmentById(R.id.frame_container);

		if (selectedSection == HOME && f instanceof HomeFragment) {
			if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
				finish();
			} else {
				Toast.makeText(getBaseContext(), R.string.sortir, Toast.LENGTH_SHORT).show();
			}
			mBackPressed = System.currentTimeMillis();

		} else {
			// With one entry or none it goes home, and with more than two it pops one. With
			// exactly two it pops, then reselects the tab of the fragment now shown so the bar
			// matches.
			if (fm.getBackStackEntryCount() <= 1) {
				cambiarYSeleccionarSeccion(HOME);
			} else if (fm.getBackStackEntryCount() > 2) {
				fm.popBackStackImmediate();
			} else {
				fm.popBackStackImmediate();
				Fragment currentFragment = fm.findFragmentById(R.id.frame_container);

				if (currentFragment instanceof AMBFragment) {
					cambiarYSeleccionarSeccion(((AMBFragment) currentFragment).getSection());
				}
			}
		}
	}

	/**
	 * Cambiar a los detalles de una parada (añadir al backstack y actualizar el
	 * mapa)
	 * 
	 * @param amb
	 *            código AMB de la parada
	 */
	public void mostrarDetalleParada(String amb) {
		// Remembered for the back arrow shown with an itinerary.
		this.codAMBForlastStopShowed = amb;
		clearStateShowItinerary();

		// An empty code falls back to the trimmed code of the field parada, so that field must be
		// set before such a call.
		replaceFragment(
				DetalleDeParadaFragment
						.newInstance(amb.equalsIgnoreCase("") ? parada.getCodAMB().trim() : amb),
				3, R.id.frame_container);
	}

	@Override
	public void onLoadFragment(Fragment fragment) {
		// Fragments with NO_SECTION make the tabs uncheckable, so no tab looks selected while they
		// are shown.
		if (fragment instanceof AMBFragment && ((AMBFragment) fragment).getSection() == NO_SECTION) {
			setCheckableItems(bottomNavigationView, false);
		}

		Utils.hideKeyboard(bottomNavigationView, this);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		// Listeners are set on attach, so every AMBFragment and BaseLocationFragment can call back
		// into this activity.
		if (fragment instanceof AMBFragment) {
			((AMBFragment) fragment).setAMBFragmentListener(this);
		}

		if (fragment instanceof BaseLocationFragment) {
			((BaseLocationFragment) fragment).setLocationFragmentListener(this);
		}
	}

	@Override
	public void replaceFragment(Fragment fragment, String tag) {
		replaceFragment(fragment, 1, R.id.frame_container, tag);
	}

	@Override
	public void addFragment(Fragment fragment, String tag) {
		addFragment(fragment, true, 1, R.id.frame_container, tag, null);
	}

	/**
	 * Create the map if it's necessary
	 * 
	 */
	private void setUpMapIfNeeded() {
		// getMapAsync returns at once and onMapReady runs later to set mMap; until then, each call
		// only requests the map again.
		if (mMap == null) {
			SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			if (mapFrag != null) {
				mapFrag.getMapAsync(this);
			}
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		if (mMap != null) {
			setUpMap();
			// Moves to the default center first, then to the user's position once it is known;
			// that callback also starts the initial stop load.
			goToPosition(null, false);

			if (getParadesTask != null) {
				getParadesTask.cancel(true);
			}

			getUserLocation(location -> {
				gotoMyPosition(location);
				getParadesTask = new ObtenerParadas().execute(locationToLatLngDefault(location));
			});
		}
	}

	/**
	 * set up the map and it's markers.
	 */
	private void setUpMap() {
		// On first setup addMarkersToMap draws only the address pin, if any, because parades is
		// still null.
		mMap.setOnCameraIdleListener(MainActivity.this);
		initMapButtons();
		addMarkersToMap();
		mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		mMap.setOnMarkerClickListener(this);
		mMap.setOnInfoWindowClickListener(this);
		mMap.setOnMarkerDragListener(this);
	}

	private void addMarkersToMap() {
		// if there are no parades in the listParades, show on the map but
		// without markers (stops)
		clearAllMarkers();
		// A fresh list for each reload; clearAllMarkers has already removed the old markers from
		// the map.
		markers = new ArrayList<>();

		if (listMarkerParada != null) {
			listMarkerParada.clear();
		}

		// Replaced on each reload, after the old map's entries are cleared.
		listMarkerParada = new HashMap<>();

		if (parades != null) {
			for (Parada parada : parades) {
				Marker stopMarker = MapHelper.addMarkerToMap(parada, mMap, markers, listMarkerParada);

				// Opens the info window of the stop named by a show request, matched by trimmed
				// code, and lowers the flag so it opens only once.
				if (mustShowStopDetail && this.parada.getCodAMB().trim().equals(parada.getCodAMB().trim())) {
					stopMarker.showInfoWindow();
					mustShowStopDetail = false;
				}
			}
		}

		// The address pin goes into markers, so clearAllMarkers removes it along with the stops.
		if (addressToShow != null) {
			LatLng latLng = new LatLng(addressToShow.getLatitude(), addressToShow.getLongitude());
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(latLng);
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
			addressMarker = mMap.addMarker(markerOptions);
			markers.add(addressMarker);
		}
	}

	/**
	 * Returns the first marker whose info window is open, or null if none is open.
	 */
	private Marker getMarkerSelected() {
		for (Marker marker : markers) {
			if (marker.isInfoWindowShown()) {
				return marker;
			}
		}

		return null;
	}

	public void clearAllMarkers() {
		if (markers != null) {
			for (Marker marker : markers) {
				marker.remove();
			}

			markers.clear();
		}

		// The itinerary polyline is removed along with the markers, so each caller that clears
		// markers also drops the drawn route.
		if (polylineItinerary != null) {
			polylineItinerary.remove();
		}
	}

	/**
	 * True as soon as one marker shows its info window; the loop stops at that marker.
	 */
	private boolean hasInfoWindowOpen() {
		if (markers == null) {
			return false;
		}

		Iterator<Marker> iterator = markers.iterator();
		boolean openMarker = false;

		if (iterator.hasNext()) {
			openMarker = iterator.next().isInfoWindowShown();

			while (!openMarker && iterator.hasNext()) {
				openMarker = iterator.next().isInfoWindowShown();
			}
		}

		return openMarker;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false keeps the map's default click handling, which centers on the marker and
		// opens its info window.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Stop markers open the stop's detail under home; any other marker is handed to
		// MapMenuController.
		Parada parada = listMarkerParada.get(marker);

		if (parada != null) {
			cambiarSeccion(HOME);
			mostrarDetalleParada(parada.getCodAMB().trim());
		} else {
			mMapMenuController.onInfoWindowOpen(marker, this);
		}
	}

	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	private void changeCamera(CameraUpdate update) {
		changeCamera(update, null);
	}

	private void changeCamera(CameraUpdate update, CancelableCallback callback) {
		// The callback gets onFinish when the animation ends, or onCancel when another camera move
		// interrupts it.
		mMap.animateCamera(update, callback);
	}

	private boolean checkReady() {
		if (mMap == null) {
			return false;
		}
		return true;
	}

	/**
	 * A point on a limit counts as inside; only values strictly beyond a limit fail. For example,
	 * a longitude of 2.4 exceeds 2.332535 and gives false.
	 */
	public static Boolean isPositionInBarcelonaRegion(LatLng cameraPosition) {
		if (cameraPosition.latitude > BARCELONA_MAX_LATITUDE
				|| cameraPosition.latitude < BARCELONA_MIN_LATITUDE) {
			return false;
		}

		if (cameraPosition.longitude > BARCELONA_MAX_LONGITUDE
				|| cameraPosition.longitude < BARCELONA_MIN_LONGITUDE) {
			return false;
		}

		return true;
	}

	/**
	 * Center the camera in user location (if its good)
	 */
	public void centerCameraInMyPosition() {
		getUserLocation(this::gotoMyPosition);
	}

	/**
	 * Center the camera in user location (if its good)
	 */
	private void gotoMyPosition(Location userLocation) {
		Boolean showDetail = false;

		// 1000 * 60 * 10 = 600000 ms, so a fix taken 11 minutes ago is too old and the default
		// center is used.
		if (userLocation != null && userLocation.getTime() > System.currentTimeMillis() - 1000 * 60 * 10) {
			// locacion reciente (menos de 10 mins)
			goToPosition(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()), showDetail);
		} else {
			// no tenemos la ultima posicion del usuario o es muy antigua...
			goToPosition(new LatLng(BARCELONA_LATITUDE, BARCELONA_LONGITUDE), showDetail);
		}
	}

	/**
	 * Move the camera to the position param
	 * 
	 * @param latLng
	 *            position to go
	 */
	public void goToPosition(LatLng latLng, final Boolean showDetail) {
		// Does nothing until the map is ready.
		if (!checkReady()) {
			return;
		}

		if (latLng == null) {
			latLng = new LatLng(BARCELONA_LATITUDE, BARCELONA_LONGITUDE);
		}

		if (!isPositionInBarcelonaRegion(latLng)) {
			latLng = new LatLng(BARCELONA_LATITUDE, BARCELONA_LONGITUDE);
		}

		// Each move uses the stop zoom, north up and no tilt. When showDetail is true, the stop
		// detail opens only after the animation finishes, using the field parada.
		changeCamera(
				CameraUpdateFactory
						.newCameraPosition(new CameraPosition.Builder().target(latLng)
								.zoom(zoomForBusStops).bearing(0).tilt(0).build()),
				new CancelableCallback() {
					@Override
					public void onFinish() {
						if (showDetail) {
							mostrarDetalleParada("");
						}
					}

					@Override
					public void onCancel() {
					}
				});

	}

	@Override
	public void onCameraIdle() {
		// Skips reloads during a data update and while an itinerary is drawn.
		if (UpdateDadesAMB.updating || itineraryInMap != null) {
			return;
		}

		float zoom = mMap.getCameraPosition().zoom;

		if (zoom >= maxZoomVisibilityForBusStop) {
			// si hay un infowindow abierto y la cámara se ha alejado del
			// marker, se cierra
			Marker marker = getMarkerSelected();

			if (marker != null) {
				VisibleRegion vr = mMap.getProjection().getVisibleRegion();
				LatLngBounds bounds = vr.latLngBounds;
				// The visible span is the corner-to-corner distance. If it is 0.8, the open window
				// closes when its marker is more than 0.4 from the camera center.
				this.distanceShowInActualZoom = UtilsCetramsa.distanceFromTo(bounds.northeast,
						bounds.southwest);

				LatLng cameraPosition = mMap.getCameraPosition().target;

				if (cameraPosition != null && UtilsCetramsa.distanceFromTo(marker.getPosition(),
						cameraPosition) > this.distanceShowInActualZoom / 2) {
					marker.hideInfoWindow();
				}
			}

			// chequeamos si existe un infowindow
			if (hasInfoWindowOpen()) {
				// A reload would replace every marker and so close the open window.
				return;
			}

			if (changeMarkersTask != null) {
				changeMarkersTask.cancel(true);
			}

			// The reload is centered on the camera target.
			changeMarkersTask = new ChangeMarkers().execute(mMap.getCameraPosition().target);
		} else {
			// borra las paradas del mapa dependiendo del zoom. si tenemos que
			// borrar los marcadores borramos tambien las polyLines
			clearAllMarkers();
		}
	}

	/**
	 * Only one address pin exists at a time; the new pin is drawn by addMarkersToMap when the
	 * camera settles and markers reload.
	 */
	public void showAddress(Address address) {
		if (addressMarker != null) {
			addressMarker.remove();
		}

		addressToShow = address;
		LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
		goToPosition(latLng, false);
	}

	/**
	 * Reloads the stops near a point off the main thread; a result replaces parades and redraws
	 * every marker.
	 */
	private class ChangeMarkers extends AsyncTask<LatLng, Void, List<Parada>> {

		@Override
		protected List<Parada> doInBackground(LatLng... location) {
			// No reload happens until the first ObtenerParadas load has filled parades.
			if (parades == null) {
				return null;
			}

			return DataController.getInstance().getNearestParades(getApplicationContext(), location[0],
					(distanceShowInActualZoom + marginOfDistanceToShowInActualZoom));
		}

		@Override
		protected void onPostExecute(List<Parada> result) {
			super.onPostExecute(result);
			// A cancelled task never reaches here, and a null result leaves the current markers as
			// they are.
			if (result != null) {
				if (!checkReady()) {
					return;
				}

				parades = result;
				clearAllMarkers();

				addMarkersToMap();
			}

			// Cleared so callers see no pending task.
			changeMarkersTask = null;
			
		}

	}

	private class MapShowItineraryReceiver extends BroadcastReceiver {
		/**
		 * Receives the Itinerary and gets all stops to draw in the map that passes through the Itinerary points and stops
		 * @param context : Context
		 * @param intent : Intent with Itinerary
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// NO_SECTION creates no fragment, so clearStateShowItinerary is not called, but the
			// back stack is still popped to the home tag.
			Utils.hideKeyboard(bottomNavigationView, MainActivity.this);
			cambiarYSeleccionarSeccion(NO_SECTION);
			itineraryInMap = (Itinerary) intent.getExtras().getSerializable("itinerary");
			if (itineraryInMap != null && !TextUtils.isEmpty(itineraryInMap.nomLinia)) {
				((TextView) findViewById(R.id.title)).setText(getString(R.string.line_map_title, itineraryInMap.nomLinia));
			} else {
				((TextView) findViewById(R.id.title)).setText(R.string.layout_mapa_titulo);
			}

			// A Linies value of "1" hides the back arrow; any other value, including none, shows
			// it.
			String a = (String) intent.getExtras().getSerializable("Linies");
			if (!"1".equals(a)) {
				changeActionBarToTypeShowItinerary();
			} else {
				changeActionBarToHome();
			}

			// Drawing needs a ready map; without one only the title and the bar change.
			if (mMap != null) {
				clearAllMarkers();
				mMapMenuController.clearAllServices();

				PolylineOptions polylineOptions = new PolylineOptions();

				LatLngBounds.Builder builder = new LatLngBounds.Builder();

				String cods = "";
				for (RecorregutPunt recorregutPunt : itineraryInMap.recorregutPunts) {
					// Coordinates may use a comma as the decimal separator: "41,38" becomes
					// "41.38" before parsing.
					double uTMX = Double.parseDouble(recorregutPunt.uTMX.replace(",", "."));
					double uTMY = Double.parseDouble(recorregutPunt.uTMY.replace(",", "."));
					LatLng l = null;

					// The first parsed value is used as latitude and the second as longitude.
					l = new LatLng(uTMX, uTMY);
					polylineOptions.add(l);
					builder.include(l);

					// Each code is quoted and escaped for SQL; codes 101 and 102 give '101','102'
					// once the trailing comma is cut below.
					cods += DatabaseUtils.sqlEscapeString(String.valueOf(recorregutPunt.codAMB)) + ",";
				}

				cods = cods.substring(0, cods.length() - 1);

				// We add polyline
				polylineOptions = polylineOptions.color(Color.RED);
				polylineOptions.width(8);
				polylineItinerary = mMap.addPolyline(polylineOptions);

				// The route's stop markers go into markers and into a new marker-to-stop map, so
				// their info windows and clicks work.
				Iterator<Parada> it = DataController.getInstance().getParadesForListOfCodAMB(context, cods)
						.iterator();
				listMarkerParada = new HashMap<Marker, Parada>();

				while (it.hasNext()) {
					Parada parada = it.next();
					MapHelper.addMarkerToMap(parada, mMap, markers, listMarkerParada);
				}

				LatLngBounds bounds = builder.build();
				// Fits the camera to every route point.
				zoomOnLocations(bounds);
			}
		}
	}

	public void zoomOnLocations(LatLngBounds bounds) {
		// Moves without animation, keeping 50 pixels of padding around the bounds.
		mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
	}

	private class MapShowStopReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Switches to home, then flags the stop so its info window opens when markers reload
			// at its position.
			cambiarYSeleccionarSeccion(HOME);
			parada = (Parada) intent.getExtras().getSerializable("stop");
			mustShowStopDetail = true;
			LatLng paradaLatLng = new LatLng(parada.getUTM_X(), parada.getUTM_Y());
			goToPosition(paradaLatLng, false);
		}
	}

	private class MapInitUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Covers the map while data updates; meanwhile onCameraIdle skips reloads while
			// UpdateDadesAMB.updating is set.
			layerUpdating.setVisibility(View.VISIBLE);
		}
	}

	private class MapFinishUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// si estamos en la vista actual obligamos la recarga.

			DatabaseHelper.refreshHelper(context);
			// Cached stops are dropped after the database helper is refreshed, so the reload below
			// reads the new data.
			DataController.getInstance().clearAllParades(context);

			if (changeMarkersTask != null) {
				changeMarkersTask.cancel(true);
			}

			// The reload runs around the user's location once it is obtained, then the overlay is
			// hidden.
			getUserLocation(
					location -> changeMarkersTask = new ChangeMarkers().execute(locationToLatLngDefault(location)));
			layerUpdating.setVisibility(View.GONE);
		}
	}

	private class MapUpdateMarkersReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same reload as after an update, but centered on the camera and only when the map is
			// ready.
			if (mMap != null) {
				// si estamos en la vista actual obligamos la recarga.
				DatabaseHelper.refreshHelper(context);
				DataController.getInstance().clearAllParades(context);

				if (changeMarkersTask != null) {
					changeMarkersTask.cancel(true);
				}

				changeMarkersTask = new ChangeMarkers().execute(mMap.getCameraPosition().target);
			}
		}
	}

	private void clearStateShowItinerary() {
		// Only when an itinerary is drawn: removes its route and stops, then reloads normal
		// markers around the camera target, or around the user location when there is no target.
		if (itineraryInMap != null) {
			clearAllMarkers();

			if (changeMarkersTask != null) {
				changeMarkersTask.cancel(true);
			}

			LatLng cameraPosition = mMap.getCameraPosition().target;

			if (cameraPosition != null) {
				changeMarkersTask = new ChangeMarkers().execute(cameraPosition);
			} else {
				getUserLocation(
						location -> changeMarkersTask = new ChangeMarkers().execute(locationToLatLngDefault(location)));
			}
		}

		// Reset in every case, and the title bar returns to its normal look.
		itineraryInMap = null;
		// Quitar el back del action bar
		changeActionBarToTypeNormal();
	}

	private void changeActionBarToTypeNormal() {
		ImageView back = (ImageView) findViewById(R.id.imageViewBackStop);
		back.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("");
	}

	private void changeActionBarToTypeShowItinerary() {
		ImageView back = (ImageView) findViewById(R.id.imageViewBackStop);
		back.setVisibility(View.VISIBLE);
	}

	private void changeActionBarToHome() {
		ImageView back = (ImageView) findViewById(R.id.imageViewBackStop);
		back.setVisibility(View.GONE);
	}

	/**
	 * Stop markers and the address pin get their window from MapHelper; other markers get theirs
	 * from MapMenuController.
	 */
	class CustomInfoWindowAdapter implements InfoWindowAdapter {

		@Override
		public View getInfoContents(Marker marker) {
			// The map calls this only when getInfoWindow returns null; returning null here as well
			// gives the default window.
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			Parada parada = listMarkerParada != null ? listMarkerParada.get(marker) : null;

			// The address pin has no entry in the map, so it is recognised by an exact coordinate
			// match with addressToShow.
			if (parada != null
					|| (addressToShow != null
							&& addressToShow.getLatitude() == marker.getPosition().latitude
							&& addressToShow.getLongitude() == marker.getPosition().longitude)) {
				return MapHelper.getInfoWindow(parada, addressToShow);
			} else {
				return mMapMenuController != null ? mMapMenuController.getInfoWindowForMarker(marker, MainActivity.this)
						: null;
			}
		}
	}

	/**
	 * Crea un diálogo informativo con los cambios de la versión si no se ha
	 * mostrado
	 * 
	 */
	private void showDialogVersionNewsIfNeeded() {
		// obtenemos preferencias por si nos hace falta
		AppPreferences prefs = new AppPreferences(this);

		// Si no se ha mostrado el mensaje de estas nuevas actualizaciones, lo
		// mostramos
		if (!prefs.isDialogVersionNewsDone()) {
			// Guardamos este mensaje como mostrado
			prefs.setDialogVersionNewsDone();

			// The flag is saved before the dialog appears, so it shows only once even if the
			// screen closes before it is accepted.
			View contentView = LayoutInflater.from(this).inflate(R.layout.view_dialog_version_news, null);

			// Not cancelable, so only the accept button closes it.
			new AlertDialog.Builder(this).setView(contentView).setPositiveButton(R.string.accept,
					null /* listener */).setCancelable(false).show();
		}
	}

	@Override
	public void onAddressSelected(Address address, int bundle) {
		// El usuario ha seleccionado una de las ubicaciones mostradas en el
		// mapa
		VullAnarResultsFragment anarResultsFragment = (VullAnarResultsFragment) getSupportFragmentManager()
				.findFragmentByTag(VullAnarResultsFragment.class.toString());

		// Both fragments are looked up by a tag built from Class.toString(), so they must have
		// been added with that same tag.
		if (anarResultsFragment != null) {
			anarResultsFragment.onAddressSelected(address, bundle);
		}

		// Eliminamos el fragment del mapa
		VullAnarMapFragment mapFragment = (VullAnarMapFragment) getSupportFragmentManager()
				.findFragmentByTag(VullAnarMapFragment.class.toString());

		if (mapFragment != null) {
			// commitAllowingStateLoss lets the removal run even after state is saved, at the cost
			// of losing it if the activity is restored.
			getSupportFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void getMyLocation(LocationListener locationListener) {
		getUserLocation(locationListener);
	}

	@Override
	public LatLng getCurrentPosition() {
		// Returns null before the map is ready.
		if (mMap != null) {
			return mMap.getCameraPosition().target;
		}

		return null;
	}

	private void checkCampanyes() {
		CampanyesAPI.getCampanyes(this, new ApiListener<CampanyesAPIResponse>() {
			@Override
			public void onResponse(CampanyesAPIResponse campanyesAPIResponse) {
				// Only a positive campaign id launches the popup; failures are ignored.
				if (campanyesAPIResponse != null && campanyesAPIResponse.getCampaignId() > 0) {
					startActivity(CampanyaPopupActivity.buildLaunchIntent(campanyesAPIResponse, MainActivity.this));
				}
			}

			@Override public void onFailed(String request) {
			}
		});
	}

	/**
	 * Initial stop load, kept so that onResume, onPause and onMapReady can cancel it.
	 */
	private AsyncTask<LatLng, Void, List<Parada>> getParadesTask;

	/**
	 * First stop load around a point, with the map hidden behind the progress view until it ends.
	 * It only sets parades; markers are drawn by a later ChangeMarkers run.
	 */
	private class ObtenerParadas extends AsyncTask<LatLng, Void, List<Parada>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			findViewById(R.id.progress).setVisibility(View.VISIBLE);
			mapContainer.setVisibility(View.GONE);
		}

		@Override
		protected List<Parada> doInBackground(LatLng... location) {
			// Uses the bare span, without the margin that ChangeMarkers adds.
			return DataController.getInstance().getNearestParades(getApplicationContext(), location[0],
					distanceShowInActualZoom);
		}

		@Override
		protected void onPostExecute(List<Parada> result) {
			super.onPostExecute(result);
			parades = result;
			getParadesTask = null;
			mapContainer.setVisibility(View.VISIBLE);
			findViewById(R.id.progress).setVisibility(View.GONE);
		}

		@Override
		protected void onCancelled() {
			// Hides the progress view; the map container is shown again by the next load that
			// completes.
			super.onCancelled();
			findViewById(R.id.progress).setVisibility(View.GONE);
		}
	}
}

/*
 * Stand-in for the Google Play services map renderer (the host behind MapView, SupportMapFragment and MapsInitializer),
 * which does not run under Robolectric. Every path to the renderer goes through the static method
 * com.google.android.gms.maps.internal.zzcc.zza(Context, MapsInitializer.Renderer) of play-services-maps 19.2.0; this
 * shadow (named in robolectric.properties) returns a creator whose delegates are java.lang.reflect.Proxy objects over
 * one small handler, Host: stored properties, camera position, a Web Mercator projection, markers, polylines,
 * polygons, circles, tile overlays and listeners. Listener callbacks are posted to the main looper; the map-loaded callback is called as soon as it is set. The map's view
 * draws no tiles: a plain ground with the polygons, polylines and circles, and each marker as a red dot.
 * Tests reach the maps made here through ShadowMapsRenderer.maps().
 */
package stubs.host;

import android.content.Context;
import android.graphics.Point;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapViewDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzf;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "com.google.android.gms.maps.internal.zzcc", isInAndroidSdk = false)
public class ShadowMapsRenderer {

    private static final List<Host> MAPS = new CopyOnWriteArrayList<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    /** Shape delegates' obfuscated members (read with javap from Marker, Polyline, ...): member=property. */
    private static final Map<String, Map<String, String>> TABLES = new HashMap<>();

    static {
        table("marker", "zzd=alpha zze=rotation zzf=zIndex zzg=#hash zzi=tag zzj=position zzk=#id zzl=snippet zzm=title"
                + " zzn=#hideInfo zzo=#remove zzp=alpha zzq=anchor zzr=draggable zzs=flat zzt=icon zzv=infoWindowAnchor"
                + " zzw=position zzx=rotation zzy=snippet zzz=tag zzA=title zzB=visible zzC=zIndex zzD=#showInfo"
                + " zzE=#equals zzF=draggable zzG=flat zzH=infoWindowShown zzI=visible");
        table("polyline", "zzd=width zze=zIndex zzf=color zzg=jointType zzh=#hash zzi=tag zzj=endCap zzk=startCap zzl=#id"
                + " zzm=pattern zzn=points zzo=spans zzp=#remove zzq=clickable zzr=color zzs=endCap zzt=geodesic"
                + " zzu=jointType zzv=pattern zzw=points zzx=spans zzy=startCap zzz=tag zzA=visible zzB=width zzC=zIndex"
                + " zzD=#equals zzE=clickable zzF=geodesic zzG=visible");
        table("polygon", "zzd=strokeWidth zze=zIndex zzf=fillColor zzg=strokeColor zzh=strokeJointType zzi=#hash zzj=tag"
                + " zzk=#id zzl=holes zzm=points zzn=strokePattern zzo=#remove zzp=clickable zzq=fillColor zzr=geodesic"
                + " zzs=holes zzt=points zzu=strokeColor zzv=strokeJointType zzw=strokePattern zzx=strokeWidth zzy=tag"
                + " zzz=visible zzA=zIndex zzB=#equals zzC=clickable zzD=geodesic zzE=visible");
        table("circle", "zzd=radius zze=strokeWidth zzf=zIndex zzg=fillColor zzh=strokeColor zzi=#hash zzj=tag zzk=center"
                + " zzl=#id zzm=strokePattern zzn=#remove zzo=center zzp=clickable zzq=fillColor zzr=radius"
                + " zzs=strokeColor zzt=strokePattern zzu=strokeWidth zzv=tag zzw=visible zzx=zIndex zzy=#equals"
                + " zzz=clickable zzA=visible");
        table("tileOverlay", "zzd=transparency zze=zIndex zzf=#hash zzg=#id zzh=#clearCache zzi=#remove zzj=fadeIn"
                + " zzk=transparency zzl=visible zzm=zIndex zzn=#equals zzo=fadeIn zzp=visible");
    }

    private static void table(String kind, String spec) {
        Map<String, String> members = new HashMap<>();
        for (String pair : spec.split(" ")) members.put(pair.split("=")[0], pair.split("=")[1]);
        TABLES.put(kind, members);
    }

    @Implementation
    protected static zzf zza(Context context, MapsInitializer.Renderer renderer) {
        // The context and the requested renderer are ignored: each call builds a new creator at
        // once instead of loading the Play services renderer.
        return (zzf) new Host("creator", null).proxy(zzf.class);
    }

    @Resetter
    public static void reset() {
        MAPS.clear();
    }

    /** The maps made so far, oldest first. */
    public static List<Host> maps() {
        return MAPS;
    }

    /** One handler for every delegate: the creator, the factories, a map (with its view, settings, projection), a shape. */
    public static final class Host implements InvocationHandler {
        public final String kind;
        public final String id = String.valueOf(IDS.incrementAndGet());
        private final Host map;
        private final Map<String, Object> props = new ConcurrentHashMap<>();
        private final List<Host> shapes = new CopyOnWriteArrayList<>();
        private volatile CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);
        private final int[] padding = new int[4];
        private Object self;
        private View view;

        Host(String kind, Host map) {
            this.kind = kind;
            this.map = map;
        }

        Object proxy(Class<?>... types) {
            self = Proxy.newProxyInstance(ShadowMapsRenderer.class.getClassLoader(), types, this);
            return self;
        }

        // ---- what tests read and do ----

        public Object get(String property) {
            return props.get(property);
        }

        public CameraPosition camera() {
            return camera;
        }

        public View view() {
            return view;
        }

        public List<Host> shapes(String kind) {
            List<Host> found = new ArrayList<>();
            for (Host shape : shapes) if (shape.kind.equals(kind)) found.add(shape);
            return found;
        }

        /** Taps a marker, a polyline, a polygon or a circle the way the renderer reports it; returns the listener's answer. */
        public Object click(Host shape) {
            String setter = "setOn" + Character.toUpperCase(shape.kind.charAt(0)) + shape.kind.substring(1) + "ClickListener";
            return fire(setter, shape.self);
        }

        /** Taps the map at a position. */
        public void clickMap(LatLng position) {
            fire("setOnMapClickListener", position);
        }

        /** Long-presses the map at a position. */
        public void longClickMap(LatLng position) {
            fire("setOnMapLongClickListener", position);
        }

        // ---- the delegates ----

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            Object[] a = args == null ? new Object[0] : args;
            switch (name) {
                case "equals": if (a.length == 1 && method.getDeclaringClass() == Object.class) return proxy == a[0]; break;
                case "hashCode": if (a.length == 0) return System.identityHashCode(proxy); break;
                case "toString": return kind + "#" + id;
                case "asBinder": return new Binder();
            }
            switch (kind) {
                case "creator": return creator(name, a);
                case "factory": return ObjectWrapper.wrap(new Object[] {name, a});
                case "map": return map(name, a, method.getReturnType());
                default: return shape(name, a, method.getReturnType());
            }
        }

        private Object creator(String name, Object[] a) {
            switch (name) {
                case "zzd": return 2; // the latest renderer
                case "zze":
                case "zzj": return new Host("factory", null).proxy(ICameraUpdateFactoryDelegate.class,
                        com.google.android.gms.internal.maps.zzk.class);
                case "zzg": {
                    Host host = new Host("map", null);
                    host.view = new Canvas2D((Context) ObjectWrapper.unwrap((IObjectWrapper) a[0]), host);
                    // The zoom limits are fixed here, where the real map's maximum depends on the
                    // map type and the place shown.
                    host.props.put("MaxZoomLevel", 21f);
                    host.props.put("MinZoomLevel", 2f);
                    MAPS.add(host);
                    return host.proxy(IMapViewDelegate.class, IGoogleMapDelegate.class, IUiSettingsDelegate.class,
                            IProjectionDelegate.class);
                }
                default: return null;
            }
        }

        private Object map(String name, Object[] a, Class<?> returns) {
            switch (name) {
                case "getView": return ObjectWrapper.wrap(view);
                case "getMap":
                case "getUiSettings":
                case "getProjection": return self;
                case "getMapAsync": post(() -> call(a[0], self)); return null;
                case "getCameraPosition": return camera;
                case "moveCamera": move(a[0], null); return null;
                // Animations jump straight to the new camera: no frames are shown, a duration is
                // ignored, and a callback is called on the main looper right after the move
                // listeners, with no animation left to cancel.
                case "animateCamera": move(a[0], null); return null;
                case "animateCameraWithCallback": move(a[0], a[1]); return null;
                case "animateCameraWithDurationAndCallback": move(a[0], a[2]); return null;
                // Padding only shrinks the width and height used by the projection; unlike the
                // real map, the camera target is not shifted to the middle of the padded area.
                case "setPadding": System.arraycopy(new int[] {(int) a[0], (int) a[1], (int) a[2], (int) a[3]}, 0, padding, 0, 4); return null;
                // A style is stored without being parsed, so this answers true even for a style
                // the real map would reject with false.
                case "setMapStyle": props.put("MapStyle", a[0]); return true;
                case "clear": shapes.clear(); view.postInvalidate(); return null;
                case "addMarker": return add("marker", a[0], com.google.android.gms.internal.maps.zzaj.class);
                case "addPolyline": return add("polyline", a[0], com.google.android.gms.internal.maps.zzar.class);
                case "addPolygon": return add("polygon", a[0], com.google.android.gms.internal.maps.zzao.class);
                case "addCircle": return add("circle", a[0], com.google.android.gms.internal.maps.zzn.class);
                // Tile overlays are kept and answer their getters, but draw never paints them, nor
                // any base tiles.
                case "addTileOverlay": return add("tileOverlay", a[0], com.google.android.gms.internal.maps.zzaw.class);
                case "toScreenLocation":
                case "toScreenLocationWithAltitude": return ObjectWrapper.wrap(toScreen((LatLng) a[0], camera));
                case "fromScreenLocation": return fromScreen((Point) ObjectWrapper.unwrap((IObjectWrapper) a[0]), camera);
                case "getVisibleRegion": return visibleRegion();
            }
            // The map has no tiles to load: it says it loaded as soon as it is asked to.
            if (name.equals("setOnMapLoadedCallback") && a.length == 1 && a[0] != null) post(() -> call(a[0]));
            // Other setters (map type, traffic, gestures, the my-location layer and the like) only
            // store their value; apart from MinZoomPreference and MaxZoomPreference, which settle
            // reads, nothing acts on them.
            if (name.startsWith("set") && a.length == 1) {
                if (a[0] == null) props.remove(name); else props.put(name.endsWith("Listener") || name.endsWith("Adapter")
                        || name.endsWith("Callback") ? name : name.substring(3), a[0]);
                return returns == boolean.class ? Boolean.TRUE : defaultOf(returns);
            }
            if (name.startsWith("get") || name.startsWith("is")) return stored(name.substring(name.startsWith("is") ? 2 : 3), returns);
            return returns == boolean.class ? Boolean.FALSE : null;
        }

        private Object add(String shapeKind, Object options, Class<?> type) {
            Host shape = new Host(shapeKind, this);
            for (Method getter : options.getClass().getMethods()) {
                String n = getter.getName();
                int skip = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                if (skip == 0 || n.length() == skip || getter.getParameterCount() > 0 || getter.getDeclaringClass() == Object.class) continue;
                try {
                    Object value = getter.invoke(options);
                    if (value != null) shape.props.put(Character.toLowerCase(n.charAt(skip)) + n.substring(skip + 1), value);
                } catch (ReflectiveOperationException ignored) {
                    // an options getter that can't be read stays unset
                }
            }
            shapes.add(shape);
            view.postInvalidate();
            return shape.proxy(type);
        }

        private Object shape(String name, Object[] a, Class<?> returns) {
            String member = TABLES.get(kind).get(name);
            if (member == null) return returns == boolean.class ? Boolean.FALSE : defaultOf(returns);
            switch (member) {
                case "#hash": return id.hashCode();
                case "#id": return kind.charAt(0) + id;
                case "#equals": return a[0] == self;
                case "#remove": map.shapes.remove(this); map.view.postInvalidate(); return null;
                case "#showInfo": props.put("infoWindowShown", true); return null;
                case "#hideInfo": props.put("infoWindowShown", false); return null;
                case "#clearCache": return null;
            }
            if (returns == void.class) {
                if (a.length == 1) props.put(member, a[0]); else props.put(member, a);
                map.view.postInvalidate();
                return null;
            }
            return stored(member, returns);
        }

        private Object stored(String property, Class<?> returns) {
            Object value = props.get(property);
            if (value == null && property.equals("visible")) return true;
            return value != null ? value : defaultOf(returns);
        }

        private static Object defaultOf(Class<?> type) {
            if (type == float.class) return 0f;
            if (type == int.class) return 0;
            if (type == double.class) return 0d;
            if (type == boolean.class) return false;
            return null;
        }

        // ---- camera and projection (Web Mercator, 256 dp tiles) ----

        private void move(Object update, Object callback) {
            Object[] u = (Object[]) ObjectWrapper.unwrap((IObjectWrapper) update);
            Object[] a = (Object[]) u[1];
            CameraPosition c = camera;
            LatLng target = c.target;
            float zoom = c.zoom;
            switch ((String) u[0]) {
                case "newCameraPosition": target = ((CameraPosition) a[0]).target; zoom = ((CameraPosition) a[0]).zoom; break;
                case "newLatLng": target = (LatLng) a[0]; break;
                case "newLatLngZoom": target = (LatLng) a[0]; zoom = (float) a[1]; break;
                // A map that has not been laid out falls back to the display size here, while the
                // real map throws IllegalStateException for newLatLngBounds without a size in that
                // case.
                case "newLatLngBounds": settle(fit((LatLngBounds) a[0], width(), height(), (int) a[1]), callback); return;
                case "newLatLngBoundsWithSize": settle(fit((LatLngBounds) a[0], (int) a[1], (int) a[2], (int) a[3]), callback); return;
                case "zoomTo": zoom = (float) a[0]; break;
                case "zoomBy":
                // The focus point of zoomByWithFocus is ignored and the target stays put, where
                // the real map keeps the focus point fixed on screen.
                case "zoomByWithFocus": zoom += (float) a[0]; break;
                case "zoomIn": zoom += 1; break;
                case "zoomOut": zoom -= 1; break;
                case "scrollBy": target = fromScreen(new Point(width() / 2 + (int) (float) a[0], height() / 2 + (int) (float) a[1]), c); break;
            }
            settle(new CameraPosition(target, zoom, c.tilt, c.bearing), callback);
        }

        private void settle(CameraPosition next, Object callback) {
            float min = (float) props.getOrDefault("MinZoomPreference", 2f);
            float max = (float) props.getOrDefault("MaxZoomPreference", 21f);
            camera = new CameraPosition(next.target, Math.max(min, Math.min(max, next.zoom)), next.tilt, next.bearing);
            view.postInvalidate();
            post(() -> {
                fire("setOnCameraMoveStartedListener", 3); // REASON_DEVELOPER_ANIMATION
                fire("setOnCameraMoveListener");
                if (callback != null) call(callback);
                fire("setOnCameraIdleListener");
            });
        }

        private CameraPosition fit(LatLngBounds bounds, int w, int h, int pad) {
            double dx = Math.max(1e-9, x(bounds.northeast.longitude) - x(bounds.southwest.longitude));
            double dy = Math.max(1e-9, y(bounds.southwest.latitude) - y(bounds.northeast.latitude));
            double scale = Math.min(Math.max(1, w - 2 * pad) / dx, Math.max(1, h - 2 * pad) / dy);
            float zoom = (float) (Math.log(scale / tile()) / Math.log(2));
            double cy = (y(bounds.southwest.latitude) + y(bounds.northeast.latitude)) / 2;
            LatLng center = new LatLng(lat(cy), (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            return new CameraPosition(center, zoom, 0f, 0f);
        }

        private VisibleRegion visibleRegion() {
            CameraPosition c = camera;
            int w = width(), h = height();
            LatLng nearLeft = fromScreen(new Point(0, h), c), nearRight = fromScreen(new Point(w, h), c);
            LatLng farLeft = fromScreen(new Point(0, 0), c), farRight = fromScreen(new Point(w, 0), c);
            return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
        }

        /**
         * Tilt and bearing are ignored by this projection and by visibleRegion, unlike the real
         * map's projection.
         */
        private Point toScreen(LatLng p, CameraPosition c) {
            double scale = tile() * Math.pow(2, c.zoom);
            return new Point((int) Math.round(width() / 2.0 + (x(p.longitude) - x(c.target.longitude)) * scale),
                    (int) Math.round(height() / 2.0 + (y(p.latitude) - y(c.target.latitude)) * scale));
        }

        private LatLng fromScreen(Point p, CameraPosition c) {
            double scale = tile() * Math.pow(2, c.zoom);
            double px = x(c.target.longitude) + (p.x - width() / 2.0) / scale;
            double py = y(c.target.latitude) + (p.y - height() / 2.0) / scale;
            return new LatLng(lat(Math.max(0, Math.min(1, py))), px * 360 - 180);
        }

        private static double x(double lng) {
            return (lng + 180) / 360;
        }

        private static double y(double lat) {
            double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
            return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        }

        private static double lat(double y) {
            return 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
        }

        private double tile() {
            return 256 * view.getResources().getDisplayMetrics().density;
        }

        private int width() {
            int w = view.getWidth() - padding[0] - padding[2];
            return w > 0 ? w : view.getResources().getDisplayMetrics().widthPixels;
        }

        private int height() {
            int h = view.getHeight() - padding[1] - padding[3];
            return h > 0 ? h : view.getResources().getDisplayMetrics().heightPixels;
        }

        // ---- drawing: no tiles, only a plain ground with the shapes on it (markers as dots) ----

        private void draw(Canvas canvas) {
            canvas.drawColor(0xFFE8EDE0);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            float density = view.getResources().getDisplayMetrics().density;
            CameraPosition c = camera;
            // Shapes are painted by kind in this order, not by zIndex, and markers ignore their
            // icon and anchor; polyline patterns, geodesic lines, polygon holes and circle strokes
            // are not drawn.
            for (String kind : new String[] {"polygon", "polyline", "circle", "marker"}) {
                for (Host shape : shapes(kind)) {
                    if (!Boolean.TRUE.equals(shape.stored("visible", boolean.class))) continue;
                    if (shape.props.get(kind.equals("marker") ? "position" : kind.equals("circle") ? "center" : "points") == null) continue;
                    if (kind.equals("marker")) {
                        Point p = toScreen((LatLng) shape.props.get("position"), c);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(0xFFC62828);
                        canvas.drawCircle(p.x, p.y, 6 * density, paint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(2 * density);
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(p.x, p.y, 6 * density, paint);
                    } else if (kind.equals("circle")) {
                        Point p = toScreen((LatLng) shape.props.get("center"), c);
                        double meters = tile() * Math.pow(2, c.zoom) / (40_075_016 * Math.cos(Math.toRadians(((LatLng) shape.props.get("center")).latitude)));
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor((int) shape.stored("fillColor", int.class));
                        canvas.drawCircle(p.x, p.y, (float) ((double) shape.stored("radius", double.class) * meters), paint);
                    } else {
                        Path path = new Path();
                        for (Object point : (List<?>) shape.stored("points", List.class)) {
                            Point p = toScreen((LatLng) point, c);
                            if (path.isEmpty()) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
                        }
                        boolean line = kind.equals("polyline");
                        if (!line) {
                            path.close();
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor((int) shape.stored("fillColor", int.class));
                            canvas.drawPath(path, paint);
                        }
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor((int) shape.stored(line ? "color" : "strokeColor", int.class));
                        paint.setStrokeWidth((float) shape.stored(line ? "width" : "strokeWidth", float.class));
                        canvas.drawPath(path, paint);
                    }
                }
            }
        }

        /** The map's view: draws the host's shapes under its children. */
        private static final class Canvas2D extends FrameLayout {
            private final Host host;

            Canvas2D(Context context, Host host) {
                super(context);
                this.host = host;
                setWillNotDraw(false);
            }

            @Override
            protected void onDraw(Canvas canvas) {
                host.draw(canvas);
            }
        }

        // ---- listeners ----

        private Object fire(String setter, Object... args) {
            Object listener = props.get(setter);
            return listener == null ? null : call(listener, args);
        }

        /** Calls a renderer callback (an SDK listener stub): its one method is zzb. */
        private static Object call(Object listener, Object... args) {
            for (Method m : listener.getClass().getMethods()) {
                if (m.getName().equals("zzb") && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(listener, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
            return null;
        }

        private static void post(Runnable task) {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}

/*
 * Serves many unrelated roles from one class, with the integer kind fixed at construction choosing
 * the role and the two untyped slots primary and secondary holding that role's state. The roles
 * include camera zoom requests, stream-spec resolution for camera use cases, platform
 * message-channel dispatch, a database read of transport events and their metadata,
 * capture-session callback fan-out, and parsing of JSON system-UI and overlay settings. Each
 * method casts the slots to the types its role expects, so calling a method on an instance built
 * for another kind fails at the cast or on first use. Some handlers create further handlers of
 * other kinds, such as a reply wrapper or a nested lock-and-map holder, and those nested instances
 * carry part of the state.
 */
package app.camera.bridge;

import app.adapter.CharacteristicsMetadata;
import app.adapter.DualNodeHolder;
import app.adapter.Errors;
import app.adapter.MessageChannel;
import app.adapter.OutputCloser;

import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.util.Size;

import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk;
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk;
import androidx.lifecycle.a1_2;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import g0.b0_2;
import g0.f2_2;

import g7.l1_2;
import g7.m1_2;

import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

import k.y3_2;

import k4.ac;
import k4.d1_2;
import k4.dd;
import k4.qb;
import k4.z0_2;

import k5.g0_2;
import k5.k0_2;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.Deferred;

import m0.c0_2;
import m0.i2_2;
import m0.j2_2;
import m0.n_2;
import m0.o2_2;
import m0.r2_2;
import m0.s0_2;
import m0.s1_2;
import m0.w_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p3.g_2;

import r.i0_2;
import r.j0_2;
import r.l0_2;
import r.o_2;
import r.u_2;

import s.ZoomCompat;

import v5.m_2;

import app.camera.control.CameraMetadataHolder;
import app.camera.control.DisplayInfo;
import app.camera.control.InactiveCaptureSession;
import app.camera.control.OutputAdder;
import app.camera.control.RequestControl;
import app.camera.control.RequestPriority;
import app.camera.control.StateHolder;

import z.q_2;
import z.r_2;

import z2.h;

/**
 * Only the interface methods that match the kind given to the constructor are meaningful on a
 * given instance; the rest cast the slots to unrelated types.
 */
public final class PluginHandler implements SynchronizationGuard.CriticalSection, p3.e_2, ZoomCompat, m_2, v5.c_2, v5.d_2, r0.c_2, p4.d_2, h {
    /**
     * Static, so one value is shared by every instance regardless of kind.
     */
    public static k0_2 sharedSettings;
    /**
     * Final and set by every constructor; constructors and the methods a, d, l and n branch on it
     * to pick a variant.
     */
    public final int kind;
    /**
     * Meaning depends on kind: for example a ReentrantLock for kind 24, a synchronized weak map
     * for kind 26, a reply callback for the kind-15 wrapper, or the cached keyboard map for kind
     * 8.
     */
    public Object primary;
    /**
     * Meaning depends on kind: for example a LinkedHashMap for kind 24, a nested kind-19 handler
     * for kind 20, the zoom Range for the zoom role, or the supported-combination registry for
     * stream-spec resolution.
     */
    public Object secondary;

    /**
     * Kinds 19, 20, 24 and 26 build their own slot contents; every other kind passed here fills
     * primary with the quirk entry for image-capture failure and secondary with the one for
     * preview green tint, both read from t0.a_2.a.
     */
    public PluginHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 19:
                this.primary = new InactiveCaptureSession();
                this.secondary = z0_2.c(CollectionsKt.emptyList());
                return;
            case 20:
                StateHolder state = new StateHolder();
                state.a = z0_2.c(CollectionsKt.emptyList());
                this.primary = state;
                // The nested kind-19 handler carries its own InactiveCaptureSession and its own
                // empty list, separate from the one in this StateHolder.
                this.secondary = new PluginHandler(19);
                return;
            case 24:
                this.primary = new ReentrantLock();
                this.secondary = new LinkedHashMap();
                return;
            case 26:
                // Weak keys let entries go once their keys are no longer strongly reachable;
                // notifyAllListeners locks these same wrapper objects while it copies them.
                this.primary = Collections.synchronizedMap(new WeakHashMap());
                this.secondary = Collections.synchronizedMap(new WeakHashMap());
                return;
            default:
                t0.a_2 quirks = t0.a_2.a;
                this.primary = quirks.b(ImageCaptureFailedForSpecificCombinationQuirk.class);
                this.secondary = quirks.b(PreviewGreenTintQuirk.class);
                return;
        }
    }

    /**
     * Converts each string through u5.l_2.a and keeps only results with ordinal 0 or 1; any other
     * ordinal adds nothing. Duplicates are kept, so two equal strings give two entries, and an
     * empty array gives an empty list.
     */
    public static ArrayList parseOverlayTypes(PluginHandler handler, JSONArray jSONArray) throws NoSuchFieldException, JSONException {
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < jSONArray.length(); index++) {
            String string = jSONArray.getString(index);
            u5.l_2 overlay = u5.l_2.a(string);
            // The result is chosen by enum position: ordinal 0 adds TOP_OVERLAYS and ordinal 1
            // adds BOTTOM_OVERLAYS.
            int ordinal = overlay.ordinal();
            if (ordinal == 0) {
                arrayList.add(u5.l_2.TOP_OVERLAYS);
            } else if (ordinal == 1) {
                arrayList.add(u5.l_2.BOTTOM_OVERLAYS);
            }
        }
        return arrayList;
    }

    /**
     * Reads seven optional keys; org.json isNull is true both for a missing key and for JSON null,
     * so either case becomes a null field and callers can tell an unset value from a set one.
     * Colors are read with getInt, which throws JSONException for non-numeric values, and
     * brightness strings go through u5.f_2.a.
     */
    public static y3_2 parseSystemUiStyle(PluginHandler handler, JSONObject jSONObject) throws NoSuchFieldException, JSONException {
        Integer statusBarColor = !jSONObject.isNull("statusBarColor") ? Integer.valueOf(jSONObject.getInt("statusBarColor")) : null;
        u5.f_2 statusBarIconBrightness = !jSONObject.isNull("statusBarIconBrightness") ? u5.f_2.a(jSONObject.getString("statusBarIconBrightness")) : null;
        Boolean statusBarContrastEnforced = !jSONObject.isNull("systemStatusBarContrastEnforced") ? Boolean.valueOf(jSONObject.getBoolean("systemStatusBarContrastEnforced")) : null;
        Integer navigationBarColor = !jSONObject.isNull("systemNavigationBarColor") ? Integer.valueOf(jSONObject.getInt("systemNavigationBarColor")) : null;
        u5.f_2 navigationBarIconBrightness = !jSONObject.isNull("systemNavigationBarIconBrightness") ? u5.f_2.a(jSONObject.getString("systemNavigationBarIconBrightness")) : null;
        Integer navigationBarDividerColor = !jSONObject.isNull("systemNavigationBarDividerColor") ? Integer.valueOf(jSONObject.getInt("systemNavigationBarDividerColor")) : null;
        // The navigation-bar contrast flag is parsed inline as the seventh argument; the argument
        // order decides which y3_2 field receives each value.
        return new y3_2(statusBarColor, statusBarIconBrightness, statusBarContrastEnforced, navigationBarColor, navigationBarIconBrightness, navigationBarDividerColor, !jSONObject.isNull("systemNavigationBarContrastEnforced") ? Boolean.valueOf(jSONObject.getBoolean("systemNavigationBarContrastEnforced")) : null);
    }

    /**
     * Boxes the offsets without any range check, so reversed or negative offsets pass through
     * unchanged. Example: ("hi", 2, 2, -1, -1) gives text=hi, selectionBase=2, selectionExtent=2,
     * composingBase=-1, composingExtent=-1.
     */
    public static HashMap buildTextEditingState(String text, int selectionBase, int selectionExtent, int composingBase, int composingExtent) {
        HashMap map = new HashMap();
        map.put("text", text);
        map.put("selectionBase", Integer.valueOf(selectionBase));
        map.put("selectionExtent", Integer.valueOf(selectionExtent));
        map.put("composingBase", Integer.valueOf(composingBase));
        map.put("composingExtent", Integer.valueOf(composingExtent));
        return map;
    }

    /**
     * Hands an output to a processor node: kind 21 uses the node in nodeHolder.X and any other
     * kind uses the node in DualNodeHolder.node. If the node's flag (e for the single node, g for
     * the dual node) is already set, the output is closed at once and never submitted; otherwise
     * node.b receives an OutputAdder for the output and an OutputCloser that wraps the same
     * output.
     */
    @Override
    public final void a(Object value) {
        int kind = this.kind;
        Object holder = this.secondary;
        switch (kind) {
            case 21:
                w0.l_2 output = (w0.l_2) value;
                // getClass() acts as a null check here and in similar spots below: a null value
                // throws NullPointerException before any field is used.
                output.getClass();
                n3.b_2 nodeHolder = (n3.b_2) holder;
                w0.c_2 node = (w0.c_2) nodeHolder.X;
                if (node.e.get()) {
                    output.close();
                    return;
                }
                // The first OutputAdder argument selects its variant: 1 for the single node here,
                // 5 for the dual node below.
                OutputAdder task = new OutputAdder(1, node, output);
                output.getClass();
                node.b(task, new OutputCloser(25, output));
                return;
            default:
                w0.l_2 dualOutput = (w0.l_2) value;
                dualOutput.getClass();
                DualNodeHolder dualNodeHolder = (DualNodeHolder) holder;
                x0.e_2 dualNode = (x0.e_2) dualNodeHolder.node;
                if (dualNode.g.get()) {
                    dualOutput.close();
                    return;
                }
                OutputAdder dualTask = new OutputAdder(5, dualNode, dualOutput);
                dualOutput.getClass();
                dualNode.b(dualTask, new OutputCloser(25, dualOutput));
                return;
        }
    }

    /**
     * Runs as the apply of the kind-2 handler that execute creates, with primary as the store and
     * secondary as the transport context. It finds the context's row id, reads that context's
     * events capped at store.Z.b rows, then loads the metadata rows for those events and merges
     * them into each event's payload.
     */
    @Override
    public final Object apply(Object db) {
        g_2 store = (g_2) this.primary;
        j3.b_2 transportContext = (j3.b_2) this.secondary;
        g3.b_2 encoding = g_2.a0;
        SQLiteDatabase database = (SQLiteDatabase) db;
        store.getClass();
        ArrayList events = new ArrayList();
        // When no id is found, no events are read and the list stays empty; the metadata query
        // below still runs, with "event_id IN ()", which matches no rows in SQLite.
        Long contextId = g_2.b(database, transportContext);
        if (contextId != null) {
            // The eighth query argument is the SQL LIMIT, so at most store.Z.b rows are returned;
            // g_2.j gives the cursor to an n3.b_2 that holds the events list, which the code below
            // then reads.
            g_2.j(database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(store.Z.b)), new n3.b_2(store, events, transportContext, 3));
        }
        HashMap metadata = new HashMap();
        // Builds the id list by hand: events with ids 4, 7 and 9 give "event_id IN (4,7,9)", and
        // the comma is skipped after the last id.
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int index = 0; index < events.size(); index++) {
            selection.append(((p3.b_2) events.get(index)).a);
            if (index < events.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        g_2.j(database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null), new l5.j_2(metadata));
        ListIterator iterator = events.listIterator();
        while (iterator.hasNext()) {
            p3.b_2 event = (p3.b_2) iterator.next();
            long eventId = event.a;
            // eventId autoboxes to Long here, so the lookup matches only when the metadata map
            // uses Long keys.
            if (metadata.containsKey(eventId)) {
                // The event is rebuilt rather than changed: its payload builder gets each
                // name/value pair, and ListIterator.set swaps the new event into the same
                // position, keeping the list order without a structural change during iteration.
                b0.a_2 builder = event.c.c();
                Iterator it = ((Set) metadata.get(eventId)).iterator();
                while (it.hasNext()) {
                    p3.f_2 entry = (p3.f_2) it.next();
                    builder.b(entry.a, entry.b);
                }
                j3.b_2 eventContext = event.b;
                j3.a_2 updatedEvent = builder.d();
                iterator.set(new p3.b_2(eventId, eventContext, updatedEvent));
            }
        }
        return events;
    }

    /**
     * Upper bound of the zoom Range in secondary; applyZoomRatio uses it as the inclusive maximum.
     */
    @Override
    public final float getMaxZoomRatio() {
        Comparable upper = ((Range) this.secondary).getUpper();
        upper.getClass();
        return ((Number) upper).floatValue();
    }

    /**
     * Clears the zoom-ratio key and, on API 34 and later, the settings-override key too, so both
     * keys that applyZoomRatio can set are removed together at default priority.
     */
    @Override
    public final Deferred resetZoom(RequestControl requestControl) {
        requestControl.getClass();
        ArrayList keys = CollectionsKt.arrayListOf(new CaptureRequest.Key[]{CaptureRequest.CONTROL_ZOOM_RATIO});
        // CONTROL_SETTINGS_OVERRIDE exists only from API 34 (UPSIDE_DOWN_CAKE), so it is added
        // only on those devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            CaptureRequest.Key<Integer> key = CaptureRequest.CONTROL_SETTINGS_OVERRIDE;
            key.getClass();
            keys.add(key);
        }
        return requestControl.removeParameters(keys, RequestPriority.DEFAULT);
    }

    /**
     * Kind 12 removes the configuration in primary from the ConcurrentLinkedQueue held in
     * secondary's X. Other kinds act as the reply wrapper that n builds for kind 16: primary is
     * the platform reply and secondary is that kind-16 handler, whose channel codec converts value
     * before it goes to the reply.
     */
    @Override
    public final void d(Object value) {
        int kind = this.kind;
        Object holder = this.secondary;
        switch (kind) {
            case 12:
                n3.b_2 queueHolder = (n3.b_2) holder;
                u5.s_2 configuration = (u5.s_2) this.primary;
                ((ConcurrentLinkedQueue) queueHolder.X).remove(configuration);
                if (((ConcurrentLinkedQueue) queueHolder.X).isEmpty()) {
                    return;
                }
                Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + configuration.a);
                return;
            default:
                ((m5.e_2) this.primary).a(((v5.l_2) ((MessageChannel) ((PluginHandler) holder).secondary).Z).a(value));
                return;
        }
    }

    /**
     * Returns the camera's active-array rectangle from the characteristics held by primary;
     * getClass() throws if the characteristics have no such entry.
     */
    @Override
    public final Rect getCropSensorRegion() {
        r_2 characteristics = ((CameraMetadataHolder) this.primary).metadata;
        CameraCharacteristics.Key<Rect> key = CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;
        key.getClass();
        Object activeArray = ((CharacteristicsMetadata) characteristics).get(key);
        activeArray.getClass();
        return (Rect) activeArray;
    }

    /**
     * Lower bound of the zoom Range in secondary; applyZoomRatio uses it as the inclusive minimum.
     */
    @Override
    public final float getMinZoomRatio() {
        Comparable lower = ((Range) this.secondary).getLower();
        lower.getClass();
        return ((Number) lower).floatValue();
    }

    /**
     * Builds a parameter map holding the zoom ratio, adds the zoom settings override when the
     * device supports it, and submits the map through RequestControl.setParameters. A ratio
     * outside the range goes to Errors.illegalArgument with "Failed requirement.".
     */
    @Override
    public final Deferred applyZoomRatio(float zoomRatio, RequestControl requestControl) {
        requestControl.getClass();
        // The ratio must lie inside the closed range [min, max]. With a range of 0.6 to 10, a
        // ratio of 10 passes and 12 fails.
        if (zoomRatio <= getMaxZoomRatio()) {
            float minZoom = getMinZoomRatio();
            if (minZoom <= zoomRatio) {
                kotlin.Pair[] entries = {new kotlin.Pair(CaptureRequest.CONTROL_ZOOM_RATIO, Float.valueOf(zoomRatio))};
                // Sized for one entry but insertion-ordered, so the zoom ratio comes first and any
                // override second.
                LinkedHashMap parameters = new LinkedHashMap(MapsKt.mapCapacity(1));
                kotlin.Pair entry = entries[0];
                parameters.put(entry.getFirst(), entry.getSecond());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    q_2 overrides = r_2.U;
                    r_2 characteristics = ((CameraMetadataHolder) this.primary).metadata;
                    overrides.getClass();
                    characteristics.getClass();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        CameraCharacteristics.Key key = CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES;
                        key.getClass();
                        int[] availableOverrides = (int[]) ((CharacteristicsMetadata) characteristics).get(key);
                        // The override is set only when the camera lists
                        // CONTROL_SETTINGS_OVERRIDE_ZOOM among its available overrides.
                        if (availableOverrides != null && ArraysKt.contains(availableOverrides, CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM)) {
                            parameters.put(CaptureRequest.CONTROL_SETTINGS_OVERRIDE, CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM);
                        }
                    }
                }
                return RequestControl.setParameters(requestControl, parameters);
            }
        }
        Errors.illegalArgument("Failed requirement.");
        return null;
    }

    /**
     * Gives the same result for both supported sources: Map.get and JSONObject.opt both return
     * null for an absent key, and a null secondary also gives null. Any other type reaches
     * Errors.classCast.
     */
    public Object lookupValue(String key) {
        Object source = this.secondary;
        if (source == null) {
            return null;
        }
        if (source instanceof Map) {
            return ((Map) source).get(key);
        }
        if (source instanceof JSONObject) {
            return ((JSONObject) source).opt(key);
        }
        Errors.classCast();
        return null;
    }

    /**
     * Copies the annotation map before wrapping it read-only, so later putAnnotation calls do not
     * change a result that was already built; with no map yet, an empty map is used.
     */
    public u4.c_2 buildResult() {
        return new u4.c_2((String) this.primary, (HashMap) this.secondary == null ? Collections.EMPTY_MAP : Collections.unmodifiableMap(new HashMap((HashMap) this.secondary)));
    }

    /**
     * Logs why a downstream node supplied no Surface. When target f is 2 and the error is a
     * CancellationException, only a short message goes to d1_2.a; any other case goes to d1_2.l
     * with the target named by dd.a and the throwable attached. Kind 21 logs under the
     * SurfaceProcessorNode tag and other kinds under DualSurfaceProcessorNode.
     */
    @Override
    public final void l(Throwable error) {
        switch (this.kind) {
            case 21: {
                int target = ((w0.k_2) this.primary).f;
                if (target == 2 && (error instanceof CancellationException)) {
                    d1_2.a("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                    break;
                } else {
                    d1_2.l("SurfaceProcessorNode", "Downstream node failed to provide Surface. Target: ".concat(dd.a(target)), error);
                    break;
                }
            }
            default: {
                int target = ((w0.k_2) this.primary).f;
                if (target == 2 && (error instanceof CancellationException)) {
                    d1_2.a("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                    break;
                } else {
                    d1_2.l("DualSurfaceProcessorNode", "Downstream node failed to provide Surface. Target: ".concat(dd.a(target)), error);
                    break;
                }
            }
        }
    }

    /**
     * Returns a stream spec for every use case plus a frame-rate limit. Attached use cases keep
     * their specs and are described as surface entries; new use cases get merged configs and
     * candidate sizes, then session types, strict-fps flags and frame ranges are reconciled, a
     * checking method is chosen, and supportedCombination.o picks the specs. Specs from o replace
     * the kept ones in the final map.
     */
    public s0.h resolveStreamSpecs(int cameraMode, c0_2 cameraInfo, ArrayList newUseCases, ArrayList attachedUseCases, w_2 cameraConfig, Range targetFrameRate, boolean featureCombo) {
        // Default of 0 for both the session-type and priority reads below.
        Integer defaultValue = 0;
        ArrayList attachedSurfaceInfos = new ArrayList();
        String cameraId = cameraInfo.f();
        LinkedHashMap attachedStreamSpecs = new LinkedHashMap();
        LinkedHashMap surfaceToUseCase = new LinkedHashMap();
        Iterator iterator = attachedUseCases.iterator();
        while (iterator.hasNext()) {
            f2_2 useCase = (f2_2) iterator.next();
            n_2 streamSpec = useCase.i;
            // Every attached use case must already have a spec and a resolution; a missing one
            // stops the whole resolution.
            if (streamSpec == null) {
                Errors.illegalArgument("Attached stream spec cannot be null for already attached use cases.");
                return null;
            }
            // secondary holds the registry of supported combinations per camera id and must be set
            // before this method is called.
            o_2 combinations = (o_2) this.secondary;
            if (combinations == null) {
                Errors.illegalState("Required value was null.");
                return null;
            }
            int imageFormat = useCase.h.t();
            Size resolution = useCase.c();
            if (resolution == null) {
                Errors.illegalArgument("Attached surface resolution cannot be null for already attached use cases.");
                return null;
            }
            m0.c2_2 surfaceSize = useCase.h.i();
            // The containment result goes to ac.a with the message, and the lookup itself happens
            // under combinations.c; the null check after the lock rejects an unknown camera id
            // again.
            ac.a("No such camera id in supported combination list: ".concat(cameraId), ((Map) combinations.d).containsKey(cameraId));
            l0_2 supportedCombination;
            synchronized (combinations.c) {
                supportedCombination = (l0_2) ((Map) combinations.d).get(cameraId);
            }
            if (supportedCombination == null) {
                Errors.illegalArgument("No such camera id in supported combination list: ".concat(cameraId));
                return null;
            }
            i2_2 surfaceConfig = supportedCombination.p(cameraMode, imageFormat, resolution, surfaceSize);
            int attachedFormat = useCase.h.t();
            Size attachedResolution = useCase.c();
            attachedResolution.getClass();
            b0_2 dynamicRange = streamSpec.c;
            ArrayList captureTypes = new ArrayList();
            // A use case of type a1.e_2 contributes one capture type per child in r.W and others
            // contribute only their own; r.W is a HashSet, so the child order in the list is not
            // fixed.
            if (useCase instanceof a1.e_2) {
                for (f2_2 child : (HashSet<f2_2>) ((a1.e_2) useCase).r.W) {
                    captureTypes.add(child.h.k());
                }
            } else {
                captureTypes.add(useCase.h.k());
            }
            s0_2 implementationOptions = streamSpec.f;
            int sessionType = (Integer) useCase.h.f(o2_2.E, defaultValue);
            s1_2 useCaseConfig = useCase.h;
            Range defaultRange = n_2.h;
            // A use case without its own target range gets n_2.h, and a null result is rejected.
            Range targetRange = (Range) useCaseConfig.f(o2_2.F, defaultRange);
            if (targetRange == null) {
                Errors.illegalArgument("Required value was null.");
                return null;
            }
            Boolean strictFps = (Boolean) useCase.h.f(o2_2.G, Boolean.FALSE);
            Objects.requireNonNull(strictFps);
            boolean isStrict = strictFps;
            o2_2 attachedConfig = useCase.h;
            Size configResolution = useCase.c();
            configResolution.getClass();
            m0.e_2 surfaceInfo = new m0.e_2(surfaceConfig, attachedFormat, attachedResolution, dynamicRange, captureTypes, implementationOptions, sessionType, targetRange, isStrict, attachedConfig.n(configResolution));
            attachedSurfaceInfos.add(surfaceInfo);
            // surfaceToUseCase maps each surface entry back to its use case so specs returned per
            // surface can be matched later; attachedStreamSpecs seeds the final result.
            surfaceToUseCase.put(surfaceInfo, useCase);
            attachedStreamSpecs.put(useCase, streamSpec);
        }
        // The pair only carries the two maps: second is read right away and first at the very end.
        Pair pair = new Pair(attachedStreamSpecs, surfaceToUseCase);
        Object second = pair.second;
        second.getClass();
        Map attachedUseCaseBySurface = (Map) second;
        // Builds a config pair for each new use case from the camera config value under w_2.h
        // (default r2_2.a), the u_2 in primary and the requested frame range.
        HashMap newUseCaseConfigs = s0.e_2.w(newUseCases, (r2_2) cameraConfig.f(w_2.h, r2_2.a), (u_2) this.primary, targetFrameRate);
        String newCameraId = cameraInfo.f();
        LinkedHashMap resolvedSpecs = new LinkedHashMap();
        int frameRateLimit;
        if (!newUseCases.isEmpty()) {
            LinkedHashMap configToUseCase = new LinkedHashMap();
            LinkedHashMap configToSizes = new LinkedHashMap();
            Rect activeArray = null;
            try {
                activeArray = cameraInfo.B();
            } catch (NullPointerException e) {
                // the active array is optional here
            }
            // When the active array is known it is converted with p0.f_2.f; otherwise the size
            // resolver gets null.
            n3.b_2 sizeResolver = new n3.b_2(cameraInfo, activeArray != null ? p0.f_2.f(activeArray) : null);
            for (Object item : newUseCases) {
                f2_2 useCase = (f2_2) item;
                Object configPairValue = newUseCaseConfigs.get(useCase);
                if (configPairValue == null) {
                    Errors.illegalArgument("Required value was null.");
                    return null;
                }
                s0.d_2 configPair = (s0.d_2) configPairValue;
                // The merged config is the shared key of configToUseCase and configToSizes, so the
                // two maps stay aligned and specs keyed by config can be traced back to their use
                // case.
                o2_2 mergedConfig = useCase.o(cameraInfo, configPair.a, configPair.b);
                mergedConfig.getClass();
                configToUseCase.put(mergedConfig, useCase);
                configToSizes.put(mergedConfig, sizeResolver.u(mergedConfig));
            }
            o0.b_2 stabilizationMode = qb.a(newUseCases, new c6.m_2(5, newUseCaseConfigs, cameraInfo));
            o_2 combinations = (o_2) this.secondary;
            if (combinations == null) {
                Errors.illegalState("Required value was null.");
                return null;
            }
            Set attachedSurfaceSet = attachedUseCaseBySurface.keySet();
            ArrayList attachedSurfaces = new ArrayList(attachedSurfaceSet);
            // Stops at the first new use case for which qb.b is true; null entries are skipped.
            boolean anyUseCaseFlagged = false;
            for (Object item : newUseCases) {
                f2_2 useCase = (f2_2) item;
                if (useCase != null && qb.b(useCase)) {
                    anyUseCaseFlagged = true;
                    break;
                }
            }
            stabilizationMode.getClass();
            ac.a("No such camera id in supported combination list: ".concat(newCameraId), ((Map) combinations.d).containsKey(newCameraId));
            l0_2 supportedCombination;
            synchronized (combinations.c) {
                supportedCombination = (l0_2) ((Map) combinations.d).get(newCameraId);
            }
            if (supportedCombination == null) {
                Errors.illegalArgument("No such camera id in supported combination list: ".concat(newCameraId));
                return null;
            }
            DisplayInfo displayInfo = supportedCombination.y;
            // Refreshes displaySize under the display lock before the size tables are used.
            synchronized (displayInfo.lock) {
                displayInfo.displaySize = displayInfo.largestDisplaySize();
            }
            // With no v yet, b() is called; otherwise v is rebuilt from the current preview size
            // and the other fields of l().
            if (supportedCombination.v == null) {
                supportedCombination.b();
            } else {
                Size previewSize = supportedCombination.y.previewSize();
                Size firstSize = supportedCombination.l().a;
                LinkedHashMap sizesB = supportedCombination.l().b;
                LinkedHashMap sizesD = supportedCombination.l().d;
                Size secondSize = supportedCombination.l().e;
                LinkedHashMap sizesF = supportedCombination.l().f;
                LinkedHashMap sizesG = supportedCombination.l().g;
                LinkedHashMap sizesH = supportedCombination.l().h;
                LinkedHashMap sizesI = supportedCombination.l().i;
                supportedCombination.v = new m0.o_2(firstSize, sizesB, previewSize, sizesD, secondSize, sizesF, sizesG, sizesH, sizesI);
            }
            Range defaultHighSpeedRange = x.c_2.f;
            Iterable newConfigs = configToSizes.keySet();
            ArrayList attachedSessionTypes = new ArrayList(CollectionsKt.collectionSizeOrDefault(attachedSurfaces, 10));
            for (Object item : attachedSurfaces) {
                attachedSessionTypes.add(Integer.valueOf(((m0.e_2) item).g));
            }
            ArrayList newSessionTypes = new ArrayList(CollectionsKt.collectionSizeOrDefault(newConfigs, 10));
            for (o2_2 config : (Iterable<o2_2>) newConfigs) {
                Integer sessionType = (Integer) config.f(o2_2.E, defaultValue);
                sessionType.getClass();
                newSessionTypes.add(sessionType);
            }
            // Attached session types come first, then those of the new configs.
            List sessionTypes = CollectionsKt.plus(attachedSessionTypes, newSessionTypes);
            // session type 1 is high-speed
            boolean highSpeed = false;
            for (Object item : sessionTypes) {
                if (((Number) item).intValue() == 1) {
                    highSpeed = true;
                    break;
                }
            }
            // Session types must be all 1 or contain no 1: [1, 1] passes, [1, 0] fails with the
            // all-high-speed message, and [0, 0] leaves highSpeed false.
            if (highSpeed && !sessionTypes.isEmpty()) {
                for (Object item : sessionTypes) {
                    if (((Number) item).intValue() != 1) {
                        Errors.illegalArgument("All sessionTypes should be high-speed when any of them is high-speed");
                        return null;
                    }
                }
            }
            Map filteredSizes;
            // In high-speed mode each config keeps only the sizes that appear both in the list
            // x.c_2.a builds from all configs and in the resolver's e list. A config left with no
            // sizes maps to an empty list rather than being removed.
            if (highSpeed) {
                x.c_2 highSpeedResolver = supportedCombination.C;
                highSpeedResolver.getClass();
                Iterable candidateSizes = x.c_2.a(CollectionsKt.toList(configToSizes.values()));
                ArrayList supportedSizes = new ArrayList();
                for (Object size : candidateSizes) {
                    if (((List) highSpeedResolver.e.getValue()).contains((Size) size)) {
                        supportedSizes.add(size);
                    }
                }
                filteredSizes = new LinkedHashMap(MapsKt.mapCapacity(configToSizes.size()));
                for (Map.Entry entry : (Set<Map.Entry>) configToSizes.entrySet()) {
                    Object key = entry.getKey();
                    ArrayList sizes = new ArrayList();
                    for (Object size : (List) entry.getValue()) {
                        if (supportedSizes.contains((Size) size)) {
                            sizes.add(size);
                        }
                    }
                    filteredSizes.put(key, sizes);
                }
            } else {
                filteredSizes = configToSizes;
            }
            List newConfigList = CollectionsKt.toList(filteredSizes.keySet());
            ArrayList priorityOrder = new ArrayList();
            ArrayList priorities = new ArrayList();
            // Collects distinct priorities and orders them highest first by sorting ascending and
            // then reversing; D values 0, 2, 0, 1 give [2, 1, 0].
            for (o2_2 config : (List<o2_2>) newConfigList) {
                Integer priority = (Integer) config.f(o2_2.D, defaultValue);
                priority.getClass();
                if (!priorities.contains(priority)) {
                    priorities.add(priority);
                }
            }
            if (priorities.size() > 1) {
                Collections.sort(priorities);
            }
            Collections.reverse(priorities);
            // indices of the new configs, highest priority first
            for (Object item : priorities) {
                int priority = ((Number) item).intValue();
                Iterator configIterator = newConfigList.iterator();
                while (configIterator.hasNext()) {
                    s1_2 config = (o2_2) configIterator.next();
                    if (priority == ((Integer) config.f(o2_2.D, defaultValue)).intValue()) {
                        // Configs of equal priority keep their list order: with D values 0, 2, 0,
                        // 1 at indices 0 to 3, the order becomes [1, 3, 0, 2]. indexOf returns the
                        // first config equal to this one.
                        priorityOrder.add(Integer.valueOf(newConfigList.indexOf(config)));
                    }
                }
            }
            // Dynamic ranges are resolved from the attached surfaces and the new configs, in
            // priority order.
            LinkedHashMap dynamicRanges = supportedCombination.B.i(attachedSurfaces, newConfigList, priorityOrder);
            // Logged only when d1_2.e reports the CXCP tag as enabled.
            if (d1_2.e("CXCP")) {
                Log.d("CXCP", "resolvedDynamicRanges = " + dynamicRanges);
            }
            // 4101 is the JPEG_R image format
            boolean hasJpegR = false;
            // Attached surfaces are checked first; the new configs are scanned only when no
            // attached surface has the format.
            for (Object item : attachedSurfaces) {
                if (((m0.e_2) item).b == 4101) {
                    hasJpegR = true;
                    break;
                }
            }
            if (!hasJpegR) {
                for (Object config : filteredSizes.keySet()) {
                    if (((o2_2) config).t() == 4101) {
                        hasJpegR = true;
                        break;
                    }
                }
            }
            // Every attached surface and new config must agree: the first one seen sets the
            // expected value, so true, true, false fails at the third. If nothing sets the value,
            // false is used.
            Boolean strictFpsRequired = null;
            for (Object item : attachedSurfaces) {
                boolean strict = ((m0.e_2) item).i;
                if (strictFpsRequired != null && !strictFpsRequired.equals(strict)) {
                    Errors.illegalState("All isStrictFpsRequired should be the same");
                    return null;
                }
                strictFpsRequired = strict;
            }
            for (o2_2 config : (List<o2_2>) newConfigList) {
                Boolean strict = (Boolean) config.f(o2_2.G, Boolean.FALSE);
                Objects.requireNonNull(strict);
                if (strictFpsRequired != null && !strictFpsRequired.equals(strict)) {
                    Errors.illegalState("All isStrictFpsRequired should be the same");
                    return null;
                }
                strictFpsRequired = strict;
            }
            boolean isStrictFps;
            if (strictFpsRequired != null) {
                isStrictFps = strictFpsRequired;
            } else {
                isStrictFps = false;
            }
            // Starts from n_2.h and folds each attached range, then each new config's range in
            // priority order, through l0_2.n with the strict flag.
            Range frameRate = n_2.h;
            frameRate.getClass();
            for (Object item : attachedSurfaces) {
                Range surfaceRange = ((m0.e_2) item).h;
                surfaceRange.getClass();
                frameRate = l0_2.n(surfaceRange, frameRate, isStrictFps);
            }
            for (Object index : priorityOrder) {
                s1_2 config = (o2_2) newConfigList.get(((Number) index).intValue());
                Range defaultRange = n_2.h;
                Range configRange = (Range) config.f(o2_2.F, defaultRange);
                configRange.getClass();
                frameRate = l0_2.n(configRange, frameRate, isStrictFps);
            }
            boolean previewStabilization = stabilizationMode == o0.b_2.PREVIEW;
            if (d1_2.e("CXCP")) {
                Log.d("CXCP", "getSuggestedStreamSpecifications: isPreviewStabilizationSupported = " + supportedCombination.t_3 + ", isFeatureComboInvocation = " + featureCombo);
            }
            // Rejects preview stabilization only for a feature-combo request on a camera whose t_3
            // flag is false.
            if (previewStabilization && !supportedCombination.t_3 && featureCombo) {
                Errors.illegalArgument("Preview stabilization is not supported by the camera.");
                return null;
            }
            frameRate.getClass();
            // 10 when any resolved dynamic range has b equal to 10, otherwise 8.
            int maxBitDepth = 8;
            for (Object range : dynamicRanges.values()) {
                if (((b0_2) range).b == 10) {
                    maxBitDepth = 10;
                    break;
                }
            }
            j0_2 query = new j0_2(cameraMode, maxBitDepth, anyUseCaseFlagged, stabilizationMode, hasJpegR, highSpeed, featureCombo, false, frameRate, isStrictFps);
            supportedCombination.s(query);
            Collection resolvedRanges = dynamicRanges.values();
            i0_2 checkingMethod;
            // Without featureCombo the plain check is used. With it, one point each is counted for
            // range b0_2.e, an upper frame rate of 60, stabilization ON or PREVIEW, and JPEG_R: 60
            // fps plus JPEG_R gives 2 and WITH_FEATURE_COMBO, a single point tries without the
            // combo first, and none uses the plain check.
            if (!featureCombo) {
                checkingMethod = i0_2.WITHOUT_FEATURE_COMBO;
            } else {
                int featureCount = resolvedRanges.contains(b0_2.e) ? 1 : 0;
                Integer upper = (Integer) frameRate.getUpper();
                if (upper != null && upper.intValue() == 60) {
                    featureCount++;
                }
                if (stabilizationMode == o0.b_2.ON || stabilizationMode == o0.b_2.PREVIEW) {
                    featureCount++;
                }
                if (hasJpegR) {
                    featureCount++;
                }
                if (featureCount > 1) {
                    checkingMethod = i0_2.WITH_FEATURE_COMBO;
                } else if (featureCount == 1) {
                    checkingMethod = i0_2.WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT;
                } else {
                    checkingMethod = i0_2.WITHOUT_FEATURE_COMBO;
                }
            }
            if (d1_2.e("CXCP")) {
                Log.d("CXCP", "resolveSpecsByCheckingMethod: checkingMethod = " + checkingMethod);
            }
            j2_2 specResult;
            switch (checkingMethod) {
                case WITHOUT_FEATURE_COMBO: {
                    // Each query variant comes from j0_2.a and is passed to s before o searches
                    // with that same variant.
                    j0_2 withoutCombo = j0_2.a(query, false, null, 895);
                    supportedCombination.s(withoutCombo);
                    specResult = supportedCombination.o(withoutCombo, attachedSurfaces, filteredSizes, newConfigList, priorityOrder, dynamicRanges);
                    break;
                }
                case WITH_FEATURE_COMBO: {
                    if (featureCombo) {
                        Range defaultRange = n_2.h;
                    }
                    j0_2 withCombo = j0_2.a(query, true, frameRate, 639);
                    supportedCombination.s(withCombo);
                    specResult = supportedCombination.o(withCombo, attachedSurfaces, filteredSizes, newConfigList, priorityOrder, dynamicRanges);
                    break;
                }
                // An IllegalArgumentException from the first attempt starts a second attempt with
                // the feature-combo flag set; this retry passes null where the WITH_FEATURE_COMBO
                // branch passes frameRate. An exception from the retry propagates.
                case WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT: {
                    try {
                        j0_2 withoutCombo = j0_2.a(query, false, null, 895);
                        supportedCombination.s(withoutCombo);
                        specResult = supportedCombination.o(withoutCombo, attachedSurfaces, filteredSizes, newConfigList, priorityOrder, dynamicRanges);
                    } catch (IllegalArgumentException e) {
                        if (d1_2.e("CXCP")) {
                            Log.d("CXCP", "Failed to find a supported combination without feature combo, trying again with feature combo", e);
                        }
                        j0_2 withCombo = j0_2.a(query, true, null, 895);
                        supportedCombination.s(withCombo);
                        specResult = supportedCombination.o(withCombo, attachedSurfaces, filteredSizes, newConfigList, priorityOrder, dynamicRanges);
                    }
                    break;
                }
                default:
                    Errors.noWhenBranch();
                    return null;
            }
            // a holds the new specs keyed by merged config, b the attached specs keyed by surface
            // entry, and c the frame-rate limit.
            LinkedHashMap newSpecs = specResult.a;
            LinkedHashMap attachedSpecs = specResult.b;
            frameRateLimit = specResult.c;
            // Maps each spec back to its use case through the shared config key; a config with no
            // spec stops the resolution.
            for (Map.Entry entry : (Set<Map.Entry>) configToUseCase.entrySet()) {
                Object useCase = entry.getValue();
                Object spec = newSpecs.get(entry.getKey());
                if (spec == null) {
                    Errors.illegalArgument("Required value was null.");
                    return null;
                }
                resolvedSpecs.put(useCase, spec);
            }
            // Attached specs whose surface entry is not among the attached surfaces are skipped.
            for (Map.Entry entry : (Set<Map.Entry>) attachedSpecs.entrySet()) {
                if (attachedUseCaseBySurface.containsKey(entry.getKey())) {
                    Object useCase = attachedUseCaseBySurface.get(entry.getKey());
                    if (useCase == null) {
                        Errors.illegalArgument("Required value was null.");
                        return null;
                    }
                    resolvedSpecs.put(useCase, entry.getValue());
                }
            }
        } else {
            // With no new use cases, only the attached specs are returned and the limit is
            // Integer.MAX_VALUE.
            frameRateLimit = Integer.MAX_VALUE;
        }
        Object first = pair.first;
        first.getClass();
        LinkedHashMap allSpecs = new LinkedHashMap((Map) first);
        allSpecs.putAll(resolvedSpecs);
        return new s0.h(allSpecs, frameRateLimit);
    }

    /**
     * Dispatches an incoming platform message. Kind 16 decodes the bytes with the channel codec
     * and passes them to the handler with a kind-15 reply wrapper; a RuntimeException is logged
     * and answered with null. Other kinds decode a method call and pass it to the handler's r; a
     * RuntimeException is answered with an error envelope built from its message and stack trace.
     */
    @Override
    public final void n(ByteBuffer byteBuffer, m5.e_2 reply) throws g5.a_2, g5.c_2 {
        int kind = this.kind;
        Object handler = this.primary;
        Object channel = this.secondary;
        switch (kind) {
            case 16:
                MessageChannel messageChannel = (MessageChannel) channel;
                try {
                    ((v5.b_2) handler).d(((v5.l_2) messageChannel.Z).b(byteBuffer), new PluginHandler(this, reply, 15, false));
                } catch (RuntimeException e) {
                    Log.e("BasicMessageChannel#" + ((String) messageChannel.Y), "Failed to handle message", e);
                    reply.a(null);
                }
                return;
            default:
                MessageChannel methodChannel = (MessageChannel) channel;
                v5.n_2 codec = (v5.n_2) methodChannel.Z;
                // Decoding happens before the try, so only exceptions thrown by the handler are
                // caught and answered.
                PluginHandler call = codec.d(byteBuffer);
                try {
                    ((m_2) handler).r(call, new b5.i_2(2, this, reply));
                } catch (RuntimeException e2) {
                    Log.e("MethodChannel#" + ((String) methodChannel.Y), "Failed to handle method call", e2);
                    reply.a(codec.b(e2.getMessage(), Log.getStackTraceString(e2)));
                }
                return;
        }
    }

    /**
     * Hands store.e a kind-2 handler carrying the store and the context; its apply above performs
     * the read, and the result is cast to Iterable.
     */
    @Override
    public final Object execute() {
        y3_2 holder = (y3_2) this.primary;
        j3.b_2 transportContext = (j3.b_2) this.secondary;
        g_2 store = (g_2) holder.c;
        store.getClass();
        return (Iterable) store.e(new PluginHandler(2, store, transportContext));
    }

    /**
     * Once the task completes, the task source in primary is removed from the map in the secondary
     * handler's own secondary slot, so finished entries do not build up.
     */
    @Override
    public final void onComplete(p4.i_2 task) {
        Map map = (Map) ((PluginHandler) this.secondary).secondary;
        map.remove((p4.j_2) this.primary);
    }

    /**
     * Calls onClosed on each registered callback with the InactiveCaptureSession from primary;
     * cameraId is only null-checked.
     */
    public void notifyClosed(String cameraId) {
        cameraId.getClass();
        Iterator it = ((List) ((f7.d_2) this.secondary).a).iterator();
        while (it.hasNext()) {
            ((CameraCaptureSession.StateCallback) it.next()).onClosed((InactiveCaptureSession) this.primary);
        }
    }

    /**
     * The keyboard-handler check comes before the method-name check, so while secondary.X is null
     * every call gets the cached map in primary. Otherwise only getKeyboardState is answered,
     * after primary becomes a read-only view of the first handler's X map; other methods get
     * result.b().
     */
    @Override
    public final void r(PluginHandler call, b5.i_2 result) {
        a1_2 keyboardHandler = (a1_2) ((p3.j_2) this.secondary).X;
        if (keyboardHandler == null) {
            result.d((Map) this.primary);
            return;
        }
        if (!((String) call.primary).equals("getKeyboardState")) {
            result.b();
            return;
        }
        try {
            this.primary = Collections.unmodifiableMap(((g0_2) ((k5.i0_2[]) keyboardHandler.X)[0]).X);
        } catch (IllegalStateException e) {
            result.a("error", e.getMessage(), null);
        }
        result.d((Map) this.primary);
    }

    /**
     * Calls onConfigureFailed on each registered callback with the InactiveCaptureSession from
     * primary.
     */
    public void notifyConfigureFailed(String cameraId) {
        cameraId.getClass();
        Iterator it = ((List) ((f7.d_2) this.secondary).a).iterator();
        while (it.hasNext()) {
            ((CameraCaptureSession.StateCallback) it.next()).onConfigureFailed((InactiveCaptureSession) this.primary);
        }
    }

    /**
     * Calls onConfigured on each registered callback with the InactiveCaptureSession from primary.
     */
    public void notifyConfigured(String cameraId) {
        cameraId.getClass();
        Iterator it = ((List) ((f7.d_2) this.secondary).a).iterator();
        while (it.hasNext()) {
            ((CameraCaptureSession.StateCallback) it.next()).onConfigured((InactiveCaptureSession) this.primary);
        }
    }

    /**
     * Both outcomes reach the callback through the executor in secondary: status 0 posts the
     * loaded typeface, and any other status posts the status code instead.
     */
    public void handleTypefaceResult(q1.f_2 typefaceResult) {
        c6.h executor = (c6.h) this.secondary;
        io.flutter.plugin.editing.a_2 callback = (io.flutter.plugin.editing.a_2) this.primary;
        int status = typefaceResult.b;
        if (status == 0) {
            Typeface typeface = typefaceResult.a;
            executor.execute(new r0.e_2(14, callback, typeface));
            return;
        }
        executor.execute(new d2.n_2(callback, status));
    }

    /**
     * Creates the map on first use; keys are annotation types, so a later annotation of the same
     * type replaces the earlier one.
     */
    public void putAnnotation(Annotation annotation) {
        if (((HashMap) this.secondary) == null) {
            this.secondary = new HashMap();
        }
        ((HashMap) this.secondary).put(annotation.annotationType(), annotation);
    }

    /**
     * Copies both maps under their own locks and then works on the copies, so callbacks run
     * without holding the locks and concurrent changes do not disturb iteration. An entry is
     * chosen when all is true or its Boolean value is true; each chosen task source gets an
     * ApiException built from status.
     */
    public void notifyAllListeners(boolean all, Status status) {
        HashMap pendingResults;
        Map results = (Map) this.primary;
        synchronized (results) {
            pendingResults = new HashMap(results);
        }
        HashMap taskSources;
        Map tasks = (Map) this.secondary;
        synchronized (tasks) {
            taskSources = new HashMap(tasks);
        }
        Iterator it = pendingResults.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (all || ((Boolean) entry.getValue()).booleanValue()) {
                entry.getKey().getClass();
                Errors.classCast();
                return;
            }
        }
        Iterator it2 = taskSources.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry2 = (Map.Entry) it2.next();
            if (all || ((Boolean) entry2.getValue()).booleanValue()) {
                ((p4.j_2) entry2.getKey()).c(new ApiException(status));
            }
        }
    }

    /**
     * secondary starts null; putAnnotation, lookupValue and buildResult each handle that case.
     */
    public PluginHandler(int kind, Object primary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = null;
    }

    public PluginHandler(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Takes the slots in the reverse order of the three-argument form; the boolean only gives a
     * distinct signature and is not stored.
     */
    public PluginHandler(Object secondary, Object primary, int kind, boolean overloadMarker) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 22: name goes to secondary and source to primary; options is not stored.
     */
    public PluginHandler(String name, a4.b_2 source, u5.a_2 options) {
        this.kind = 22;
        this.secondary = name;
        this.primary = source;
    }

    /**
     * Kind 28 stores a u5.r_2 wrapping this handler in channel.X, so the channel keeps a reference
     * back to it.
     */
    public PluginHandler(x5.a_2 handler, p3.j_2 channel) {
        this.kind = 28;
        this.primary = handler;
        this.secondary = channel;
        channel.X = new u5.r_2(10, this);
    }

    /**
     * Kind 8 pairs with r: the empty map is what r replies with until a keyboard state has been
     * read.
     */
    public PluginHandler(p3.j_2 channel) {
        this.kind = 8;
        this.secondary = channel;
        this.primary = new HashMap();
    }

    /**
     * Kind 29: the nested kind-24 handler supplies a ReentrantLock and an insertion-ordered map.
     */
    public PluginHandler(z2.b_2 source) {
        this.kind = 29;
        PluginHandler handler = new PluginHandler(24);
        this.primary = source;
        this.secondary = handler;
    }

    /**
     * Each kind opens a channel on the messenger with its own name and the codec v5.k_2.a, stores
     * it in primary, and installs a handler that refers back to this instance; kinds other than 10
     * and 13 get the localization channel.
     */
    public PluginHandler(i.j_2 messenger, int kind) {
        this.kind = kind;
        switch (kind) {
            case 10:
                p3.j_2 platformHandler = new p3.j_2(21, this);
                MessageChannel platformChannel = new MessageChannel(messenger, "flutter/platform", v5.k_2.a, null, 21, false);
                this.primary = platformChannel;
                platformChannel.setHandler(platformHandler);
                return;
            case 13:
                u5.r_2 textInputHandler = new u5.r_2(4, this);
                MessageChannel textInputChannel = new MessageChannel(messenger, "flutter/textinput", v5.k_2.a, null, 21, false);
                this.primary = textInputChannel;
                textInputChannel.setHandler(textInputHandler);
                return;
            default:
                p3.j_2 localizationHandler = new p3.j_2(18, this);
                MessageChannel localizationChannel = new MessageChannel(messenger, "flutter/localization", v5.k_2.a, null, 21, false);
                this.primary = localizationChannel;
                localizationChannel.setHandler(localizationHandler);
                return;
        }
    }

    /**
     * The process-text channel is not stored; once its handler is registered, only the package
     * manager stays in primary.
     */
    public PluginHandler(i.j_2 messenger, PackageManager packageManager) {
        this.kind = 11;
        p3.j_2 processTextHandler = new p3.j_2(26, this);
        this.primary = packageManager;
        new MessageChannel(messenger, "flutter/processtext", v5.s_2.a, null, 21, false).setHandler(processTextHandler);
    }

    /**
     * Kind 1 keeps the scope in primary and o7.d_2.W in secondary.
     */
    public PluginHandler(m1_2 scope) {
        this.kind = 1;
        l1_2 defaultInstance = l1_2.d0;
        this.primary = scope;
        this.secondary = o7.d_2.W;
    }
}

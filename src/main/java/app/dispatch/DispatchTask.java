/*
 * Runs one of thirteen branches picked by kind, so one Runnable type carries many small deferred
 * actions that each need up to two objects. The constructor stores kind, first and second. run()
 * casts the two objects to the types its branch expects and calls into them. Branches schedule a
 * delayed job on the main looper, pass results to collections or callbacks, hand an event to a
 * transport, activate an experiment, or collect performance samples.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.activity.g_2;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.room.c_2;

import bi.a0_2;

import bj.k_2;

import com.ixvolix.transport.home.ui.HomeFragment;
import com.google.android.datatransport.Priority;
import com.google.firebase.abt.AbtException;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.d_2;

import de.j_2;
import de.u_2;
import de.w_2;

import gj.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import km.l_2;

import lm.e_2;

import app.bindings.h_2;

import uh.n_2;

// Runs one of several small tasks, chosen by kind, on the two given arguments.
public final class DispatchTask implements Runnable {
    /**
     * Picks the branch in run(). Values 0 to 11 have their own case, and every other value goes to
     * the default branch.
     */
    public final int kind;
    /**
     * Cast in run() to the type the chosen branch expects, so a mismatch with kind raises
     * ClassCastException only when the task runs, not at construction.
     */
    public final Object first;
    /**
     * Cast the same way as first. Branches 2 and 8 never read it.
     */
    public final Object second;

    public DispatchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FragmentStrictMode.b_2 policy = (FragmentStrictMode.b_2) first;
                Violation violation = (Violation) second;
                e_2.f("$policy", policy);
                e_2.f("$violation", violation);
                policy.getClass();
                throw null;
            }
            case 1: {
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) first;
                Context context = (Context) second;
                profileInstallerInitializer.getClass();
                // On API 28 and above the handler comes from a helper given the main looper. Below
                // that, a plain Handler is bound to the main looper.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? ProfileInstallerInitializer.b_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                Random random = new Random();
                // max(1000, 1) is 1000, so the delay is 5000 ms plus nextInt(1000). A draw of 0
                // gives 5000 ms and a draw of 999 gives 5999 ms.
                handler.postDelayed(new g_2(7, context), (long) random.nextInt(Math.max(1000, 1)) + 5000);
                return;
            }
            case 2: {
                ((c_2) first).getClass();
                Collections.emptyList();
                throw null;
            }
            case 3: {
                l_2 changeSheet = (l_2) first;
                HomeFragment homeFragment = (HomeFragment) second;
                h_2<Object>[] delegatedProperties = HomeFragment.$$delegatedProperties;
                e_2.f("$changeSheet", changeSheet);
                e_2.f("this$0", homeFragment);
                changeSheet.e(homeFragment.h0());
                return;
            }
            case 4: {
                n_2 pendingResults = (n_2) first;
                b_2 pendingResult = (b_2) second;
                // Holding the lock on pendingResults keeps the null check of b and the add that
                // follows together, against other code synchronized on the same object.
                synchronized (pendingResults) {
                    // While b is null, the result object itself is queued in a. Once b exists,
                    // get() is called and its value is added to b instead.
                    if (pendingResults.b == null) {
                        pendingResults.a.add(pendingResult);
                    } else {
                        pendingResults.b.add(pendingResult.get());
                    }
                }
                return;
            }
            case 5: {
                Map.Entry entry = (Map.Entry) first;
                oi.a_2 analyticsEvent = (oi.a_2) second;
                ((oi.b_2) entry.getKey()).a(analyticsEvent);
                return;
            }
            case 6: {
                fi.b_2 transportInitializer = (fi.b_2) first;
                CountDownLatch countDownLatch = (CountDownLatch) second;
                ae.e_2<a0_2> provider = transportInitializer.g;
                Priority priority = Priority.HIGHEST;
                // A provider that is not a u_2 fails here before any event is built. In that case
                // this task never counts the latch down.
                if (!(provider instanceof u_2)) {
                    throw new IllegalArgumentException("Expected instance of TransportImpl.");
                }
                j_2 event = ((u_2) provider).a.e(priority);
                w_2.a().d.a(event, 1);
                // Counting down last means a thread awaiting the latch resumes only after the
                // event has been passed on.
                countDownLatch.countDown();
                return;
            }
            case 7: {
                bj.a_2 experimentActivator = (bj.a_2) first;
                ri.h_2 experimentRecord = (ri.h_2) second;
                experimentActivator.getClass();
                try {
                    nh.a_2.Q0("Updating active experiment: " + experimentRecord.toString());
                    oh.b_2 experimentStore = experimentActivator.a;
                    oh.a_2 experimentPayload = new oh.a_2(experimentRecord.D(), experimentRecord.I(), experimentRecord.G(), new Date(experimentRecord.E()), experimentRecord.H(), experimentRecord.F());
                    // d() on the store runs first, then c() checks the payload's map. The list
                    // given to the store holds one entry, built from the map returned by a second
                    // b() call with triggerEvent removed.
                    experimentStore.d();
                    oh.a_2.c(experimentPayload.b());
                    ArrayList arrayList = new ArrayList();
                    HashMap map = experimentPayload.b();
                    map.remove("triggerEvent");
                    arrayList.add(oh.a_2.a(map));
                    experimentStore.a(arrayList);
                    return;
                } catch (AbtException e) {
                    Log.e("FIAM.Headless", a1.j_2.u("Unable to set experiment as active with ABT, missing analytics?\n").append(e.getMessage()).toString());
                    return;
                }
            }
            case 8: {
                k_2.f subscriber = (k_2.f) first;
                LinkedBlockingQueue queue = k_2.e;
                subscriber.getClass();
                throw null;
            }
            case 9: {
                mj.j_2 intentReceiver = (mj.j_2) first;
                Intent intent = (Intent) second;
                intentReceiver.getClass();
                mj.j_2.a(intent);
                return;
            }
            case 10: {
                mj.n_2 taskRunner = (mj.n_2) first;
                cg.h_2 resultCallback = (cg.h_2) second;
                taskRunner.getClass();
                try {
                    // The success callback also runs inside the try. An Exception from either
                    // taskRunner.b() or resultCallback.b therefore goes to resultCallback.a.
                    resultCallback.b(taskRunner.b());
                    return;
                } catch (Exception e) {
                    resultCallback.a(e);
                    return;
                }
            }
            case 11:
                xj.a_2 traceCollector = (xj.a_2) first;
                Timer timer = (Timer) second;
                sj.a_2 perfLogger = xj.a_2.g;
                d_2 trace = traceCollector.b(timer);
                // b(timer) may return null, and only a non-null trace is added to the collector's
                // a.
                if (trace != null) {
                    traceCollector.a.add(trace);
                    return;
                }
                return;
            // Every kind other than 0 to 11, negative ones included, lands here. first must then
            // be an xj.d_2 and second a Timer.
            default:
                xj.d_2 metricCollector = (xj.d_2) first;
                Timer timer2 = (Timer) second;
                sj.a_2 perfLogger2 = xj.d_2.f;
                com.google.firebase.perf.v1.b_2 metric = metricCollector.b(timer2);
                if (metric != null) {
                    metricCollector.b.add(metric);
                    return;
                }
                return;
        }
    }
}

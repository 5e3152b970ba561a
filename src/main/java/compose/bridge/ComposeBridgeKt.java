/*
 * Static helpers that other compiled code calls to keep call sites short: registering
 * dependency-injection factories in a module, hash-style arithmetic, measuring intrinsic sizes by
 * running a measure policy over wrapped children, combining modifiers, and building strings. The
 * class has no fields, so no method shares state with another and they can be called in any order.
 */
package compose.bridge;

import android.os.Parcel;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.CombinedModifier;
import androidx.compose.ui.input.pointer.PointerEventPass;
import androidx.compose.ui.layout.IntrinsicMinMax;
import androidx.compose.ui.layout.IntrinsicWidthHeight;
import androidx.compose.ui.platform.m1_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ixvolix.commons.obtatia.ObtatiaId;
import com.ixvolix.commons.transport.Slug;
import com.ixvolix.core.utils.TextWrapper;

import app.coroutines.Continuation;

import encoding.ElementEncoder;

import flows.Flow;

import functions.Function1;
import functions.Function2;

import graphics.DrawBrush;
import graphics.DrawCanvas;
import graphics.DrawShadow;

import perflog.ComposeHelpersKt;

import instances.FactoryInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlininternal.Intrinsics;
import kotlininternal.Reflection;

import kotlinx.coroutines.flow.CallbackFlowBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;

import layout.IntrinsicMeasurable;
import layout.IntrinsicMeasurableWrapper;
import layout.IntrinsicMeasureScope;
import layout.LayoutResult;
import layout.MeasurePolicy;
import layout.MeasureResult;
import layout.MeasureScope;
import layout.MeasureScopeImpl;

import modifiers.Modifier;

import modules.Module;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.scope.Scope;

import parameters.InstanceResolver;

import pointer.PointerEventScope;

import styles.DrawDecoration;

import text.DrawTarget;

import usecases.UseCase;

import app.ui.common.AppUtils;

/**
 * Shared static helpers called from compiled Compose, Koin and serialization code.
 */
@SuppressWarnings({"CallToPrintStackTrace", "DuplicateBooleanBranch", "ConstantConditions", "LeakingThis", "UNCHECKED_CAST", "SameReturnValue", "KotlinInternalInJava", "RedundantThrows", "AbstractMethodWithDefaultImplementation", "UnnecessaryInterfaceModifier"})
public final class ComposeBridgeKt {
    // lifecycle flow

    public static CallbackFlowBuilder lifecycleFlow(LifecycleOwner lifecycleOwner, String lifecyclEvent, Flow upstream) {
        // The lifecycle is read from the owner at call time and handed on with the upstream flow;
        // lifecyclEvent is not passed into the returned builder.
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        Intrinsics.e(lifecyclEvent, lifecycle);
        return androidx.lifecycle.h_2.a(upstream, lifecycle);
    }

    // factory

    public static <T> SingleInstanceFactory<T> registerSingle(BeanDefinition<T> beanDefinition, Module moduleRegistry, String property_name, boolean override) {
        // Wraps the definition in a single-instance factory, stores it in the module under the
        // given name with override passed straight to saveMapping, and returns the factory so the
        // caller can keep using it.
        SingleInstanceFactory<T> instanceFactory = new SingleInstanceFactory<>(beanDefinition);
        moduleRegistry.saveMapping(property_name, instanceFactory, override);
        return instanceFactory;
    }

    // Same registration as registerSingle but with a FactoryInstance, and the created factory is
    // not returned.
    public static <T> void registerFactory(BeanDefinition<T> beanDefinition, Module moduleRegistry, String propertyName, boolean override) {
        FactoryInstance<T> instanceFactory = new FactoryInstance<>(beanDefinition);
        moduleRegistry.saveMapping(propertyName, instanceFactory, override);
    }

    // One step of a running hash: add the float's raw bits, then multiply. floatToIntBits maps
    // every NaN to the same bits and keeps 0.0f and -0.0f apart. Example: f = 1.0f has bits
    // 1065353216; with i = 0 and i2 = 31 the product 33025949696 wraps in int to -1333788672.
    public static int hashFloat(float f, int i, int i2) { return (i + Float.floatToIntBits(f)) * i2; }

    // Multiplies before dividing so truncation happens once: width 100, w1 2, w2 3, d4 5 gives 200
    // / 3 = 66, plus 5 = 71. A w2 of zero throws ArithmeticException, and a large width * w1 wraps
    // in int.
    public static int scaleAndOffset(int width, int w1, int w2, int d4) {
        return width * w1 / w2 + d4;
    }

    // Same step as hashFloat but with the object's hashCode; a null textWrapper throws
    // NullPointerException.
    public static int hashWrapper(TextWrapper textWrapper, int i, int i2) {
        return (i + textWrapper.hashCode()) * i2;
    }

    // Same step as hashWrapper; the addition order does not change the result.
    public static int hashLambda(Function1 function, int i, int multiplier) {
        return (function.hashCode() + i) * multiplier;
    }

    public static void applyValue(Number number, String str, Modifier modifier, Composer reuseOrCreate, int i) {
        number.intValue();
        Intrinsics.f(str, modifier);
        reuseOrCreate.e(i);
    }

    // Wraps the raw int i in an ObtatiaId so the serializer receives the wrapper type; i is the id
    // value, while i2 is the element index in the descriptor.
    public static void encodeObtatiaId(int i, ElementEncoder elementEncoder, SerialDescriptor serialDescriptor, int i2, ObtatiaId.$serializer serializer) {
        elementEncoder.encodeElement(serialDescriptor, i2, serializer, new ObtatiaId(i));
    }

    // The lambda runs first with i, and only afterwards are i2 and then i3 passed to the composer,
    // in that order.
    public static void invokeComposable(int i, ComposableLambdaImpl lambda, NodeHolder nodeHolder, ComposerImpl composerImpl, int i2, int i3) {
        lambda.N(nodeHolder, composerImpl, i);
        composerImpl.e(i2);
        composerImpl.e(i3);
    }

    // Stores the node and value through the helper on the first composer and calls its h, then
    // returns a holder around the second composer, which may be a different object.
    public static <T> NodeHolder<T> rememberCompositionNode(ComposerImpl composerImpl, m1_2 platformNode, Function2 rememberedValue, ComposerImpl composerImpl2) {
        ComposeHelpersKt.set(composerImpl, platformNode, rememberedValue);
        composerImpl.h();
        return new NodeHolder<>(composerImpl2);
    }

    public static void writeNullableInt(Parcel parcel, int i, Integer num) {
        // The two ints are written in this order, so a reader of the parcel must read them back in
        // the same order.
        parcel.writeInt(i);
        parcel.writeInt(num.intValue());
    }

    public static void drawModifier(DrawTarget target, DrawCanvas canvas, DrawBrush brush, float alpha, DrawShadow shadow, DrawDecoration decoration) {
        // All arguments are forwarded and the last parameter of draw is filled with null.
        target.draw(canvas, brush, alpha, shadow, decoration, null);
    }

    public static boolean testPredicate(Modifier.Element element, Function1 predicate) {
        Intrinsics.f("predicate", predicate);
        // The predicate's result is cast to Boolean and unboxed, so a null result throws
        // NullPointerException.
        return (Boolean) predicate.invoke(element);
    }

    public static Object foldOperation(Modifier.Element element, Object obj, Function2 oloHolder) {
        Intrinsics.f("operation", oloHolder);
        // The accumulated value goes first and the element second.
        return oloHolder.invoke(obj, element);
    }

    public static LayoutResult createLayoutResult(int i, int i2, MeasureScope mesureScope, Map alignmentLines, Function1 unit) {
        Intrinsics.f("alignmentLines", alignmentLines);
        Intrinsics.f("placementBlock", unit);
        // The placement block is only stored in the result here; it is not run.
        return new LayoutResult(i, i2, mesureScope, alignmentLines, unit);
    }

    // Wraps each child so that measuring it reports its maximum intrinsic height, runs the
    // policy's ordinary measure under constraints built from i, and reads the height of that
    // result.
    public static int maxIntrinsicHeight(MeasurePolicy measurePolicy, IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        Intrinsics.f("<this>", intrinsicMeasureScope);
        Intrinsics.f("measurables", list);
        // The wrapper list is built fresh for each call and sized to the input; an empty input
        // gives the policy no children.
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            arrayList.add(new IntrinsicMeasurableWrapper((IntrinsicMeasurable) list.get(i2), IntrinsicMinMax.Max, IntrinsicWidthHeight.Height));
        }
        // The scope passed to measure keeps the caller's layout direction; only the height of the
        // result is returned.
        return measurePolicy.measure(new MeasureScopeImpl(intrinsicMeasureScope, intrinsicMeasureScope.getLayoutDirection()), arrayList, AppUtils.constraintsOfMax(i, 0, 13)).getHeight();
    }

    // Mirror of maxIntrinsicHeight for width: i goes into the other argument position of
    // constraintsOfMax and the width of the result is read.
    public static int maxIntrinsicWidth(MeasurePolicy measurePolicy, IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        Intrinsics.f("<this>", intrinsicMeasureScope);
        Intrinsics.f("measurables", list);
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            arrayList.add(new IntrinsicMeasurableWrapper((IntrinsicMeasurable) list.get(i2), IntrinsicMinMax.Max, IntrinsicWidthHeight.Width));
        }
        return measurePolicy.measure(new MeasureScopeImpl(intrinsicMeasureScope, intrinsicMeasureScope.getLayoutDirection()), arrayList, AppUtils.constraintsOfMax(0, i, 7)).getWidth();
    }

    // Same as maxIntrinsicHeight except each child is asked for its minimum.
    public static int minIntrinsicHeight(MeasurePolicy measurePolicy, IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        Intrinsics.f("<this>", intrinsicMeasureScope);
        Intrinsics.f("measurables", list);
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            arrayList.add(new IntrinsicMeasurableWrapper((IntrinsicMeasurable) list.get(i2), IntrinsicMinMax.Min, IntrinsicWidthHeight.Height));
        }
        return measurePolicy.measure(new MeasureScopeImpl(intrinsicMeasureScope, intrinsicMeasureScope.getLayoutDirection()), arrayList, AppUtils.constraintsOfMax(i, 0, 13)).getHeight();
    }

    // Same as maxIntrinsicWidth except each child is asked for its minimum.
    public static int minIntrinsicWidth(MeasurePolicy measurePolicy, IntrinsicMeasureScope intrinsicMeasureScope, List list, int i) {
        Intrinsics.f("<this>", intrinsicMeasureScope);
        Intrinsics.f("measurables", list);
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            arrayList.add(new IntrinsicMeasurableWrapper((IntrinsicMeasurable) list.get(i2), IntrinsicMinMax.Min, IntrinsicWidthHeight.Width));
        }
        return measurePolicy.measure(new MeasureScopeImpl(intrinsicMeasureScope, intrinsicMeasureScope.getLayoutDirection()), arrayList, AppUtils.constraintsOfMax(0, i, 7)).getWidth();
    }

    public static Modifier combineModifiers(Modifier modifierPervious, Modifier modifier) {
        Intrinsics.f("other", modifier);
        int count = Modifier.o;
        // The test is by reference: when modifier is the very object Modifier.Companion.w the
        // receiver is returned as is and nothing is allocated; otherwise a CombinedModifier takes
        // the receiver as its first argument.
        return modifier != Modifier.Companion.w ? new CombinedModifier(modifierPervious, modifier) : modifierPervious;
    }

    public static Object awaitPointerEvent(PointerEventScope pointerInputScope, Continuation continuation) {
        // The pass is always Main; callers cannot choose another pass through this helper.
        return pointerInputScope.awaitEvent(PointerEventPass.Main, continuation);
    }

    public static MeasureResult subcompose(MeasureScope subcomposeMeasureScope, int i, int i2, Function1 subcompose) {
        return subcomposeMeasureScope.layout(i, i2, kotlin.collections.c_2.v2(), subcompose);
    }


    public static Object resolveKoinDependency(String str, Scope scope, String injectedParam, InstanceResolver instanceResolver, Class<?> clazz, int collectionIndex) {
        Intrinsics.f(str, scope);
        Intrinsics.f(injectedParam, instanceResolver);
        // Resolution uses only the collection index and the Kotlin class of clazz; str and
        // injectedParam reach only the preceding calls.
        return instanceResolver.resolve(collectionIndex, Reflection.a(clazz));
    }

    public static Object fetchBySlug(String str, UseCase useCase) {
        // Wraps the raw string in a Slug so the use case receives the typed value; its result is
        // returned unchanged.
        Slug slug = new Slug(str);
        return useCase.execute(slug);
    }


    public static String concat2(String val1, String val2) {
        return val1 + val2;
    }

    public static String concat3(String val1, String val2, String val3) { return val1 + val2 + val3; }

    // Java string concatenation prints ints in decimal and null strings as "null": ("a", 1, "b",
    // 22) gives "a1b22".
    public static String concatWithInts(String val1, int val2, String val3, int val4) {
        return val1 + val2 + val3 + val4;
    }

    // Appends to the caller's builder, so earlier content stays and the builder keeps the new
    // text; the returned string is the builder's whole content, e.g. a builder holding "x" with
    // true and ';' gives "xtrue;".
    public static String buildBooleanString(StringBuilder stringBuilder, boolean val1 , char val2) {
        stringBuilder.append(val1);
        stringBuilder.append(val2);
        return stringBuilder.toString();
    }

    public static String buildStringString(StringBuilder stringBuilder, String val1, char val2) {
        stringBuilder.append(val1);
        stringBuilder.append(val2);
        return stringBuilder.toString();
    }

    public static String buildObjectString(StringBuilder stringBuilder, Object val1, char val2) {
        stringBuilder.append(val1);
        stringBuilder.append(val2);
        return stringBuilder.toString();
    }

    public static String buildLongString(StringBuilder stringBuilder, long val1 , char val2) {
        stringBuilder.append(val1);
        stringBuilder.append(val2);
        return stringBuilder.toString();
    }

    // Same pattern, but the second value is a String rather than a char.
    public static String buildIntString(StringBuilder stringBuilder, int val1 , String val2) {
        stringBuilder.append(val1);
        stringBuilder.append(val2);
        return stringBuilder.toString();
    }

    // Same pattern; 1.5f appends as "1.5".
    public static String buildFloatString(StringBuilder stringBuilder, float val1 , char val2) {
        stringBuilder.append(val1);
        stringBuilder.append(val2);
        return stringBuilder.toString();
    }


    // Appends in argument order and returns nothing, so the caller reads the result from the
    // builder itself.
    public static void appendFour(StringBuilder stringBuilder, String v1, String v2, String v3, String v4) {
        stringBuilder.append(v1);
        stringBuilder.append(v2);
        stringBuilder.append(v3);
        stringBuilder.append(v4);
    }

}

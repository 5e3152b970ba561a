package ui.state

import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

class ViewModelParams<T>(
    kClass: KClass<*>,
    val qualifier: Qualifier?,
    val parametersProducer: ParametersDefinition?,
    val arguments: Bundle?,
    val viewModelStore: ViewModelStore,
    val savedState: SavedStateRegistryOwner?
) {
    /**
     * The cast is unchecked, so a wrong T fails only when the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    val kClass: KClass<T & Any> = kClass as KClass<T & Any>
}

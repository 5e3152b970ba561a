package app.touch

import android.widget.EditText
import kotlinx.coroutines.flow.Flow

/**
 * value is untyped here, while bindTwoWayText passes a MutableStateFlow<String>.
 */
interface EditTextBinder : LifecycleOwnerProvider {
    /**
     * Vincula un EditText con un flujo reactivo de datos.
     *
     * @param editText El campo de texto a vincular
     * @param value Flow que proporciona el valor a mostrar
     */
    fun bindEditText(editText: EditText, value: Flow<*>)
}

package app.touch

import android.widget.EditText
import zm.d_2

/**
 * value is untyped here, while bindTwoWayText passes an l_2<String>.
 */
interface EditTextBinder : LifecycleOwnerProvider {
    /**
     * Vincula un EditText con un flujo reactivo de datos.
     *
     * @param editText El campo de texto a vincular
     * @param value Flow que proporciona el valor a mostrar
     */
    fun bindEditText(editText: EditText, value: d_2<*>)
}

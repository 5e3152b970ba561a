package app.touch

import android.text.Editable
import android.text.TextWatcher
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Adaptador de TextWatcher que permite sincronizar un campo de texto con un StateFlow.
 * Cada vez que el texto cambia, se actualiza el StateFlow con el nuevo valor.
 *
 * @param target StateFlow que se actualizará cuando el texto cambie.
 */
class EditTextWatcher(val target: MutableStateFlow<String>) : TextWatcher {
    /**
     * No se utiliza en esta implementación.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No utilizado
    }

    /**
     * Se invoca cada vez que el texto cambia. Actualiza el StateFlow con el nuevo valor.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // This runs on every edit, programmatic ones included. A null s becomes the string "null",
        // not an empty string.
        target.value = s.toString()
    }

    /**
     * No se utiliza en esta implementación.
     */
    override fun afterTextChanged(s: Editable?) {
        // No utilizado
    }
}

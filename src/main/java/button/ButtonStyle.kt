package button

/** A button's emphasis: the filled primary one or the outlined secondary one. */
enum class ButtonStyle { Primary, Secondary }

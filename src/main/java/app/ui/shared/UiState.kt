/*
 * Bundles a screen's view state, an optional placeholder and its data; a new instance starts as
 * loading with neither placeholder nor data.
 */
package app.ui.shared

data class UiState<T>(
    val state: ViewState = ViewState.LOADING,
    val placeHolder: PlaceHolder? = null,
    val data: T? = null,
) {
    @Suppress("unused")
    enum class ViewState {
        LOADING,
        SHOW_PLACEHOLDER,
        SUCCESS
    }

    data class PlaceHolder(val name: String? = null)
}

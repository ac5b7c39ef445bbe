package network

import com.velsazo.mijnstucommapp.models.enums.Status

/**
 * The state of a backend call: LOADING, then SUCCESS with its data or ERROR with a message.
 */
data class DataResult<T>(
    val status: Status,
    val data: T? = null,
    val message: String? = null,
) {
    fun isSuccess(): Boolean = status == Status.SUCCESS

    fun isError(): Boolean = status == Status.ERROR

    fun loading(): Boolean = status == Status.LOADING

    fun data(): T? = data

    companion object {
        fun <T> loading(): DataResult<T> = DataResult(Status.LOADING)

        fun <T> success(data: T?): DataResult<T> = DataResult(Status.SUCCESS, data)

        fun <T> error(message: String?): DataResult<T> = DataResult(Status.ERROR, message = message)
    }
}

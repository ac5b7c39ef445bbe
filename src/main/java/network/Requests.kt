@file:JvmName("Requests")

package network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.concurrent.Executors

private val executor = Executors.newCachedThreadPool()

/**
 * LOADING at once, then the result of [call], run off the main thread.
 */
fun <T> requestLiveData(call: () -> T?): LiveData<DataResult<T>> {
    val result = MutableLiveData(DataResult.loading<T>())
    executor.execute { result.postValue(runCall(call)) }
    return result
}

/**
 * LOADING, then the result of [call], run on the IO dispatcher.
 */
fun <T> requestFlow(call: () -> T?): Flow<DataResult<T>> = flow {
    emit(DataResult.loading())
    emit(runCall(call))
}.flowOn(Dispatchers.IO)

private fun <T> runCall(call: () -> T?): DataResult<T> = try {
    DataResult.success(call())
} catch (exception: Exception) {
    AppLogger.logError("Backend call failed: ${exception.message}", exception)
    DataResult.error(exception.message)
}

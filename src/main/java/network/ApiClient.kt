/*
 * get and post both go through request, which opens one HttpURLConnection per call and disconnects
 * it however the call ends. POST is chosen by a non-null body alone. The token lambda is read
 * again for each request, so a token stored after the client was built is still sent.
 */
package network

import com.google.gson.Gson
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL

/**
 * Calls the backend at [baseUrl]: GET, or POST with a JSON body, sending the access token, and
 * reads the JSON answer as [type]. A failing call or an HTTP error throws IOException.
 */
class ApiClient(val baseUrl: String, private val accessToken: () -> String?) {
    private val gson = Gson()

    fun <T> get(path: String, type: Type): T = request(path, type, null)

    fun <T> post(path: String, type: Type, body: Any?): T = request(path, type, gson.toJson(body))

    private fun <T> request(path: String, type: Type, body: String?): T {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.setRequestProperty("Accept", "application/json")
            // A null or empty token sends no Authorization header, so the call goes out without
            // authentication.
            accessToken()?.takeIf { it.isNotEmpty() }?.let {
                connection.setRequestProperty("Authorization", "Bearer $it")
            }
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            val code = connection.responseCode
            // Any status outside 200–299, such as 404, throws before the body is read, so callers
            // never parse an error body.
            if (code !in 200..299) {
                throw IOException("$path answered HTTP $code")
            }
            return connection.inputStream.bufferedReader(Charsets.UTF_8).use { gson.fromJson(it, type) }
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        /**
         * Ten seconds, used for both connecting and reading.
         */
        const val TIMEOUT_MILLIS = 10_000
    }
}

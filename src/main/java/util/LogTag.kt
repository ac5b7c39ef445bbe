/*
 * Log tags; Logger uses each one's name as the Android log tag.
 */
package util

enum class LogTag {
    DASHBOARD
}

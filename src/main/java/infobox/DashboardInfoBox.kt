/*
 * The four kinds of info box on the dashboard.
 */
package infobox

enum class DashboardInfoBox {
    NEWS,
    RESULTS,
    TIMETABLE,
    ENROLLMENT_PROGRESS
}

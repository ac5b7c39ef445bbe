/*
 * Units for a distance, kilometers or miles; job filters store one.
 */
package distance

enum class DistanceUnit {
    KILOMETERS,
    MILES
}

/*
 * Causes of an empty state: offline, no data, none matching the filters, or server trouble.
 */
package jobs

enum class EmptyStateError {
    NO_INTERNET,
    NO_DATA_FOUND,
    NO_DATA_FOUND_BASED_ON_FILTERS,
    SERVER_ISSUE
}

package results

/**
 * A screen that shows results.
 */
interface ResultPresenter

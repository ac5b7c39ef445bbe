package enrollment

/**
 * A screen that shows enrollment progress items.
 */
interface EnrollmentProgressPresenter

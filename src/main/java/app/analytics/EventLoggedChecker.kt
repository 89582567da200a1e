package app.analytics

/**
 * Tells SocAppAnalytics whether a purchase event (by its transaction id) was already logged
 * elsewhere, so it is not sent twice.
 */
interface EventLoggedChecker {
    suspend fun isEventLogged(transactionId: String): Boolean
}

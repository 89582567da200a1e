/*
 * Returned by ErrorParser for the exact message "rate limited".
 */
package retro.falconapi.errors

class RequestLimitWebError : FalconError()

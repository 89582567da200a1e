/*
 * Returned by ErrorParser when a message equals "invalid query_hash".
 */
package retro.falconapi.errors

class InvalidQueryHashError : FalconError()

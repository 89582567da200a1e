package retro.falconapi.errors

/**
 * HTTP 404 without an error_type, with a JSON or a non-JSON body.
 */
class NotFoundError : FalconError()

package retro.falconapi.errors

/**
 * error_type "missing_parameters".
 */
class MissingParametersError : FalconError()

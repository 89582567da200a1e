package dev.dorderen.android.spreferences

/**
 * Thrown by SPreferences.GsonPreference when a value serializes to "null" (Gson skips anonymous
 * class instances), since storing that would read back as the default value.
 */
class AnonymousClassSerializationException :
    IllegalArgumentException("Anonymous class instances cannot be serialized by Gson.")

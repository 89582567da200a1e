package fma.app.enums

/**
 * Display mode choices, each carrying its lowercase string value.
 */
enum class DarkLightModes(val value:String) {
    DARK("dark"),
    LIGHT("light"),
    DEFAULT("default")
}

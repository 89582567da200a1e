package fma.app.enums

/**
 * Action outcomes; each value string equals its constant name.
 */
enum class FalconActionResult(val value:String) {
    COOLING("COOLING"),
    FAIL("FAIL"),
    SUCCESS("SUCCESS")
}

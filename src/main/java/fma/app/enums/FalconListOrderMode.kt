package fma.app.enums

/**
 * Order Modes for any kind of falcon list
 */
enum class FalconListOrderMode(val value: Int) {
    /**
     * Order the list from least to most
     */
    LEAST(1), MOST(2)
}

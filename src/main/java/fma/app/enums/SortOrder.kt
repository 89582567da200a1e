/*
 * Names two sort directions: UPSIDE and NORMAL.
 */
package fma.app.enums

enum class SortOrder
{
    UPSIDE,
    NORMAL
}

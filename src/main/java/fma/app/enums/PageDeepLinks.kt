/*
 * Maps in-app deep link targets to the string tokens they are known by.
 */
package fma.app.enums

enum class PageDeepLinks(val value:String){
    MOST_LIKER_WITH_PRO_OPEN("most_liker_pro_open"),

    PROMO_WITH_PRO_OPEN("promo_open"),
    PROMO_GENERAL_WITH_PRO_OPEN("promo_general_open");

    companion object{
        /**
         * Returns the intent extra key under which one of these tokens is passed.
         */
        fun getIntentExtraName() = "page_deep_link"
    }
}

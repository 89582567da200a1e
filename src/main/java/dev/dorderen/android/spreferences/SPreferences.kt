package dev.dorderen.android.spreferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import kotlin.reflect.KProperty

/**
 * Allows you to manage your shared preferences easily.
 *
 * ### Usage
 *
 * You need to extend [SPreferences]
 * and then, add property delegates as your needs.
 *
 * #### Dynamic keys
 *
 * If you want to manage a similar items with dynamic keys
 * without writing multiple field for each item,
 * read or write through a [BoundProperty] with a key value.
 */
abstract class SPreferences(
    context: Context,
    name: String,
    val saveMode: SaveMode = SaveMode.APPLY
) {
    /**
     * Subclasses built with the same name share one private file and therefore one key space.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Determines the method of data saving used
     * for all items in the preference
     */
    enum class SaveMode {
        /**
         * @see SharedPreferences.Editor.apply
         */
        APPLY,

        /**
         * @see SharedPreferences.Editor.commit
         */
        COMMIT
    }

    /**
     * Base class for simple and complex property delegates.
     * You can implement [read] and [write] methods to read or write any Object you want.
     */
    abstract class PropertyDelegate<T> {

        /**
         * Reads saved data
         *
         * @param pref for this [SharedPreferences] entity
         * @param key of data
         */
        abstract fun read(pref: SharedPreferences, key: String): T

        /**
         * Writes data
         *
         * @param editor for this [SharedPreferences] editor
         * @param key of data
         * @param value of data
         */
        abstract fun write(editor: SharedPreferences.Editor, key: String, value: T)

        /**
         * Reads value.
         *
         * @see read
         */
        operator fun getValue(thisRef: SPreferences, property: KProperty<*>) =
            getValue(thisRef, property, null)

        /**
         * Reads a value for multiple use.
         *
         * @see read
         */
        fun getValue(thisRef: SPreferences, property: KProperty<*>, key: String?): T {
            // A null key uses the bare property name. A key "a" on property "score" gives
            // "score[a]". This must match the format in setValue, or reads miss what was written.
            val sKey = if (key == null) property.name else property.name + "[" + key + "]"
            return read(thisRef.sharedPreferences, sKey)
        }

        /**
         * Writes value.
         *
         * @see write
         */
        operator fun setValue(thisRef: SPreferences, property: KProperty<*>, value: T) =
            setValue(thisRef, property, null, value)

        /**
         * Writes a value for multiple use.
         *
         * @see write
         */
        fun setValue(thisRef: SPreferences, property: KProperty<*>, key: String?, value: T) {
            // This builds the same key as getValue. Every write opens its own editor and saves it
            // at once.
            val sKey = if (key == null) property.name else property.name + "[" + key + "]"
            val editor = thisRef.sharedPreferences.edit()
            write(editor, sKey, value)
            // APPLY returns before the disk write finishes. COMMIT writes synchronously on the
            // calling thread.
            when (thisRef.saveMode) {
                SaveMode.APPLY -> editor.apply()
                SaveMode.COMMIT -> editor.commit()
            }
        }
    }

    /**
     * Provides a [BoundProperty] for a property.
     *
     * @see SPreferences.BoundProperty
     */
    class DelegateProvider<T : Any?>(private val readWritePropertyS: PropertyDelegate<T>) {
        /**
         * This binds the delegate to this instance and property, so prefs.items["x"] reads and
         * writes the key "items[x]".
         */
        operator fun provideDelegate(thisRef: SPreferences, property: KProperty<*>): BoundProperty<T> {
            return BoundProperty(thisRef, property, readWritePropertyS)
        }
    }

    /**
     * Base property delegate.
     * You can use it for read or write data for multiple use.
     *
     * @see DelegateProvider.provideDelegate
     * @see SPreferences.BoundProperty.get
     * @see SPreferences.BoundProperty.set
     */
    class BoundProperty<T : Any?> internal constructor(
        private val thisRef: SPreferences,
        private val property: KProperty<*>,
        private val readWritePropertyS: PropertyDelegate<T>
    ) {
        /**
         * The delegated property is this bound property itself, so prefs.items["x"] reaches get/set.
         */
        operator fun getValue(thisRef: SPreferences, property: KProperty<*>): BoundProperty<T> = this

        /**
         * Returns a value by the key value.
         */
        operator fun get(key: String): T = readWritePropertyS.getValue(thisRef, property, key)

        /**
         * Saves a value by the key value.
         */
        operator fun set(key: String, value: T) = readWritePropertyS.setValue(thisRef, property, key, value)
    }

    /**
     * An Int property delegate
     */
    class IntPreference internal constructor(private val defaultValue: Int = 0) :
        PropertyDelegate<Int>() {
        override fun write(editor: SharedPreferences.Editor, key: String, value: Int) {
            editor.putInt(key, value)
        }

        /**
         * An absent key yields defaultValue. A key stored under another type throws
         * ClassCastException, as SharedPreferences does.
         */
        override fun read(pref: SharedPreferences, key: String): Int = pref.getInt(key, defaultValue)
    }

    /**
     * A Long property delegate
     */
    class LongPreference internal constructor(private val defaultValue: Long = 0L) :
        PropertyDelegate<Long>() {
        override fun write(editor: SharedPreferences.Editor, key: String, value: Long) {
            editor.putLong(key, value)
        }

        override fun read(pref: SharedPreferences, key: String): Long = pref.getLong(key, defaultValue)
    }

    /**
     * A [Gson] delegate.
     * You must say that this delegate works only if class of [T] is not anonymous object.
     */
    class GsonPreference<T : Any> internal constructor(private val clazz: Class<T>, private val defaultValue: T) :
        PropertyDelegate<T>() {

        private val gson = Gson()

        override fun read(pref: SharedPreferences, key: String): T {
            // The default is returned both when the key is absent and when fromJson returns null,
            // as it does for the stored text "null".
            val value = (pref.getString(key, null)?.let { gson.fromJson(it, clazz) } ?: defaultValue)
            return value
        }

        override fun write(editor: SharedPreferences.Editor, key: String, value: T) {
            val json = gson.toJson(value)
            // Gson writes the text "null" for values it excludes, such as anonymous class
            // instances. Storing it would read back as defaultValue, so the write throws instead.
            if (json == "null") {
                throw AnonymousClassSerializationException()
            }
            editor.putString(key, json)
        }
    }

    /**
     * A [Gson] delegate, but value can be null.
     * You must say that this delegate works only if class of [T] is not anonymous object.
     */
    class NullableGsonPreference<T : Any> internal constructor(private val clazz: Class<T>) :
        PropertyDelegate<T?>() {

        private val gson = Gson()

        override fun read(pref: SharedPreferences, key: String): T? {
            return pref.getString(key, null)?.let { gson.fromJson(it, clazz) }
        }

        override fun write(editor: SharedPreferences.Editor, key: String, value: T?) {
            if (value == null) {
                // In SharedPreferences, putting a null string removes the key, so read then
                // returns null.
                editor.putString(key, null)
            } else {
                editor.putString(key, gson.toJson(value))
            }
        }
    }
}

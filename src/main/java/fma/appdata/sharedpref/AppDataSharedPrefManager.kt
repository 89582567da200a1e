/*
 * Keeps one in-memory instance per class-and-id pair, loading it from a private preferences file
 * as JSON on first request and writing it back when a model calls cache or cacheAsync. getData
 * checks the map, then the stored string, and otherwise builds a new object. Models post
 * themselves to an optional LiveData before saving.
 */
package fma.appdata.sharedpref

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import app.falcon.App
import fma.appdata.sharedpref.models.AppContextSPData
import app.util.GeneralUtil

// Data saved to shared preferences as JSON and kept in an in-memory cache once read
object AppDataSharedPrefManager {
    private val sharedPref =
        App.getInstance().getSharedPreferences("appdataspfm", Context.MODE_PRIVATE)
    /**
     * Declared before appContextSPData so the map already exists when that property's getData call
     * stores into it.
     */
    private val instances = mutableMapOf<String, BaseSharedPrefData>()
    val appContextSPData: AppContextSPData =
        getData(AppContextSPData::class.java, AppContextSPData.ID)

    init {
        instances[getSPId(AppContextSPData::class.java, AppContextSPData.ID)] = appContextSPData
    }

    abstract class BaseSharedPrefData(val id: String) {
        protected open val liveDataObject: MutableLiveData<BaseSharedPrefData>?
            get() = null

        /**
         * Saves synchronously; cacheAsync below differs only in using a background write.
         */
        open fun cache() {
            if (liveDataObject != null) {
                liveDataObject!!.postValue(this)
            }
            saveData(this, true)
        }

        open fun cacheAsync() {
            if (liveDataObject != null) {
                liveDataObject!!.postValue(this)
            }
            saveData(this, false)
        }
    }

    private fun <T : BaseSharedPrefData> getSPId(c: Class<T>, s: String): String {
        // Example: class fma.x.Foo with id "7" gives key "fma.x.Foo_7", so one id can be used by
        // several model classes.
        return c.name + "_" + s
    }

    private fun <T : BaseSharedPrefData> saveData(data: T, commitNow: Boolean = true) {
        sharedPref.edit()
            .putString(getSPId(data.javaClass, data.id), GeneralUtil.gson.toJson(data)).run {
                // commit writes synchronously and returns success; apply queues the write in the
                // background.
                if (commitNow) {
                    commit()
                } else {
                    apply()
                }
            }
    }

    /**
     * Shared Preference methods
     */

    fun <T : BaseSharedPrefData> getData(tClass: Class<T>, id: String): T {
        val sPId = getSPId(tClass, id)
        return (instances[sPId] ?: run {
            val json = sharedPref.getString(sPId, "")
            // A missing or blank entry means nothing was saved yet, so a new object is built
            // instead of parsed.
            val data = if (json.isNullOrBlank()) {
                (try {
                    // Models taking an id string, such as AppUserSPData, receive the requested id;
                    // otherwise the no-argument constructor is used, as with AppContextSPData.
                    tClass.getDeclaredConstructor(String::class.java)
                        .newInstance(id)
                } catch (e: Throwable) {
                    tClass.newInstance()
                })
            } else GeneralUtil.gson.fromJson(json, tClass)
            instances[sPId] = data
            data
        }) as T
    }
}

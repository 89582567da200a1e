/*
 * Saves members of any type as user rows: the pages are merged into one list, members are
 * de-duplicated by keyOfMember, each new one is converted with toUserData, and the results are
 * buffered and written to the database in batches. Implementers supply only the key and the
 * conversion.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.falconusers.BaseFalconFUserData
import kotlinx.coroutines.coroutineScope

interface FalconSaverInterface<MEMLIST> {
    fun keyOfMember(lember: MEMLIST): String
    fun toUserData(lember: MEMLIST): BaseFalconUserData

    /**
     * All pages are merged in order, so a duplicate is dropped even when its copies sit in
     * different pages. The seen-key list and the buffer start empty on each call.
     */
    suspend fun saveUsers(wholeList:List<List<MEMLIST>>, updateDBPageSize: Int) = kotlinx.coroutines.coroutineScope  {
        val userFeldPk = mutableListOf<String>()
        val fUserList = mutableListOf<BaseFalconUserData>()
        var lemberList = mutableListOf<MEMLIST>()

        for (localList in wholeList){
          lemberList.addAll(localList)
        }
        saveUsersCore(userFeldPk, fUserList, lemberList, updateDBPageSize)
    }

    private suspend fun insertToDb(userList: List<BaseFalconUserData>) = coroutineScope {
        // Only the first element's runtime type picks the DAO. An empty list goes to the general
        // user DAO.
        if (userList.isNotEmpty() && userList[0] is BaseFalconFUserData) {
            val daoFUsers =
                App.getInstance().mDb.baseFalconFUserDao()
            @Suppress("UNCHECKED_CAST")
            daoFUsers.insertUsers(userList as List<BaseFalconFUserData>)
        }else {
            val daoUsers = App.getInstance().mDb.baseFalconUserDao()
            daoUsers.insertUsers(userList)
        }
    }

    private suspend fun saveUsersCore(userFeldPk: MutableList<String>, fUserList: MutableList<BaseFalconUserData>, lemberList: List<MEMLIST>, updateDBPageSize: Int) = kotlinx.coroutines.coroutineScope {
        for (lember: MEMLIST in lemberList) {
            // A key that was already seen keeps its first member, and later members with that key
            // are skipped.
            if(userFeldPk.contains(keyOfMember(lember))){}
            else {
                userFeldPk.add(keyOfMember(lember))
                fUserList.add(toUserData(lember))
                // write a page once the buffer grows past the page size
                if (fUserList.size > updateDBPageSize) {
                    insertToDb(fUserList)
                    fUserList.clear()
                }
            }
        }
    // Writes whatever is left, which can be an empty list.
    insertToDb(fUserList)
        fUserList.clear()

    }
}

/*
 * Shows a paged, searchable list of users for one media insight, with a chooser for the list type
 * and prompts to buy pro for users without a subscription. newInstance packs a
 * MediaInsightUserListData into the arguments as JSON, and setupViews restores it before it wires
 * up views, listeners and observers. The media id, list type and search text live in the
 * activity-scoped MediaInsightViewModel. A change to any of them runs a fresh Room query through
 * createUserPages, and showUserPages renders the result. Subscription state decides whether search
 * text is accepted and whether the pro banner is shown.
 */
package fma.app.fragments.mediainsight.userlist

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.falcon.App
import fma.app.R
import fma.app.adapters.MediaInsightUserAdapter
import fma.app.billing.SubscriptionStore
import fma.app.enums.BuyProDialogType
import fma.app.enums.MediaInsightListTypes
import fma.app.enums.MediaInsightTypes
import fma.app.fragments.BaseFragment
import app.util.GeneralKTUtil
import app.util.KeyboardUtil
import fma.app.util.extensions.setOnClearListener
import fma.app.viewmodels.MediaInsightViewModel
import fma.appdata.room.dao.getInsightUserList
import fma.appdata.room.tables.appuser.relations.FalconListsUserData

class MediaInsightUserListFragment : BaseFragment() {
  companion object Factory {
    /**
     * The JSON string is stored under the key "data", and setupViews reads it back with getString
     * under the same key.
     */
    fun newInstance(data: MediaInsightUserListData): MediaInsightUserListFragment {
      return MediaInsightUserListFragment().apply {
        arguments = Bundle().apply {
          putSerializable("data", GeneralKTUtil.gson.toJson(data))
        }
      }
    }
  }

  override fun getLayoutResId() = R.layout.fragment_media_insight_user_list

  private lateinit var data: MediaInsightUserListData
  private lateinit var noDataLayout: LinearLayout
  private lateinit var noDataText: TextView
  private lateinit var recyclerView: RecyclerView
  private lateinit var proLayout: RelativeLayout
  private lateinit var unlockButton: Button
  private val filterButton: Button by findViewByIdLazy(R.id.bt_filter)
  private lateinit var searchView: SearchView
  private lateinit var pagingAdapter: MediaInsightUserAdapter
  private lateinit var layoutManager: RecyclerView.LayoutManager
  private val viewModel by activityViewModels<MediaInsightViewModel>()
  /**
   * Used only to delay hiding the keyboard while the user types; see onQueryTextChange.
   */
  private var handler = Handler()

  /**
   * Pairs each emitted PagedList with the list type that produced it, so showUserPages can label
   * the filter and set the pro state from the same emission.
   */
  private fun createUserPages(types: MediaInsightListTypes, mediaId: String, searchText: String?): LiveData<Pair<MediaInsightListTypes, PagedList<FalconListsUserData>>> {
    val insightUserList = App.getInstance().mDb.baseFalconUserDao().getInsightUserList(data.type, types, data.pk, mediaId, searchText)

    return LivePagedListBuilder(insightUserList, viewModel.pageCount).build().map { Pair(types, it) }
  }

  private fun showUserPages(pair: Pair<MediaInsightListTypes, PagedList<FalconListsUserData>>) {
    val (types, pagedList) = pair

    baseActivity.hideProgress()

    filterButton.text = getString(types.type)

    // The changed flag has to be read before setProNeeded2 overwrites the adapter's flag; a full
    // rebind is forced only when it flips, so rows bound under the old flag get redrawn.
    val isProNeedChanged = pagingAdapter.isProNeeded() != types.proNeeded
    pagingAdapter.setProNeeded2(types.proNeeded)
    pagingAdapter.submitList(pagedList)

    if (isProNeedChanged) {
      pagingAdapter.notifyDataSetChanged()
    }

    // The plural form follows the row count; for example, a size of 12 gives the search label
    // followed by the quantity string chosen and formatted for 12.
    searchView.queryHint = buildSearchHint(pagedList.size)

    // The banner appears only when the chosen list type needs pro and no subscription SKU is held.
    if (types.proNeeded && !SubscriptionStore.hasSubscriptionSkus()) {
      proLayout.visibility = View.VISIBLE
    } else {
      proLayout.visibility = View.GONE
    }

    if (pagedList.isEmpty()) {
      noDataLayout.visibility = View.VISIBLE

      if (data.type == MediaInsightTypes.VIEWER) {
        noDataText.setText(R.string.no_data_viewers)
      } else {
        noDataText.setText(R.string.no_data)
      }
    } else {
      noDataLayout.visibility = View.GONE
    }
  }

  /**
   * Clearing placeholderText re-runs the query with empty search text; returning false keeps
   * SearchView's default close behaviour.
   */
  private fun onSearchClosed(): Boolean {
    viewModel.placeholderText.postValue("")
    KeyboardUtil.hideKeyboard(baseActivity)

    return false
  }

  private fun onSearchClicked(view: View) {
    if (!SubscriptionStore.hasSubscriptionSkus()) {
      baseActivity.showBuyProDialog(if (data.type == MediaInsightTypes.VIEWER) {
        BuyProDialogType.STORY_INSIGHT
      } else {
        BuyProDialogType.POST_INSIGHT
      })

      searchView.clearFocus()
    }
  }

  private fun onProStateChanged(noPro: Boolean) {
    // When noPro is true the banner is hidden; otherwise it is shown only if the current type
    // needs pro, and if neither case matches, its visibility is left as it was. listType must
    // already have a value, or the !! throws.
    when {
      noPro -> {
        proLayout.visibility = View.GONE
      }
      viewModel.listType.value!!.proNeeded -> {
        proLayout.visibility = View.VISIBLE
      }
    }

    // Every row is rebound, because the adapter's rendering may depend on the pro state.
    pagingAdapter.notifyDataSetChanged()
  }

  private fun showTypeDialog(view: View) {
    val array = MediaInsightListTypes.values().map { getString(it.type) }.toTypedArray()

    AlertDialog.Builder(baseActivity).apply {
      // The checked index is the current type's ordinal, which lines up with the array because
      // values() returns the entries in ordinal order.
      setSingleChoiceItems(array, viewModel.listType.value!!.ordinal) { dialogInterface, i ->
        onTypeSelected(dialogInterface, i)
      }
      create()
      show()
    }
  }

  private fun onTypeSelected(dialogInterface: DialogInterface, i: Int) {
    // Maps the chosen index back to its enum entry; posting it re-runs the list query through the
    // switchMap chain.
    viewModel.listType.postValue(MediaInsightListTypes.values()[i])

    dialogInterface.dismiss()
  }

  private fun buildSearchHint(size: Int): String {
    return "${getString(R.string.search)} ${resources.getQuantityString(data.type.title, size, size)}"
  }

  private fun onUnlockClicked(view: View) {
    baseActivity.showBuyProDialog(if (data.type == MediaInsightTypes.VIEWER) {
      BuyProDialogType.STORY_INSIGHT
    } else {
      BuyProDialogType.POST_INSIGHT
    })
  }

  private fun onProBannerClicked(view: View) {
    baseActivity.showBuyProDialog(if (data.type == MediaInsightTypes.VIEWER) {
      BuyProDialogType.STORY_INSIGHT
    } else {
      BuyProDialogType.POST_INSIGHT
    })
  }

  override fun setupViews() {
    // Has to run first, since the adapter, the dialogs and the query all read data.type or
    // data.pk.
    data = GeneralKTUtil.gson.fromJson(arguments?.getString("data"), MediaInsightUserListData::class.java)

    noDataLayout = rootView.findViewById(R.id.ly_nodata)
    noDataText = rootView.findViewById(R.id.tv_no_data)
    recyclerView = rootView.findViewById(R.id.recycler)
    proLayout = rootView.findViewById(R.id.ly_fmpro)
    unlockButton = rootView.findViewById(R.id.unlock)
    searchView = rootView.findViewById(R.id.search_view)

    layoutManager = LinearLayoutManager(baseActivity)
    recyclerView.layoutManager = layoutManager

    pagingAdapter = MediaInsightUserAdapter(data.type, baseActivity)
    recyclerView.adapter = pagingAdapter
    // Both overlays start hidden until the first result reaches showUserPages.
    proLayout.visibility = View.GONE
    noDataLayout.visibility = View.GONE

    unlockButton.setOnClickListener { onUnlockClicked(it) }
    proLayout.setOnClickListener { onProBannerClicked(it) }
    searchView.setOnCloseListener { onSearchClosed() }
    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
      override fun onQueryTextChange(search: String?): Boolean {
        // For a user without a subscription, setQuery("", true) calls this listener again with an
        // empty string. That call takes the else branch and clears the filter, and the submit flag
        // also invokes onQueryTextSubmit.
        if (!SubscriptionStore.hasSubscriptionSkus() && !search.isNullOrBlank()) {
          baseActivity.showBuyProDialog(if (data.type == MediaInsightTypes.VIEWER) {
            BuyProDialogType.STORY_INSIGHT
          } else {
            BuyProDialogType.POST_INSIGHT
          })

          searchView.setQuery("", true)
          searchView.clearFocus()
        } else {
          // Cancels any pending hide, so the keyboard closes 800 ms after the last keystroke,
          // while the filter itself is updated at once.
          handler.removeCallbacksAndMessages(null)
          handler.postDelayed({
            KeyboardUtil.hideKeyboard(baseActivity)
          }, 800)

          viewModel.placeholderText.postValue(search ?: "")

        }

        return true
      }

      override fun onQueryTextSubmit(text: String?) = true
    })
    searchView.setOnClearListener { KeyboardUtil.hideKeyboard(baseActivity) }
    searchView.setOnClickListener { onSearchClicked(it) }

    // Observed with the fragment as lifecycle owner, so banner updates stop when the fragment is
    // destroyed.
    App.getInstance().dataRepository.proStatusLiveData.observe(this) {
      onProStateChanged(it)
    }

    // Picking a type in the dialog posts to listType, which rebuilds the list below.
    filterButton.setOnClickListener { showTypeDialog(it) }

    // Rebuild the paged user list whenever the media id, list type or search text changes
    viewModel.searchText.switchMap { mediaId ->
      viewModel.listType.switchMap { listType ->
        viewModel.placeholderText.switchMap { searchText ->
          createUserPages(listType, mediaId, searchText)
        }
      }
    }.observe(this) { showUserPages(it) }
  }
}

/*
 * A dialog that binds an account list adapter to the repository's user list and dismisses itself
 * when its view model sends an event. The adapter and the events observer share one view model
 * instance, and both observers are tied to the dialog's view lifecycle.
 */
package fma.app.fragments.dialogs

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.falcon.App
import fma.app.R
import fma.app.adapters.AccountListAdapter
import fma.app.viewmodels.AccountListViewModel

/**
 * Lists the signed-in accounts with the add-account row; choosing or removing an account closes it.
 */
class AccountsDialogFragment : BaseDialogFragment() {

    override val dialogTag: String
        get() = "AccountsDialogFragment"

    override val layoutResId: Int
        get() = R.layout.dialog_accounts

    override fun setupViews() {
        // Scoped to this dialog, so the adapter and the events observer below talk to the same
        // instance.
        val accountListVM = ViewModelProvider(this).get(AccountListViewModel::class.java)
        val adapter = AccountListAdapter(baseActivity, accountListVM)

        rootView.findViewById<RecyclerView>(R.id.rv_accounts).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }

        // With viewLifecycleOwner, updates stop once the dialog's view is destroyed and resume for
        // a new view.
        App.getInstance().dataRepository.usersLiveData.observe(viewLifecycleOwner) {
            adapter.setUsers(it)
        }
        // Any emitted event dismisses the dialog, whatever it carries.
        accountListVM.events.observe(viewLifecycleOwner) {
            dismiss()
        }
    }
}

/*
 * Renders one settings row and turns a tap into the action for its SettingsListItem. The
 * constructor only inflates the row and finds its views. bind must run before the row shows text,
 * an image or reacts to taps. Each action goes through the hosting BaseActivity, which is resolved
 * from the view's context on every access rather than cached.
 */
package fma.app.customview

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.billing.SubscriptionStore
import fma.app.enums.DarkLightModes
import fma.app.enums.SettingsListItem
import app.util.BaseInjector
import app.util.GeneralUtil
import app.util.IntentLauncher

class SettingsListItemView : RelativeLayout {

    private lateinit var contentView: ViewGroup
    private lateinit var textViewHeader: TextView
    private lateinit var mainView : RelativeLayout
    private lateinit var imageView: ImageView

    /**
     * Built during property initialisation, using the context already handed to the superclass
     * constructor.
     */
    private val baseActivityProvider = BaseInjector(context)
    /**
     * Resolved anew on each read, so every click uses whatever activity BaseInjector returns at
     * that moment.
     */
    val baseActivity: BaseActivity
        get() = baseActivityProvider.resolveBaseActivity()

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context, attrs, defStyleAttr)
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        contentView = inflate(context, R.layout.settings_list_item, this) as ViewGroup
        textViewHeader = contentView.findViewById(R.id.tv_text_header)
        imageView = contentView.findViewById(R.id.iv_img)
        mainView = contentView.findViewById(R.id.main_content)
    }

    /**
     * Replaces any earlier click listener, so a row can be rebound to another item type. The
     * header text is built with the activity as context.
     */
    fun bind(itemType: SettingsListItem){
        textViewHeader.text = itemType.getText(baseActivity)
        imageView.setImageResource(itemType.drawableRes)
        mainView.setOnClickListener {
            onItemClick(itemType, this, it)
        }
    }

    private fun onItemClick(itemType: SettingsListItem, listView: SettingsListItemView, view: View) {
        when(itemType){
            SettingsListItem.DARK_LIGHT -> {
                val darkLightSelectList: Array<CharSequence> = arrayOf(
                        listView.context.getString(R.string.light),
                        listView.context.getString(R.string.dark),
                        listView.context.getString(R.string.dl_sys_def)
                )
                // Dialog positions are 0 light, 1 dark and 2 system default. DEFAULT maps to 2 and
                // LIGHT to 0. Every other mode is shown as dark (1).
                var selected = 1
                when (GeneralUtil.getDarkLightMode()) {
                    DarkLightModes.DEFAULT -> selected = 2
                    DarkLightModes.LIGHT -> selected = 0
                    else -> selected = 1
                }
                val builder: AlertDialog.Builder = AlertDialog.Builder(listView.context)
                // Tapping the row that is already checked only dismisses the dialog. A different
                // row stores the new mode and recreates the activity so the theme applies. For
                // example, current LIGHT (0) and a tap on 2 stores DEFAULT and then recreates.
                builder.setSingleChoiceItems(darkLightSelectList, selected) { dialog, which ->
                    if(selected != which){
                        when(which){
                            0 -> GeneralUtil.setDarkLightMode(DarkLightModes.LIGHT)
                            1 -> GeneralUtil.setDarkLightMode(DarkLightModes.DARK)
                            else -> GeneralUtil.setDarkLightMode(DarkLightModes.DEFAULT)
                        }
                        listView.baseActivity.recreate()
                    }
                    dialog.dismiss()
                }
                builder.create()
                builder.show()
            }
            SettingsListItem.RELOGIN -> {
                // The relogin request code from FalconLoginWebViewActivity is passed along with
                // the activity to the view model.
                listView.baseActivity.viewModel.reloginOrLogout(listView.baseActivity, FalconLoginWebViewActivity.requestCodeRelogin)
            }
            SettingsListItem.RATE -> {
                IntentLauncher.openAppStorePage(listView.baseActivity)
            }
            SettingsListItem.FAQ -> {
                // FAQ, terms and privacy each hand the item's textHeader to the launcher along
                // with the activity.
                IntentLauncher.openDefaultWebPage(listView.baseActivity, itemType.textHeader)
            }
            SettingsListItem.TERMS -> {
                IntentLauncher.openTermsPage(listView.baseActivity, itemType.textHeader)
            }
            SettingsListItem.PRIVACY -> {
                IntentLauncher.openPrivacyPage(listView.baseActivity, itemType.textHeader)
            }
            SettingsListItem.CONTACT -> {
                // Wraps the email intent in a chooser titled with the send_email string, so the
                // user picks the mail app.
                listView.baseActivity.startActivity(Intent.createChooser(IntentLauncher.createEmailIntent(), listView.baseActivity.getString(R.string.send_email)))
            }
            SettingsListItem.MANAGE_SUBS -> {
                IntentLauncher.openSubscriptionsPage(listView.baseActivity)
            }
            SettingsListItem.RESTORE_SUBS -> {
                SubscriptionStore.showRestoreDialog(listView.baseActivity)
            }
            else -> {}
        }
    }


}

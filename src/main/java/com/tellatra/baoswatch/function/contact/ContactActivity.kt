/*
 * Shows the contacts kept in the local Realm store in a list, lets the user add phone contacts
 * picked through another activity, lets rows be removed, and caps how many contacts can be held.
 * Stored contacts are copied into `contacts`, which is also the list handed to SyncContactAdapter,
 * so every add or remove edits that list and then notifies the adapter. A picked contact comes
 * back through onActivityResult, whose cursor rows are cleaned and passed one by one to
 * addContact, where the cap is checked. The cap is set in initListeners. Saving, adding and check
 * handling go to click listener classes built with this activity or the adapter.
 */
package com.tellatra.baoswatch.function.contact

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.watch.bridge.ConnectionManager
import app.watch.bridge.KctWatchSender
import app.watch.core.function.contact.AddContactClickListener
import app.watch.core.function.contact.ContactCheckClickListener
import app.contact.listener.ContactCheckListener
import app.watch.core.function.contact.RemoveContactClickListener
import app.watch.core.function.contact.SaveContactsClickListener
import app.util.AppLogger
import app.util.PreferenceStore
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.ContactBean
import com.tellatra.pigLollipop.R
import com.vicpin.krealmextensions.queryAll
import common.ui.image.bitmap.util.BitmapUtils
import kotlinx.android.synthetic.main.activity_contact.*

/*
    *通讯录
    */
class ContactActivity : BaseActivity() {
    // Upper bound on list size checked in addContact; starts at 10 and is replaced in
    // initListeners.
    private  var maxContactCount=10
    // Backing list for the adapter: rows added to or removed from it appear on screen only after
    // the adapter is notified.
    var contacts: ArrayList<ContactBean> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_contact
    }

    override fun initData() {}

    override fun initViews() {
        setupToolbar(getString(R.string.sync_contact), true)
        // The adapter receives `contacts` before the stored rows are appended to it; the list is
        // filled before the adapter is attached to the RecyclerView below.
        contactAdapter = SyncContactAdapter(R.layout.item_sync_contacts, contacts)

        //查询出本地联系人
        val favorites: List<ContactBean> = ContactBean().queryAll()
        AppLogger.log("查询本地数据  $favorites")
        for (contactBean in favorites) {
            contacts.add(contactBean)
        }
        rv_contacts.setLayoutManager(LinearLayoutManager(this))
        rv_contacts.setAdapter(contactAdapter)

        // Whatever calls the adapter's removeListener ends here: the item leaves the shared list
        // and the whole list is redrawn, so later rows move up one position.
        contactAdapter?.setOnContactRemoveListener(object : SyncContactAdapter.OnContactRemoveListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onRemove(item: ContactBean) {
                contacts.remove(item)
                contactAdapter?.notifyDataSetChanged()
            }
        })
        iv_add.setOnClickListener(AddContactClickListener(this))
        // 保存联系人
        ttv_save.setOnClickListener(SaveContactsClickListener(this))
    }


    private var contactAdapter: SyncContactAdapter? = null
    // Appends one contact if the cap allows and notifies only the new last row; at the cap, e.g.
    // 10 of 10, it shows the limit message with every "%s" replaced by the cap instead.
    private fun addContact(bean: ContactBean) {
        if (contacts.size < maxContactCount) {
            contacts.add(bean)
            if (!contacts.isEmpty()) {
                contactAdapter?.notifyItemInserted(contacts.size - 1)
            }
        } else {
             showToast(getString(R.string.cantact_max_tip)!!.replace("%s",maxContactCount.toString()))
        }
    }

    // Sets the cap: a fixed 10 for a KctWatchSender connection, otherwise the stored
    // "device_support_contact_number"; if that key was never stored, the default 0 makes
    // addContact refuse every contact.
    public override fun initListeners() {
        maxContactCount=
            if(ConnectionManager.instance.watchSender is KctWatchSender){
                10
            }else{
                PreferenceStore.getInt("device_support_contact_number",0)
            }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
    }

    // Handles only a successful result for REQUEST_CODE_PICK_CONTACT; a null intent or a null data
    // Uri does nothing, and any exception while reading is printed and dropped, leaving contacts
    // added before it in place.
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_PICK_CONTACT -> try {
                    if (data == null) {
                        return
                    }
                    if (data.data != null) { //所选联系人的Uri：data.getData()

                        //生成ContentResolver对像
                        val contentResolver = contentResolver
                        //得到联系人名称  Phone.DISPLAY_NAME
                        val PHONES_DISPLAY_NAME = 1
                        //电话号码
                        val PHONES_NUMBER_INDEX = 0
                        //头像
                        val PHONES_PHOTO_ID_INDEX = 2
                        // Column order here fixes the indexes above: NUMBER is 0, DISPLAY_NAME is
                        // 1 and PHOTO_THUMBNAIL_URI is 2.
                        val projection = arrayOf(
                            Phone.NUMBER,
                            Phone.DISPLAY_NAME,
                            Phone.PHOTO_THUMBNAIL_URI
                        )
                        val contactCursor = contentResolver.query(
                            data.data!!,
                            projection,
                            null,
                            null,
                            null
                        )!!
                        //遍历查询结果
                        while (contactCursor.moveToNext()) {
                            //去除名字里的空格
                            val name =
                                contactCursor.getString(PHONES_DISPLAY_NAME).replace(" ", "")
                            //去除电话里的空格
                            var phone =
                                contactCursor.getString(PHONES_NUMBER_INDEX).replace(" ", "")
                                    .replace("-", "")
                            // The thumbnail URI string, which may be null, is stored as the
                            // contact's photo; the adapter loads it with Glide only when it is
                            // non-empty.
                            val photoid = contactCursor.getString(PHONES_PHOTO_ID_INDEX)
                            //只保留号码的后11位
                            if (phone.length > 11) {
                                // Keeps the last 11 characters: "+441234567890" (13 characters
                                // after stripping) becomes "41234567890"; numbers of 11 or fewer
                                // characters are kept whole.
                                phone = phone.substring(phone.length - 11, phone.length)
                            }
                            // Each cursor row goes through addContact, so every row past the cap
                            // shows the limit message and is skipped.
                            addContact(ContactBean(name, phone, photoid))
                        }
                        contactCursor.close()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Binds ContactBean rows with a checkbox, name, phone, avatar and delete icon; per-position
    // check state lives in checkedStates, and removal is passed out through removeListener to
    // whoever set it.
    class SyncContactAdapter(layoutId: Int, data: List<ContactBean>) :
        BaseQuickAdapter<ContactBean?, BaseViewHolder>(layoutId, data) {
        val checkedStates: SparseBooleanArray = SparseBooleanArray()
        protected override fun convert(helper: BaseViewHolder?, item: ContactBean?) {
            if (item != null) {
                if (helper?.getView<CheckBox>(R.id.ckb) != null) {
                    val checkBox = helper.getView<View>(R.id.ckb) as CheckBox
                    checkBox.setOnClickListener(ContactCheckClickListener(this, item, checkBox))
                    // Tag and restored state are keyed by adapter position, not by contact; a
                    // position with no stored entry shows unchecked.
                    checkBox.tag = helper.adapterPosition //为Checkbox添加标记
                    checkBox.setOnCheckedChangeListener(ContactCheckListener(this))
                    // The change listener is attached before isChecked is set, so when a recycled
                    // box's state differs from the stored one, setting it here invokes
                    // ContactCheckListener during binding.
                    checkBox.isChecked = checkedStates[helper.adapterPosition, false]
                }

                helper?.setText(R.id.tv_contact_name, item.contactName)
                helper?.setText(R.id.tv_contact_phone,  item.contactPhone)


                // 加载联系人头像
                val imageView = helper?.getView<ImageView>(R.id.iv_avatar) as ImageView
                // A non-empty photo string is loaded directly. Otherwise a letter avatar is drawn
                // only when the name is non-empty, and with neither, the default icon goes into the
                // view.
                if (!item.contactPhoto.isNullOrEmpty()) {
                    Glide.with(AppApplciation.appContext)
                        .asBitmap()
                        .load(item.contactPhoto!!)
                        .placeholder(R.mipmap.my_profile_icon)
                        .into(imageView)
                } else {
                    val contactName = item.contactName
                    if (contactName != null && contactName.isNotEmpty()) {
                        val bitmapName: String =
                            contactName.substring(0, 1)
                        // Draws a 300x300 avatar: a filled circle of radius 150 centred in the
                        // bitmap, with the first character drawn in white at text size 150 and
                        // centred horizontally by Align.CENTER.
                        val w = 300
                        val h = 300
                        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
                        val canvas = Canvas(bitmap)

                        val paintBackground =
                            Paint(Paint.ANTI_ALIAS_FLAG)
                        val paintcanvas =
                            Paint(Paint.ANTI_ALIAS_FLAG)
                        val rect = Rect()
                        val COLOR_CYAN = ContextCompat.getColor(
                            AppApplciation.appContext,
                            R.color.remind_repeat_selected
                        )
                        paintBackground.color = COLOR_CYAN

                        val radius: Float = (w / 2).toFloat()
                        canvas.drawCircle(radius, radius, radius, paintBackground)

                        paintcanvas.color = Color.WHITE
                        paintcanvas.textSize = (w / 2).toFloat()
                        paintcanvas.strokeWidth = 3f

                        paintcanvas.getTextBounds(bitmapName, 0, 1, rect)
                        val fontMetrics: Paint.FontMetrics = paintcanvas.getFontMetrics()
                        // Vertical centring: the baseline is dropped below the centre by half of
                        // (ascent height minus descent); with an ascent of -140 and a descent of
                        // 35, it sits at 150 + 52.5 = 202.5.
                        val baseline: Float = radius + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2

                        paintcanvas.textAlign = Paint.Align.CENTER // 文字居中
                        canvas.drawText(bitmapName, radius, baseline, paintcanvas)
                        // The drawn square is passed through BitmapUtils.toAvatarBitmap before
                        // loading, and Glide shows the profile icon until the result is ready.
                        val newbitmap: Bitmap = BitmapUtils.toAvatarBitmap(bitmap)
                        Glide.with(AppApplciation.appContext)
                            .asBitmap()
                            .load(newbitmap)
                            .placeholder(R.mipmap.my_profile_icon).into(imageView)
                    } else {
                        Glide.with(AppApplciation.appContext).load(R.mipmap.my_profile_icon).into(imageView)
                    }
                }


                //加入事件
                if (helper?.getView<ImageView>(R.id.iv_rubbish) != null) {
                    val action_rubbish = helper.getView<View>(R.id.iv_rubbish) as ImageView
                    action_rubbish.setColorFilter(
                        ContextCompat.getColor(
                            AppApplciation.appContext,
                            R.color.textValue
                        )
                    )
                    // The delete icon is tinted with textValue and gets a listener built with this
                    // adapter and the bound item.
                    action_rubbish.setOnClickListener(RemoveContactClickListener(this, item))
                }
            }
        }

        /**
         * Set by the activity in initViews; null until then.
         */
        var removeListener: OnContactRemoveListener? = null
        fun setOnContactRemoveListener(removeListener: OnContactRemoveListener?) {
            this.removeListener = removeListener
        }

        interface OnContactRemoveListener {
            fun onRemove(item: ContactBean)
        }
    }

    public override fun onClick(v: View) {}


    companion object {
        /**
         * Request code that onActivityResult expects for a contact pick; the code that launches
         * the pick must use the same value.
         */
        const val REQUEST_CODE_PICK_CONTACT = 0

    }
}

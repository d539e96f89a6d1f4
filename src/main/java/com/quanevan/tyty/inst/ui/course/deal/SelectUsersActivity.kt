/*
 * Shows a paged, pull-to-refresh grid of users, optionally filtered by a typed keyword, and hands
 * each tap to a selection listener rebuilt from the launching intent. The activity acts as its own
 * data source and cell factory for PullToRefreshPager. The pager calls onRequesterData for each
 * page, and calls createItemView, bindCell and setCellSelected to render cells. A single header
 * button switches between opening a search dialog and clearing the current search, and both paths
 * reload the pager.
 */
package com.quanevan.tyty.inst.ui.course.deal

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import com.handmark.pulltorefresh.library.PullToRefreshGridView
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.common.ServiceCallback
import com.quanevan.service.common.ServiceLocator
import com.quanevan.service.social.model.UserListResponse
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.customView.InputDialog
import com.quanevan.tyty.common.model.ArrayReceiver
import com.quanevan.tyty.common.model.DataRequester
import com.quanevan.tyty.common.model.ExceptionWrapper
import com.quanevan.tyty.common.ui.adapter.cellinterface.ItemClickListener
import com.quanevan.tyty.common.ui.adapter.cellinterface.iCell
import com.quanevan.tyty.common.ui.base.ItemViewFactory
import com.quanevan.tyty.common.ui.base.PullToRefreshPager
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.adapter.cell.UserGridCell
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader
import com.quanevan.tyty.inst.ui.select.user.iSelectUserListener
import solid.ren.skinlibrary.utils.SkinResourcesUtils

class SelectUsersActivity : ViewBaseActivity(), DataRequester<SUser>, ItemViewFactory<SUser> {

    private lateinit var mGridDataHelper: PullToRefreshPager<SUser, GridView>

    /**
     * Null or empty means no search is active, and that emptiness decides what the header button
     * does.
     */
    private var _searchKeywords: String? = null
    private lateinit var searchBtn: Button

    private var selectUserListener: iSelectUserListener? = null
    private lateinit var mGridView: PullToRefreshGridView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent must carry an iActivityListenerCreator under this key. If the extra is
        // missing or of another type, the cast throws and the activity fails during creation.
        val listenerCreator = intent.getSerializableExtra("kActivityLisstenerCreator") as iActivityListenerCreator<*>
        // Built around mActivityForResult so the listener can set this activity's result and
        // finish it.
        this.selectUserListener = listenerCreator.create(mActivityForResult) as iSelectUserListener

        // header
        val bar = WorkcellHeader(SkinResourcesUtils.getString(R.string.title_select_belonger))
        setHeader(bar)
        searchBtn = bar.addLongerBtn(R.string.button_s_suo)
        searchBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With no keyword the button asks for one; otherwise it clears the active search.
                if (TextUtils.isEmpty(_searchKeywords)) {
                    showSearchInputDialog()
                } else {
                    clearSearchState()
                }
            }
        })

        // body
        this.mGridView = gridView

        // Loads pages of 20 users, with this activity passed as both the data requester and the
        // item view factory.
        mGridDataHelper = PullToRefreshPager<SUser, GridView>(getBaseActivity(), this, this, mGridView, 20)
        mGridDataHelper.startLoad()

        setContentBackGround(mGridView)

        mGridDataHelper.setOnItemClickListener(object : ItemClickListener<SUser> {
            override fun onClickItem(position: Int, teacher: SUser?): Boolean {
                // The listener's return value goes back to the pager. Whether the screen closes is
                // decided later by the delegate's confirmation dialog.
                return selectUserListener!!.onUserSelected(teacher, null)
            }
        })


    }

    private fun showSearchInputDialog() {
        InputDialog(this, "", SkinResourcesUtils.getString(R.string.message_dia_input_username),
                object : InputDialog.OnAcceptListener {
                    override fun OnAcceptClick(text: String?) {
                        // An empty accepted text stores an empty keyword, which the button treats
                        // as no search. The next tap then reopens the dialog even though the label
                        // has already been changed.
                        _searchKeywords = text
                        searchBtn.setText(SkinResourcesUtils.getString(R.string.button_q_xiao))
                        mGridDataHelper.reload()
                    }
                }).show()
    }

    private fun clearSearchState() {
        _searchKeywords = null
        searchBtn.setText(SkinResourcesUtils.getString(R.string.button_s_suo))
        mGridDataHelper.reload()
    }

    /**
     * The keyword is read when each request is made, so a reload after a change fetches pages with
     * the new value.
     */
    override fun onRequesterData(pageIndex: Int, pageSize: Int, receiver: ArrayReceiver<SUser>?) {
        // 根据搜索关键字加载用户列表
        ServiceLocator.socialNoteService.searchUsers(pageIndex, pageSize, _searchKeywords, object : ServiceCallback<UserListResponse> {
            override fun onFinish(response: UserListResponse?, e: Exception?) {
                if (ResponseChecker.checkWithMessage(getBaseActivity(), response, e, SkinResourcesUtils.getString(R.string.description_hqsyxy))) {
                    // Success passes the users with a null error, and failure passes null data
                    // with the wrapped exception. Either way the receiver gets exactly one call
                    // per response.
                    receiver!!.receiveArray(response!!.users, null)
                } else {
                    receiver!!.receiveArray(null, ExceptionWrapper(e))
                }
            }
        })
    }

    override fun createItemView(parent: ViewGroup?): View {
        return UserGridCell.inflate(layoutInflater, parent)
    }

    override fun getCellClass(): Class<*> {
        return UserGridCell::class.java
    }

    override fun bindCell(position: Int, cell: View?, cellData: SUser?) {

        // Relies on the inflated cell view carrying its UserGridCell as the tag; any other tag
        // makes this cast throw.
        val userCell = cell?.tag as UserGridCell

        userCell.bindUser(cellData)

        userCell.bindUserDetails(cellData)

    }

    override fun setCellSelected(cell: View?, isSelected: Boolean) {
        // The tag type is checked first, so cells whose tag is not an iCell are left unchanged.
        if (cell!!.tag is iCell) {
            val cellCallBack = cell.tag as iCell
            cellCallBack.setSelected(isSelected)
        }

    }
}

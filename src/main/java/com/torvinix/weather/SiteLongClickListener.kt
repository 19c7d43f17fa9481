/*
 * Long-pressing any search-list row except the first opens a confirmation dialog. The dialog hands
 * the deletion to DeleteConfirmListener, passing the row's location name, the activity's adapter
 * and the pressed position. A null adapter or location name opens nothing.
 */
package com.torvinix.weather

import android.view.View
import android.widget.AdapterView

import androidx.appcompat.app.AlertDialog

/** 長按清單項目提供使用者刪除所點選的地區 */
class SiteLongClickListener(
        val activity: SearchActivity): AdapterView.OnItemLongClickListener {

    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        /* position = 0 時不提供刪除動作 */
        if (position != 0) {
            val adapter = activity.adapter
            if (adapter != null) {
                val location = adapter.items[position].locationName
                if (location != null) {
                    /* 建立 Alert 提示使用者刪除選擇 */
                    val dialog = AlertDialog.Builder(activity, R.style.DeleteDialogTheme)
                    dialog.setTitle("刪除地區")
                    dialog.setMessage("確定要刪除 $location 嗎？")
                    val confirmListener = DeleteConfirmListener(
                            location, adapter, this, position)
                    dialog.setPositiveButton("確定", confirmListener)
                    dialog.setNegativeButton("取消") { dialogInterface, _ -> dialogInterface.dismiss() }
                    dialog.create().show()
                }
            }
        }
        // Returning true in every case, row 0 included, consumes the long press, so the list does
        // not also report a normal click.
        return true
    }
}

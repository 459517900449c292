package tw.com.fenvavik.evrotix.service

import android.content.Intent

import tw.com.fenvavik.evrotix.constant.Constant

class AppServiceGoPage(private val type: Constant.MenuType): (Intent)->Unit {
    override fun invoke(intent: Intent) {
        // Stores the enum name, so renaming a MenuType constant changes the extra.
        intent.putExtra("Page", type.name)
    }
}

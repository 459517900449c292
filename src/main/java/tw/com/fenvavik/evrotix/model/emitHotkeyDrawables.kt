package tw.com.fenvavik.evrotix.model

import android.content.pm.PackageManager

import kotlinx.coroutines.flow.FlowCollector

import tw.com.fenvavik.evrotix.widget.FlowItem
import tw.com.fenvavik.utilslib.isPackageExists

suspend fun HomeModelImp.emitHotkeyDrawables(collector: FlowCollector<FlowItem>, manager: PackageManager) {

    // Null slots are skipped; every other hotkey is emitted, installed or not.
    for (item in hotkeys) item?.run {

        var isExists = isPackageExists(manager, packageName)
        // Icon is loaded once, and only for installed packages.
        if (isExists && icon == null)
            icon = manager.getApplicationIcon(packageName)
        collector.emit(
            FlowItem(
                isExists,
                item
            )
        )

    }

}

package tw.com.fenvavik.evrotix.model

import android.content.pm.PackageManager

import kotlinx.coroutines.flow.FlowCollector

import tw.com.fenvavik.evrotix.widget.FlowItem
import tw.com.fenvavik.utilslib.isPackageExists

class HomeModelImpRecommendFlow(private val imp: HomeModelImp, private val manager: PackageManager) {

    suspend fun produce(collector: FlowCollector<FlowItem>) {
        imp.recommends.forEach {
            // Skips ignored recommendations and uninstalled packages; nothing is emitted when
            // createAppItem returns null.
            if (!it.ignored && manager.isPackageExists(it.packageName)) {
                imp.createAppItem(manager, it.packageName, it.position)?.also { appItm ->
                    collector.emit(FlowItem(it, appItm))
                }
            }
        }
    }
}

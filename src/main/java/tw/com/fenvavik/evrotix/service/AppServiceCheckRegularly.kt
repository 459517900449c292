package tw.com.fenvavik.evrotix.service

import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.entity.RegularlyData

suspend fun IOneClickService.checkRegularly(result: Result<*>){
    // Requires Result.Success; null targets are dropped before onCheck.
    val data = (result as Result.Success<RegularlyData>).data.targets.filterNotNull()
    onCheck(data)
}

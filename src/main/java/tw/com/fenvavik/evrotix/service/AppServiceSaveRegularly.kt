package tw.com.fenvavik.evrotix.service

import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.entity.RegularlyData

suspend fun AppService.saveRegularly(result: Result<*>){
    // Requires Result.Success; any other result throws ClassCastException on this cast.
    val newData = (result as Result.Success<RegularlyData>).data.homeData
    val oldData = homeDao.getData()
    // Writes only when nothing is stored yet or the data changed.
    if(oldData == null || oldData.isChange(newData)){
        homeDao.insert(newData)
    }
}

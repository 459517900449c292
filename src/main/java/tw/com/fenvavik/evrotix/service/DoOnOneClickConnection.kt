package tw.com.fenvavik.evrotix.service

import kotlinx.coroutines.launch

class DoOnOneClickConnection(
    private val action: suspend (IOneClickService) -> Unit,
    private val appService: AppService
) : AppService.OneClickConnection{

    override fun onServiceConnected(service: IOneClickService, conn: AppService.OneClickConnection) {
        // LifecycleCoroutineScope cancels this work when the service lifecycle is destroyed.
        service.scope.launch{
            service.connectAndRun(action,appService,conn)
        }
    }
}

package tw.com.fenvavik.evrotix.service

suspend fun IOneClickService.connectAndRun(
    action: suspend (IOneClickService) -> Unit,
    appService: AppService,
    conn: AppService.OneClickConnection
){
    // Waits for data before action runs; unbinds only after action returns.
    waitData()
    action(this)
    appService.unbindService(conn)
}

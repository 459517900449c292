package tw.com.fenvavik.evrotix.service

/**
 * Singleton, so one instance serves as the action for every connection.
 */
object AppServiceShowDialog : suspend (IOneClickService) -> Unit {
    // Shows the dialog with its default no-op action
    override suspend fun invoke(service: IOneClickService) {
        service.showDialog()
    }
}

/*
 * Runs a foreground and bound Android service that reads a registration expiry date from the API,
 * saves it in shared preferences and, while no expiry is known, keeps opening RegisterActivity
 * until one arrives. start() sends a "Start" command, and onStartCommand then runs the launchCheck
 * loop only when the stored date is missing or timed out. Clients use bind(), which hands them the
 * service and starts the slower pageCheck polling. The companion-level checkTick is shared by both
 * loops. RegisterDialog exchanges broadcasts with RegisterActivity to learn whether the user
 * paused or skipped.
 */
package tw.com.fenvavik.evrotix.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.widget.Toast

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import tw.com.evrotix.coroutineslib.withContextIO
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.R
import tw.com.fenvavik.evrotix.activity.RegisterActivity
import tw.com.fenvavik.evrotix.api.ApiModel
import tw.com.fenvavik.evrotix.api.IApiModel
import tw.com.fenvavik.evrotix.api.Result
import tw.com.fenvavik.evrotix.entity.ExpiryItem
import tw.com.fenvavik.evrotix.entity.IExpiryItem
import tw.com.fenvavik.evrotix.entity.RegisterParcel
import tw.com.fenvavik.evrotix.manager.IExpiryDateManager
import tw.com.fenvavik.evrotix.manager.ISharedPreferences
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.tools.NotificationUtilsImp
import tw.com.fenvavik.utilslib.receiver.BaseBroadcastReceiver
import tw.com.fenvavik.utilslib.tools.LogUtils
import tw.com.fenvavik.utilslib.tools.Utils
import tw.com.fenvavik.utilslib.tools.UtilsNet

class CheckExpiryService : LifecycleService(), IExpiryDateManager {

    companion object{
        val appContext: Context get() = BaseApp.appContext
        /**
         * The getter builds a new Intent on each access, so the extra added in start() never leaks
         * into the Intent that bind() uses.
         */
        val serviceIntent get() = Intent(appContext, CheckExpiryService::class.java)

        private val CHANNEL_ID = CheckExpiryService::class.java.name
        private val CHANNEL_NAME = CheckExpiryService::class.java.simpleName

        /**
         * Elapsed-time tick of the last fetch that returned an expiry. It lives in the companion,
         * so it outlives service instances and delays the next page check.
         */
        private var checkTick = 0L

        fun start(){
            try {
                val intent = serviceIntent.putExtra("Command", "Start")
                if(BaseUtils.minSdkVersion(Build.VERSION_CODES.O)){
                    // The channel must exist before startForegroundService, because onStartCommand
                    // posts its notification on CHANNEL_ID. Any failure to start is only logged.
                    NotificationUtilsImp.getInstance(appContext).createChannel(CHANNEL_ID, CHANNEL_NAME)
                    appContext.startForegroundService(intent)
                }else{
                    appContext.startService(intent)
                }
            }catch (e: Exception){
                LogUtils.e("CheckExpiry", "start() failed: ${e.message ?: e}")
            }
        }

        /**
         * The connection is stored under register through registerConn, so stop(register) can
         * later unbind that same connection. onBind only runs when the binder is this service's
         * Binder.
         */
        fun bind(register: Any, onBind: (CheckExpiryService)->Unit){
            val conn = object : ServiceConnection{
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    (binder as Binder?)?.service?.also {
                        onBind(it.registerConn(register, this))
                    }
                }

                // A disconnect is ignored, and the entry stays in mConnections.
                override fun onServiceDisconnected(name: ComponentName?) {}

            }
            appContext.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Job of the registration loop. onBind checks it so page polling does not start while that
     * loop is active.
     */
    private var launchJob: Job? = null
    private var pageJob: Job? = null

    /**
     * Built on first use in showDialog and reused for every later prompt.
     */
    private var registerDialog: IRegisterDialog? = null
    private var reshowJob: Job? = null

    /**
     * Set only on O and above, so onStopSelf calls stopForeground just once and only when
     * startForeground ran.
     */
    private var isForeground = false

    private var changeListener: IExpiryDateManager.OnChangeListener? = null

    private lateinit var api: IApiModel
    private lateinit var sp: ISharedPreferences
    /**
     * The same pattern parses and writes sp.expiryDate, so stored values round-trip only to the
     * minute.
     */
    private val sdf by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()) }
    override val expiryDate: String? get() = sp.expiryDate
    /**
     * Null when nothing is stored or the stored text does not parse.
     */
    val expiryDateMillis: Long? get() = expiryDate?.let { runCatching { sdf.parse(it)?.time }.getOrNull() }
    /**
     * Keyed by the caller's object, so registering the same object again replaces its earlier
     * connection.
     */
    private val mConnections = HashMap<Any, ServiceConnection>()


    private var mBinder: Binder? = null
    /**
     * Page polling starts only when an expiry is already stored and the launch loop is idle. Every
     * bind gets the same Binder until onUnbind clears it.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        expiryDate?.also {
            if(launchJob?.isActive != true){
                startPageCheck()
            }
        }
        return mBinder ?: Binder().apply { mBinder = this }
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Stops page polling. The null binder also stops launchCheck from restarting it.
        pageJob?.cancel()
        mBinder = null
        return super.onUnbind(intent)
    }

    /**
     * api and sp must be set here because onBind and onStartCommand read them.
     */
    override fun onCreate() {
        super.onCreate()
        api = ApiModel.getInstance()
        sp = BaseApp.sp
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if(BaseUtils.minSdkVersion(Build.VERSION_CODES.O)){
            NotificationUtilsImp.getInstance(appContext).create(this, CHANNEL_ID).also {
                // After startForegroundService the service has to enter the foreground quickly, so
                // this runs on every start command.
                startForeground(1166889, it)
            }
            isForeground = true
        }

        if(intent?.getStringExtra("Command") == "Start") {
            val expiryTime = expiryDateMillis
            // The check runs when no date is stored or the stored one has timed out. A still-valid
            // date stops the service at once.
            if(expiryTime == null || Utils.isTimeout(expiryTime, 0L)){
                launchJob = lifecycleScope.launch{
                    launchCheck(expiryTime)
                }
            }else{
                onStopSelf()
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The API data is cast to ExpiryItem. A ParseException leaves expiryDate unassigned instead of
     * failing the whole result.
     */
    suspend fun getExpiryItem(): Result<IExpiryItem> {
        return when(val result = api.getExpiryDate()){
            is Result.Success ->{
                (result.data as ExpiryItem).also { data ->
                    try {
                        data.expiryDate = data.expiry?.let { sdf.parse(it) }
                    } catch (e: ParseException) {}
                }.let { Result.Success(it) }
            }
            is Result.Failed -> result
        }
    }

    /**
     * oldMillis is the stored expiry passed in by onStartCommand. Recursive retries pass null, so
     * a later success takes the "Registration passed" branch.
     */
    suspend fun launchCheck(oldMillis: Long? = null) {

        var msg: String? = null
        // A failed fetch shortens the retry delay below to 15 s.
        var delayTime = 60_000L

        val item: IExpiryItem? = withContextIO { getExpiryItem() }.let{ result->
            when(result){
                is Result.Success ->{
                    result.data.also { data->
                        if(data.hasExpiry){

                            checkTick = Utils.elapsedTime()

                            data.expiryDate?.also { date: Date->
                                if(oldMillis == null || date.time != oldMillis){
                                    onExpiryDateChange(date)
                                }
                            } ?: run{
                                LogUtils.w("CheckExpiry", "launchCheck() format failed")
                            }

                        }
                    }
                }
                is Result.Failed ->{
                    msg = result.msg
                    LogUtils.w("CheckExpiry", "launchCheck() check failed: ${result.msg}")
                    delayTime = 15_000L
                    null
                }
            }
        }

        // This is checked after the fetch, so a date that was fetched has already been saved
        // before the service stops.
        if(BaseApp.config.ignoreRegister){
            LogUtils.i("CheckExpiry", "Registration ignored.")
            onStopSelf()
            return
        }

        val hasExpiry = item?.hasExpiry ?: false
        // When a stored date existed, the service stops whatever the fetch returned. Page polling
        // resumes only while a client is bound. Otherwise the dialog is shown again and the loop
        // retries, for example every 15 s while the API keeps failing.
        if(oldMillis != null || hasExpiry){
            if(oldMillis == null){
                LogUtils.i("CheckExpiry", "Registration passed.")
                registerDialog?.apply {
                    dismiss()
                    showToast()
                }
            }else if(mBinder != null){
                startPageCheck()
            }
            onStopSelf()
        }else{
            showDialog(item?.url, msg)
            delay(delayTime)
            launchCheck()
        }
    }

    fun showDialog(url: String?, message: String?){
        try {
            // Without a network no prompt is shown or scheduled here. The launchCheck loop calls
            // again after its delay.
            if(!UtilsNet.isNetworkConnected(appContext)){
                // 網路未連線
                return
            }
            if(!Utils.checkTimeout(registerPauseTick, 60_000L)){
                // Still paused: show again once the pause period is over
                reshowJob = lifecycleScope.launch {
                    // Waits out the rest of the 60 s pause measured from registerPauseTick, then
                    // tries again.
                    delay(registerPauseTick + 60_000L - Utils.elapsedTime())
                    showDialog(url, message)
                }
                return
            }
            if(registerDialog == null){
                // Skipping counts as a pass and stops the service. Pausing only records the tick
                // checked above.
                registerDialog = RegisterDialog.Builder(baseContext).setOnPauseListener{ isSkip->
                    if(isSkip){
                        LogUtils.i("CheckExpiry", "Registration skipped.")
                        showToast(true)
                        onStopSelf()
                    }else{
                        LogUtils.d("CheckExpiry", "Registration paused.")
                        registerPauseTick = Utils.elapsedTime()
                    }
                }.create()
            }
            registerDialog?.show(RegisterParcel(url, message))
        }catch (e: Exception){
            LogUtils.w("CheckExpiry", "showDialog() failed: ${e.message ?: e}")
        }
    }

    /**
     * Starts at -1 until the user first pauses.
     */
    private var registerPauseTick: Long = -1

    fun startPageCheck(){
        // Keeps a single page-polling job running at a time.
        if(pageJob?.isActive == true){
            return
        }
        pageJob = lifecycleScope.launch {
            // Waits in 15 s steps until Utils.checkTimeout reports 300 000 ms since checkTick,
            // then compares against the stored millis, or 0 when none is stored.
            while(!Utils.checkTimeout(checkTick, 300_000L)){
                delay(15_000L)
            }
            pageCheck(expiryDateMillis ?: 0L)
        }
    }

    suspend fun pageCheck(oldMillis: Long){
        var millis = oldMillis
        when(val result = withContextIO { getExpiryItem() }){
            is Result.Success ->{
                // A result that has an expiry ends polling after one pass. Failures and results
                // without an expiry retry every 300 s.
                result.data.takeIf { it.hasExpiry }?.also { data->

                    checkTick = Utils.elapsedTime()

                    data.expiryDate?.takeIf { it.time != millis }?.also { date ->
                        millis = date.time
                        onExpiryDateChange(date)
                    }
                    return
                }
            }
            is Result.Failed ->{
                LogUtils.w("CheckExpiry", "pageCheck() check failed: ${result.msg}")
            }
        }
        delay(300_000L)
        pageCheck(millis)
    }

    fun showToast(isPass: Boolean = false){
        if(isPass){
            Toast.makeText(appContext, "Pass", Toast.LENGTH_SHORT).show()
        }else{
            Toast.makeText(appContext, R.string.text_expiry_date_change, Toast.LENGTH_LONG).show()
        }
    }

    fun onExpiryDateChange(date: Date) {
        // Persisting in sdf format drops seconds. expiryDateMillis later reads this value back.
        sp.expiryDate = sdf.format(date)
        // The listener is called from a coroutine on the service's lifecycleScope, not inline.
        lifecycleScope.launch {
            changeListener?.onChange(date)
        }
    }

    /**
     * Returns the service so bind() can pass it straight to its onBind callback.
     */
    fun registerConn(register: Any, conn: ServiceConnection): CheckExpiryService {
        synchronized(mConnections){
            mConnections[register] = conn
        }
        return this
    }

    /**
     * The stored connection is unbound but not removed from the map. Unbind errors are swallowed
     * by runCatching.
     */
    override fun stop(register: Any){
        synchronized(mConnections){
            mConnections[register]
        }?.also {
            appContext.runCatching {
                unbindService(it)
            }
        }
    }

    inner class Binder: android.os.Binder(){
        /**
         * Gives an in-process client direct access to this service instance.
         */
        val service get() = this@CheckExpiryService
    }

    fun onStopSelf(){
        if(reshowJob!=null){
            // Cancels any pending reshow so no prompt appears after the service stops.
            reshowJob?.runCatching { reshowJob?.cancel() }
        }
        if(isForeground){
            isForeground = false
            // Passing true also removes the foreground notification.
            stopForeground(true)
        }
        stopSelf()
    }

    /**
     * Opens RegisterActivity and learns the user's choice through a broadcast whose "Skip" extra
     * tells skip from pause. dismiss() sends its own broadcast to the activity.
     */
    class RegisterDialog private constructor(builder: Builder): IRegisterDialog{

        private val ctx: Context = builder.ctx
        private val pauseListener: OnPauseListener? = builder.pauseListener

        // BroadcastReceiver
        private val receiver = BaseBroadcastReceiver(ctx).apply {
            addActions("tw.com.fenvavik.evrotix.register.pause")
            addOnReceiveListener { _, action, intent ->
                when(action){
                    "tw.com.fenvavik.evrotix.register.pause" -> {
                        intent.getBooleanExtra("Skip", false).also{ isSkip->
                            pauseListener?.onPause(isSkip)
                        }
                    }
                }
            }
        }

        override fun show(parcel: RegisterParcel) {
            // Registers the receiver once, on the first show.
            if(!receiver.isRegistered){
                receiver.register()
            }

            Intent(ctx, RegisterActivity::class.java).apply {
                // NEW_TASK is needed to start an activity from a service context. SINGLE_TOP makes
                // repeated shows reuse an activity already on top.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("Data", parcel)
            }.let {
                ctx.startActivity(it)
            }
        }

        override fun dismiss(){
            ctx.sendBroadcast(Intent("tw.com.fenvavik.evrotix.register.registered"))
        }

        fun interface OnPauseListener{
            fun onPause(isSkip: Boolean)
        }

        data class Builder(val ctx: Context){
            var pauseListener: OnPauseListener? = null
                private set
            fun setOnPauseListener(listener: OnPauseListener?): Builder{
                pauseListener = listener
                return this
            }
            fun create(): RegisterDialog {
                return RegisterDialog(this)
            }
        }
    }

    interface IRegisterDialog{
        fun show(parcel: RegisterParcel)
        fun dismiss()
    }
}

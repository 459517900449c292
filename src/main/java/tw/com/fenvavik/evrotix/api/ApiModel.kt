/*
 * Fetches device settings and content from an HTTP backend and downloads images into a local cache
 * folder. One lazily created instance holds two OkHttp clients, a Gson set up with custom
 * adapters, and device identifiers (MACs, serial number, android id) that most queries carry. Each
 * fetch method builds a GET against configManager.apiHost and awaits it. It then turns a
 * non-success status into a thrown exception, drops a blank or literal "null" body through
 * checkNull, parses the rest with mGson and returns SuccessDetail with the parsed value and the
 * raw text. Every caught exception becomes Result.Failed through toResult. Image downloads choose
 * a non-colliding file name first, then write the body to disk only when the server declares an
 * image content type.
 */
package tw.com.fenvavik.evrotix.api

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import tw.com.fenvavik.evrotix.BaseApp
import tw.com.fenvavik.evrotix.entity.AdItem
import tw.com.fenvavik.evrotix.entity.BaseTimestamp
import tw.com.fenvavik.evrotix.entity.CustomTest
import tw.com.fenvavik.evrotix.entity.ExpiryItem
import tw.com.fenvavik.evrotix.entity.LogItem
import tw.com.fenvavik.evrotix.entity.MainData
import tw.com.fenvavik.evrotix.entity.OneClickItem
import tw.com.fenvavik.evrotix.entity.OneClickTarget
import tw.com.fenvavik.evrotix.entity.RechargeData
import tw.com.fenvavik.evrotix.entity.RegularlyData
import tw.com.fenvavik.evrotix.entity.VersionData
import tw.com.fenvavik.evrotix.entity.VoiceItem
import tw.com.fenvavik.evrotix.entity.app.AppLink
import tw.com.fenvavik.evrotix.entity.app.IAppObj
import tw.com.fenvavik.evrotix.entity.app.PopularApp
import tw.com.fenvavik.evrotix.entity.app.RecommendItem
import tw.com.fenvavik.evrotix.entity.bulletin.BulletinData
import tw.com.fenvavik.evrotix.entity.bulletin.BulletinItem
import tw.com.fenvavik.evrotix.entity.bulletin.PopBulletin
import tw.com.fenvavik.evrotix.entity.cs.CSData
import tw.com.fenvavik.evrotix.entity.cs.QAItem
import tw.com.fenvavik.evrotix.entity.home.HomeData
import tw.com.fenvavik.evrotix.entity.market.MarketItem
import tw.com.fenvavik.evrotix.entity.page.MarqueeItem
import tw.com.fenvavik.evrotix.entity.page.PageData
import tw.com.fenvavik.evrotix.entity.video.IVideoItem
import tw.com.fenvavik.evrotix.entity.video.YoutubeData
import tw.com.fenvavik.evrotix.gson.BooleanTypeAdapter
import tw.com.fenvavik.evrotix.gson.EmptyCheckFactory
import tw.com.fenvavik.evrotix.gson.IgnoreCaseEnumFactory
import tw.com.fenvavik.evrotix.gson.NullSafetyFactory
import tw.com.fenvavik.evrotix.gson.VideoDeserializer
import tw.com.fenvavik.evrotix.manager.IConfigManager
import tw.com.fenvavik.evrotix.manager.IFileManager
import tw.com.fenvavik.evrotix.manager.ITestManager
import tw.com.fenvavik.evrotix.manager.IToolsManager
import tw.com.fenvavik.evrotix.manager.TestManager
import tw.com.fenvavik.evrotix.tools.BaseUtils
import tw.com.fenvavik.evrotix.tools.await
import tw.com.fenvavik.evrotix.tools.fromJson
import tw.com.fenvavik.utilslib.tools.UtilsFile
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The private constructor means instances come only from getInstance in the companion, so every
 * caller shares the clients, the Gson and the cached identifiers declared here.
 */
internal class ApiModel private constructor() : IApiModel
{
  // These managers are read once, when the instance is built, so they are whatever TestManager and
  // BaseApp expose at that moment.
  private val testManager: ITestManager = TestManager.instance
  private val toolsManager: IToolsManager = BaseApp.tools
  private val fileManager: IFileManager = BaseApp.instance
  private val configManager: IConfigManager = BaseApp.config

  // The trailing separator is required because getImage joins path and file name by plain
  // concatenation. The directories are created eagerly at construction, so downloads with a null
  // path can write straight away.
  private val imageCache = "${fileManager.getCachePath("images")}${File.separator}".also {
    UtilsFile.createDirs(it)
  }

  // Read once and reused as the aid query parameter in every request that sends device identity.
  private val mAid = toolsManager.androidId
  private val client: OkHttpClient
  private val imageClient: OkHttpClient
  private val mGson: Gson

  init
  {
    // callTimeout bounds the whole call, not just connecting. With the cache set to null, each
    // request goes to the server instead of being answered from a stored response.
    client = OkHttpClient.Builder()
      .callTimeout(30L, TimeUnit.SECONDS)
      .cache(null)
      .build()

    // Only the connect phase is limited here, and read and write keep OkHttp's defaults. With no
    // overall call limit, a large image is not cut off at a fixed total time.
    imageClient = OkHttpClient.Builder()
      .connectTimeout(15L, TimeUnit.SECONDS)
      .cache(null)
      .build()

    val emptyCheckFactory = EmptyCheckFactory.Builder()
      .addClass(VersionData::class)
      .create()

    val nullSafetyFactory = NullSafetyFactory.Builder()
      .addClass(AppLink::class)
      .addClass(IAppObj::class)
      .addClass(OneClickTarget::class)
      .create()

    // serializeNulls makes postMessage send null fields as explicit JSON nulls instead of dropping
    // them. IVideoItem is an interface, so Gson can only build the list elements of getTeachData
    // and getVideoData through the registered VideoDeserializer.
    mGson = Gson().newBuilder()
      .serializeNulls()
      .registerTypeAdapterFactory(emptyCheckFactory)
      .registerTypeAdapterFactory(nullSafetyFactory)
      .registerTypeAdapterFactory(IgnoreCaseEnumFactory())
      .registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
      .registerTypeAdapter(IVideoItem::class.java, VideoDeserializer())
      .create()
  }

  //<editor-fold defaultstate="collapsed" desc="{當前使用的密鑰}">
  private val accessToken: String = toolsManager.getEthMac("") ?: toolsManager.getWifiMac("").orEmpty()
  //</editor-fold>

  // Re-read from the device while the cached value is missing or blank
  var ethMac: String? = null
    get() = field.takeUnless { it.isNullOrBlank() } ?: toolsManager.getEthMac("")?.uppercase(Locale.ROOT).also { field = it }
    private set

  // Same pattern as ethMac: a missing or blank cached value triggers a fresh read, and the result
  // is stored in upper case, so later reads skip the device call once a non-blank value is found.
  var wifiMac: String? = null
    get() = field.takeUnless { it.isNullOrBlank() } ?: toolsManager.getWifiMac("")?.uppercase(Locale.ROOT).also { field = it }
    private set

  // Backing cache for sn; null means the device has not been asked yet.
  private var mSn: String? = null
  val sn: String
    get()
    {
      // Once computed, even an empty string is cached in mSn, so the device is asked for its
      // serial at most once per instance.
      val sn = mSn ?: toolsManager.sn.let {
        // A serial reported as, for example, "Unknown" is sent as an empty serialno parameter
        // rather than as that text.
        if (it.startsWith("Unknown")) "" else it
      }.also { mSn = it }
      return sn
    }

  // The Ethernet MAC wins whenever it is non-null. The Wi-Fi MAC is used only when ethMac is null,
  // and an empty string is used when both are null.
  val mac: String get() = ethMac ?: wifiMac.orEmpty()
  // Recomputed on every access, so a MAC that becomes readable later appears in later queries
  // without rebuilding the instance.
  private val apiParams: String get() = "mac=${mac}&aid=${mAid}"

  //<editor-fold defaultstate="collapsed" desc="{API}">
  override suspend fun getExpiryDate(): Result<ExpiryItem>
  {
    // This endpoint takes both MACs and the serial as separate parameters instead of apiParams. A
    // MAC that cannot be read is sent as an empty value, for example "wifi_mac=".
    val ethMac = ethMac.orEmpty()
    val wifiMac = wifiMac.orEmpty()
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/api/checkdate?ether_mac=${ethMac}&wifi_mac=${wifiMac}&serialno=${sn}&aid=${mAid}")
      .build()

    try
    {
      // Any network failure raised while awaiting lands in the catch below and becomes
      // Result.Failed through toResult.
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        // The body will not be read on this path, so the response is closed before throwing. Its
        // code and message stay readable, giving for example "http error[404]: Not Found" as the
        // failure text.
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      // The returns inside these lambdas are non-local and leave getExpiryDate directly. A missing
      // body, a blank or "null" body, or a body Gson parses to null all fall through to the
      // failure below.
      response.body?.string()?.checkNull()?.let { body ->
        val item: ExpiryItem? = mGson.fromJson<ExpiryItem>(body)
        item?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    // Reached only when there was no usable body or parsing produced null. HTTP and network errors
    // have already returned from the catch.
    return Result.Failed("body is empty")
  }

  override suspend fun getMainData(): Result<MainData>
  {
    // Same request, check and parse flow as getExpiryDate, but the device is identified only
    // through apiParams.
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/startpages/query?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: MainData? = mGson.fromJson<MainData>(body)
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getRegularly(): Result<RegularlyData>
  {
    // Sends the same request as getHomeData; only the Gson target type differs.
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/frontend_views/query?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: RegularlyData? = mGson.fromJson<RegularlyData>(body)
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getOneClick(): Result<List<OneClickItem>>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/onekeyinstallers/query?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: List<OneClickItem?>? = mGson.fromJson<List<OneClickItem?>?>(body)
        data?.let { return SuccessDetail(it.filterNotNull(), body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getPageData(): Result<PageData>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/menus/query?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: PageData? = mGson.fromJson<PageData>(body)
        // A null PageData from Gson is treated the same as an empty body.
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getMarquees(): Result<List<MarqueeItem>>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/marquees/query?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      // The list is returned as parsed, without filterNotNull.
      response.body?.string()?.checkNull()?.let { body ->
        val data: List<MarqueeItem>? = mGson.fromJson<List<MarqueeItem>?>(body)
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getHomeData(): Result<HomeData>
  {
    // Identical URL to getRegularly; the body is read as HomeData instead.
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/frontend_views/query?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: HomeData? = mGson.fromJson<HomeData>(body)
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getApplyAd(): Result<List<AdItem>>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/appadvertisings/query?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: List<AdItem>? = mGson.fromJson<List<AdItem>?>(body)
        // Ad list returned as parsed, without filtering null entries.
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getBulletin(): Result<BulletinItem?>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/bulletins/query?${apiParams}&numbers=1")
      .build()

    return try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      val src = response.body?.string()?.checkNull()
      val item = src?.let { body ->
        val data: BulletinData? = mGson.fromJson<BulletinData>(body)
        data?.newest
      }

      // Unlike most fetches, an empty or "null" body is still a success here, with a null item and
      // a null source.
      SuccessDetail(item, src)
    }
    catch (e: Exception) { e.toResult() }
  }

  override suspend fun getBulletins(size: Int, page: Int): Result<BulletinData>
  {
    // require sits outside the try, so a size of 0 or less throws IllegalArgumentException to the
    // caller instead of returning Result.Failed.
    require(size > 0) { "Size cannot be less than 1." }

    // A page of 0 or less omits the parameter. For example, size 10 and page 2 give
    // "&numbers=10&page=2", while page 0 gives just "&numbers=10".
    val pagePart = if (page > 0) "&page=$page" else ""
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/bulletins/query?${apiParams}&numbers=${size}${pagePart}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: BulletinData? = mGson.fromJson<BulletinData>(body)
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getCSData(): Result<CSData>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/customersupports/query?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: CSData? = mGson.fromJson<CSData>(body)
        // Support data parsed as a single CSData object.
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getCustomTest(key: String): Result<CustomTest?>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/apitests/query?${apiParams}&key=${key}")
      .build()

    return try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      val src = response.body?.string()?.checkNull()
      val item = src?.let { itBody ->
        mGson.fromJson<CustomTest>(itBody)
      }

      // An empty body gives a success with a null CustomTest rather than a failure.
      SuccessDetail(item, src)
    }
    catch (e: Exception) { e.toResult() }
  }

  override suspend fun getImage(url: String, path: String, fileName: String?): Result<String>
  {
    val request = Request.Builder()
      .get()
      .url(BaseUtils.checkDownloadUrl(url))
      .build()

    return try
    {
      // Without an explicit name, the last URL segment is used. For example, ".../img/logo.png"
      // gives "logo.png". A URL ending in '/' gives an empty name, which is thrown, caught below
      // and returned as Failed.
      val name = fileName ?: url.substringAfterLast('/')
      if (name.isBlank())
        throw RuntimeException("Invalid file name: $name")

      // The final name is chosen before the download starts. filePath is path plus name with no
      // separator added, so path must end with one.
      val fileArray = splitFileName(name, url)
      val newName = getUniqueFileName(path, fileArray[0], fileArray[1])
      val filePath = "${path}${newName}"

      // Downloads use imageClient, with its connect-only timeout, rather than the API client.
      val response = imageClient.newCall(request).await()
      if (!response.isSuccessful)
      {
        // use closes the response so its connection is released before the failure is returned.
        return response.use {
          Result.Failed("[${it.code}] ${it.message}")
        }
      }

      val body = response.body ?: return Result.Failed("body is empty")

      return body.use {
        // Only the top-level media type is compared. "image/png" and "IMAGE/jpeg" pass;
        // "text/html" fails, and so does a missing Content-Type, whose type is null.
        val type = body.contentType()?.type
        if (!type.equals("image", ignoreCase = true))
          return Result.Failed("unknown content type: $type")

        // Write errors are caught here, including non-Exception throwables, and become Failed with
        // their message or "Download failed.", so they do not reach the outer handler.
        return try
        {
          // The stream is copied straight to disk without loading the whole image into memory.
          // Both the file stream and the body are closed by their use blocks.
          FileOutputStream(filePath).use { output ->
            body.byteStream().also {
              it.copyTo(output)
            }
          }

          Result.Success(filePath)
        }
        catch (e: Throwable) { Result.Failed(e.message ?: "Download failed.") }
      }
    }
    catch (e: Exception) { e.toResult() }
  }

  override suspend fun getImage(url: String, path: String?): Result<String>
  {
    // A null path falls back to the image cache folder, and the file name is always taken from the
    // URL.
    return getImage(url, path ?: imageCache, null)
  }

  override suspend fun getMarket(): Result<List<MarketItem>>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/appmanagers/query?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: List<MarketItem?>? = mGson.fromJson<List<MarketItem?>?>(body)
        // Null entries in the market list are dropped, as in getOneClick.
        data?.let { return SuccessDetail(it.filterNotNull(), body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getPopBulletin(): Result<PopBulletin?>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/bulletins/query?${apiParams}&popup=true")
      .build()

    return try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      val src = response.body?.string()?.checkNull()
      val item = src?.let { body ->
        mGson.fromJson<PopBulletin>(body)
      }

      SuccessDetail(item, src)
    }
    catch (e: Exception) { e.toResult() }
  }

  override suspend fun getPopularApps(): Result<List<PopularApp>>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/hotapps/query?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: List<PopularApp?>? = mGson.fromJson<List<PopularApp?>?>(body)
        // Null entries are removed before returning.
        data?.let { return SuccessDetail(it.filterNotNull(), body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getQA(): Result<List<QAItem>>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/qalists/queryall?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: List<QAItem>? = mGson.fromJson<List<QAItem>?>(body)
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getRecharges(): Result<RechargeData>
  {
    // Sends the same identity parameters as getExpiryDate: both MACs, the serial and the android
    // id.
    val ethMac = ethMac.orEmpty()
    val wifiMac = wifiMac.orEmpty()
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/api/queryRechargeData?ether_mac=${ethMac}&wifi_mac=${wifiMac}&serialno=${sn}&aid=${mAid}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: RechargeData? = mGson.fromJson<RechargeData>(body)
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getRecommends(): Result<List<RecommendItem>>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/appmenus/query?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: List<RecommendItem?>? = mGson.fromJson<List<RecommendItem?>?>(body)
        // Recommendations are filtered for null entries, like the other app lists.
        data?.let { return SuccessDetail(it.filterNotNull(), body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getSelectProject(projectId: String): Result<String>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/api/selectProject?${apiParams}&project_id=${projectId}")
      .build()

    return try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      // The body is not parsed; the raw text is returned as both the value and its source.
      response.body?.string()?.checkNull()?.let { body ->
        return SuccessDetail(body, body)
      }

      // Reached when the body is missing, blank or the literal "null".
      Result.Failed("body is empty")
    }
    catch (e: Exception) { e.toResult() }
  }

  override suspend fun getTeachData(): Result<List<IVideoItem>>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/elearnings/query?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: List<IVideoItem>? = mGson.fromJson<List<IVideoItem>?>(body)
        // Each element is built by VideoDeserializer, since IVideoItem cannot be created by Gson
        // directly.
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getTimestamp(): Result<BaseTimestamp>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/api/timestamp")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: BaseTimestamp.Src? = mGson.fromJson<BaseTimestamp.Src?>(body)
        // Gson reads the raw BaseTimestamp.Src, which is then wrapped in BaseTimestamp before
        // returning.
        data?.let { return SuccessDetail(BaseTimestamp(it), body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getVersion(): Result<VersionData>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/apkmanagers/query?${apiParams}&launcher=2")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: VersionData? = mGson.fromJson<VersionData>(body)
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getVideoData(videoId: String): Result<List<IVideoItem>>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/mediacontents/query?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: List<IVideoItem>? = mGson.fromJson<List<IVideoItem>?>(body)
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  override suspend fun getVoices(): Result<List<VoiceItem>>
  {
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/voicesettings/query?${apiParams}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: List<VoiceItem>? = mGson.fromJson<List<VoiceItem>?>(body)
        // Voice settings are returned as parsed, without null filtering.
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="{Log}">
  override suspend fun postMessage(item: LogItem): Result<String>
  {
    return try
    {
      // Serialization sits inside the try, so a Gson failure is also reported as Result.Failed.
      val json = mGson.toJson(item)
      val request = Request.Builder()
        .post(json.toRequestBody(JSON))
        .url("${configManager.apiHost}/logmessages/savelog")
        .build()

      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      // The server's raw reply text is the success value. A missing, blank or "null" reply becomes
      // Failed("no result.").
      response.body?.string()?.checkNull()?.let { Result.Success(it) } ?: Result.Failed("no result.")
    }
    catch (e: Exception) { e.toResult() }
  }
  //</editor-fold>

  override suspend fun searchByYoutube(text: String, pageToken: String?): Result<YoutubeData>
  {
    // The keyword is trimmed and then URL-encoded as UTF-8, so "cat videos" is sent as
    // "cat+videos". No device parameters are added to this query.
    val keyword = URLEncoder.encode(text.trim(), "UTF-8")
    // A null token means the first page. Otherwise the token is appended exactly as given, and at
    // most 20 results are requested per page.
    val token = if (pageToken != null) "&pageToken=$pageToken" else ""
    val request = Request.Builder()
      .get()
      .url("${configManager.apiHost}/youtube/search?keywords=${keyword}&maxResults=20${token}")
      .build()

    try
    {
      val response = client.newCall(request).await()
      if (!response.isSuccessful)
      {
        response.close()
        throw RuntimeException("http error[${response.code}]: ${response.message}")
      }

      response.body?.string()?.checkNull()?.let { body ->
        val data: YoutubeData? = mGson.fromJson<YoutubeData>(body)
        data?.let { return SuccessDetail(it, body) }
      }
    }
    catch (e: Exception) { return e.toResult() }

    return Result.Failed("body is empty")
  }

  //<editor-fold defaultstate="collapsed" desc="{靜態}">
  companion object
  {
    // Holds the single instance once getInstance has created it.
    private var mInstance: IApiModel? = null

    // Created on the first call and reused afterwards.
    fun getInstance(): IApiModel = mInstance ?: ApiModel().also { mInstance = it }
  }
  //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="{私人}">
  private val JSON: MediaType by lazy { "application/json; charset=utf-8".toMediaType() }

  // An unresolved host gets a fixed, readable message. Any other exception uses its message, or
  // its toString when the message is null.
  private fun Exception.toResult() = when (this)
  {
    is UnknownHostException -> Result.Failed("Failed to connect to the server.")
    else -> Result.Failed(message ?: toString())
  }

  // Treats bodies like "", "   " and " NULL " as absent, so callers fall back to their empty-body
  // result. Anything else, such as "{}", is returned untrimmed.
  private fun String.checkNull(): String? = when {
    isBlank() -> null
    trim().equals("null", ignoreCase = true) -> null
    else -> this
  }

  // Returns [base name, extension]. "logo.png" gives ["logo", "png"], and "a.b.jpg" gives ["a.b",
  // "jpg"]. A name with no dot, such as "cover", keeps the whole name and takes the text after the
  // last dot of the URL, so ".../pic/cover.jpg" gives ["cover", "jpg"].
  private fun splitFileName(fileName: String, url: String): Array<String>
  {
    return arrayListOf<String>().apply {
      add(fileName.substringBeforeLast('.'))
      add(fileName.substringAfterLast('.', missingDelimiterValue = "").let { ext ->
        if (ext.isNotBlank()) ext else url.substringAfterLast('.', missingDelimiterValue = "")
      })
    }.toTypedArray()
  }

  // Returns only a file name, which the caller joins to path.
  private fun getUniqueFileName(path: String, name: String, ext: String): String
  {
    val value = ext.trim().let {
      // A leading dot is added only when missing: "png" and ".png" both give ".png", and an empty
      // extension stays empty.
      if (it.isNotEmpty() && !it.startsWith('.')) ".$it" else it
    }
    var count = 0
    var file = File(path, "${name}${value}")
    // Numbered suffixes are tried until an unused name is found. If "logo.png" and "logo-1.png"
    // exist, the result is "logo-2.png".
    while (file.exists())
    {
      count++
      file = File(path, "${name}-${count}${value}")
    }
    return file.name
  }
  //</editor-fold>
}

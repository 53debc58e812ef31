package com.evveria.base.datahandling

import android.app.Application
import com.evveria.base.api.model.AppConfigData
import com.evveria.base.api.model.Error
import com.evveria.base.api.model.LoginRequest
import com.evveria.base.api.model.MovieData
import com.evveria.base.api.model.UserInfo
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Observable
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response

/** The models read and write the server's field names; replies reach a ResultObserver as data or Error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkLayerTest {
    // The app's Moshi: the JSONObject adapter plus Kotlin reflection for the models.
    private val moshi = Moshi.Builder().add(JSONObjectAdapter()).add(KotlinJsonAdapterFactory()).build()

    @Test
    fun modelsUseTheServerFieldNames() {
        val config = moshi.adapter(AppConfigData::class.java).fromJson(
            """{"in_review":false,"cast_app_id":"C1","request_header":[{"key":"Referer","value":"r"}]}"""
        )!!
        assertEquals(false, config.inReview)
        assertEquals("C1", config.castAppId)
        assertEquals("Referer", config.requestHeader!![0].key)
        val movies = moshi.adapter(MovieData::class.java)
            .fromJson("""{"data":[{"id":5,"movie_name":"M"}],"current_page":2}""")!!
        assertEquals("M", movies.data!![0].movieName)
        assertEquals(2, movies.currentPage)
        assertEquals(
            """{"account_name":"ann","password":"pw"}""",
            moshi.adapter(LoginRequest::class.java).toJson(LoginRequest("ann", "pw"))
        )
        assertEquals(1, moshi.adapter(JSONObject::class.java).fromJson("""{"a":1}""")!!.getInt("a"))
    }

    @Test
    fun repliesReachTheObserverAsDataOrError() {
        val user = moshi.adapter(UserInfo::class.java).fromJson("""{"user_id":7,"user_name":"ann"}""")!!
        assertEquals(user, observe(Observable.just(user)))

        val body = """{"error_code":526,"message":"Update","update_url":"u"}"""
        val httpError = HttpException(Response.error<UserInfo>(400, body.toResponseBody("application/json".toMediaType())))
        assertEquals(Error(526, "Update", "u", null), observe(Observable.error(httpError)))

        assertEquals(
            Error(Error.COMMON_ERROR_CODE, Error.COMMON_ERROR_MESSAGE, null, null),
            observe(Observable.error(IOException("offline")))
        )
    }

    private fun observe(call: Observable<UserInfo>): Any? {
        var seen: Any? = null
        call.retrofitResponseToResult().subscribe(object : ResultObserver<UserInfo>() {
            override fun onSuccess(value: UserInfo) { seen = value }
            override fun onError(error: Error) { seen = error }
        })
        return seen
    }
}

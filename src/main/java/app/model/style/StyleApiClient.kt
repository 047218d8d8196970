package app.model.style

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.preference.PreferenceManager
import app.api.response.StyleDataResponse
import app.api.response.SubmitStyleResponse
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.model.stylecreator.gson.deserializer.LenientTypeAdapterFactory
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The style feed's web API. Its base URL is a setting: pref "style_feed_base_url", else R.string.style_feed_base_url. */
object StyleApiClient {

    @JvmField
    var baseUrl = "http://127.0.0.1:8080/"

    @JvmStatic
    fun loadBaseUrl(context: Context) {
        baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("style_feed_base_url", null) ?: context.getString(R.string.style_feed_base_url)
    }

    fun buildRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create(
            GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()))
        .build()

    interface StyleApi {
        @GET("styles")
        fun listStyles(@Query("sort_mode") sortMode: String, @Query("account") account: String,
                       @Query("sort_duration") sortDuration: String, @Query("filter") filters: Array<String>,
                       @Query("page") page: Int): Call<List<StyleDataResponse>>

        @GET("styles/{id}")
        fun getStyle(@Path("id") styleId: String, @Query("account") account: String): Call<StyleDataResponse>

        @POST("styles")
        fun submitStyle(@Body request: StyleDataRequest): Call<SubmitStyleResponse>

        @POST("users")
        fun createUser(@Body request: UserRequest): Call<Void>

        @POST("styles/{id}/favorite")
        fun setFavorite(@Path("id") styleId: String, @Body request: FavoriteRequest): Call<Void>
    }

    class SortFilterData(
        var sortMode: String = "new",
        var sortDuration: String = "all",
        var filters: ArrayList<String> = ArrayList()
    )

    class StyleDataRequest(
        @SerializedName("id_token") val idToken: String,
        @SerializedName("style_name") val styleName: String,
        @SerializedName("style") val style: CustomStyleData
    )

    class UserRequest(@SerializedName("id_token") val idToken: String)

    class FavoriteRequest(
        @SerializedName("id_token") val idToken: String,
        @SerializedName("favorited") val favorited: Boolean
    )
}

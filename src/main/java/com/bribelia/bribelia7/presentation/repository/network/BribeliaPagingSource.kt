package com.bribelia.bribelia7.presentation.repository.network

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.bribelia.bribelia7.data.services.BribeliaService
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent
import java.io.IOException
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

private const val BRIBELIA_STARTING_PAGE_INDEX = 0
class BribeliaPagingSource @Inject constructor(private val key: String, private val locId: String, private val catId:String, private val timeStart:String, private val timeEnd:String, private val locUrl:String, private val service: BribeliaService, private val search:String, private val all:String) : PagingSource<Int, FavoriteEvent>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FavoriteEvent> {
            return try {
                // The key is an item offset sent as "offset", not a page number; loading starts at
                // offset 0.
                val page = params.key ?: BRIBELIA_STARTING_PAGE_INDEX
                val eventList: MutableList<FavoriteEvent> = ArrayList()
                var str = ""
                // Location "-2" loads nothing and yields an empty page
                if(locId != "-2") {
                    // An empty search string uses the plain listing; any other text goes to the
                    // search endpoint.
                    if (search == ""){
                        val body = service.getEvents(key, locId, catId, timeStart, timeEnd, page.toString(), params.loadSize.toString())
                        // A failed body read leaves the response text empty
                        runCatching { str = body.string() }
                    }else{
                        val body = service.getSearchEvents(key, locId, catId, timeStart, timeEnd, search, all, page.toString(), params.loadSize.toString())
                        runCatching { str = body.string() }
                    }
                    val json = JSONObject(str)
                    if (json.has("events")) {
                        val obj = json["events"]
                        // An "events" value that is not an array leaves the page empty, which ends
                        // paging.
                        if (obj is JSONArray) {
                            val events = json.getJSONArray("events")
                            for (i in 0 until events.length()) {
                                eventList.add(
                                    FavoriteEvent(
                                        events.getJSONObject(i),
                                        locUrl
                                    )
                                )
                            }
                        }
                    }
                }
                // The next offset is the current offset plus load size: offset 40 with load size
                // 20 gives 60. An empty page has no next key. The previous offset is a page size
                // back, as a prepend loads one page size.
                LoadResult.Page(
                    data = eventList,
                    prevKey = if (page == BRIBELIA_STARTING_PAGE_INDEX) null else page - RemoteDataSource.NETWORK_PAGE_SIZE,
                    nextKey = if (eventList.isEmpty()) null else params.loadSize + page
                )
            } catch (exception: IOException) {
                LoadResult.Error(exception)
            } catch (exception: HttpException) {
                LoadResult.Error(exception)
            } catch (exception: JSONException) {
                LoadResult.Error(exception)
            }
    }

    override fun getRefreshKey(state: PagingState<Int, FavoriteEvent>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Recovers the anchor page's own key from its previous key; only the first page, at
            // the starting offset, has none.
            anchorPage?.prevKey?.plus(RemoteDataSource.NETWORK_PAGE_SIZE) ?: BRIBELIA_STARTING_PAGE_INDEX
        }
    }


}

/*
 * Wraps one event's JSON object and reads its fields once, at construction. It builds two links
 * from the location URL, category URL and full id. Equality and hashing use only the name.
 */
package com.bribelia.bribelia7.presentation.repository.vo

import org.json.JSONObject
import java.util.Objects

class EventItem(item: JSONObject, val locUrl: String) {
    /**
     * JSONObject.getString throws JSONException when a key is absent, so construction fails on
     * incomplete items.
     */
    var name: String = item.getString("name")
    var imgURL: String = item.getString("logo_p")
    var description: String =  item.getString("anons")
    val catId: String = item.getString("cat_id")
    val catUrl: String = item.getString("cat_url")
    val idfull: String = item.getString("idfull")
    /**
     * Same path as urlSite with "mb" appended, e.g. idfull 42 gives .../42mb.
     */
    val urlPage: String = "https://events.example/${locUrl}/${item.getString("cat_url")}/" +
            item.getString("idfull") + "mb"
    val urlSite: String = "https://events.example/${locUrl}/${item.getString("cat_url")}/" +
            item.getString("idfull")

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as EventItem

        // Events with equal names but different ids count as duplicates.
        return name == other.name
    }

    override fun hashCode(): Int {
        return Objects.hash(name)
    }
}

/*
 * Saved event stored by Room in favorite_event under the primary key idfull. It can be parceled
 * and serialized by Gson under the listed names. A secondary constructor builds it straight from
 * an event JSON object.
 */
package com.bribelia.bribelia7.presentation.repository.vo

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import java.util.Objects

// Parcelable create
@Parcelize
@Entity(tableName = "favorite_event")
data class FavoriteEvent(
    @SerializedName("name")
    val name: String,
    @SerializedName("imgURL")
    val imgURL: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("catId")
    val catId: Int,
    @SerializedName("catUrl")
    val catUrl: String,
    @SerializedName("locUrl")
    val locUrl: String,
    @PrimaryKey
    @SerializedName("idfull")
    val idfull: String
) : Parcelable {
    /**
     * Room ignores this constructor and uses the primary one. It reads cat_id as an int, whereas
     * EventItem keeps it as a string, and throws JSONException when a key is missing.
     */
    @Ignore
    constructor(item: JSONObject, locUrl: String) : this(
        item.getString("name"),
        item.getString("logo_p"),
        item.getString("anons"),
        item.getInt("cat_id"),
        item.getString("cat_url"),
        locUrl,
        item.getString("idfull"),
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FavoriteEvent

        // Only name is compared even though idfull is the key, so two rows with the same name
        // count as equal.
        return name == other.name
    }

    override fun hashCode(): Int {
        return Objects.hash(name)
    }
}

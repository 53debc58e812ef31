/*
 * Moshi adapter for org.json JSONObject values: reading builds the object from Moshi's generic
 * value tree, and writing streams the object's own JSON text.
 */
package com.evveria.base.datahandling

import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class JSONObjectAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): JSONObject? {
        // A top-level array or primitive fails this cast and gives null.
        val jsonAsMap = reader.readJsonValue() as? Map<*, *>
        return jsonAsMap?.let {
            try {
                JSONObject(it)
            } catch (j: JSONException) {
                null
            }
        }
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: JSONObject?) {
        value?.let {
            // Passing a BufferedSource makes the writer copy this text as raw JSON instead of
            // quoting it as a string.
            val source = Buffer().writeUtf8(it.toString())
            writer.value(source)
        }
    }
}

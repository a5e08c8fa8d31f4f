/*
 * Converts XhnRmtZhuantiTag to and from a JSON object with the keys TagID and TagName. Both values
 * are read and written through one nullable String adapter taken from the Moshi instance. Reading
 * builds a default tag and copies in only the fields whose keys appeared. Writing always emits
 * both keys, even when a value is null.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.bean.xhnrmt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.collections.emptySet

class XhnRmtZhuantiTagJsonAdapter(
    moshi: Moshi
) : JsonAdapter<XhnRmtZhuantiTag>() {

    /**
     * The index order here matches the branches in fromJson, with 0 for TagID and 1 for TagName;
     * selectName returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("TagID",
            "TagName")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "tagID")

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("XhnRmtZhuantiTag").append(')') }

    override fun fromJson(reader: JsonReader): XhnRmtZhuantiTag {
        var tagID: String? = null
        var tagName: String? = null
        // The Set flags tell a missing key apart from a key given as null, since both leave the
        // local variable null. A missing key keeps the tag's default, while an explicit null
        // overwrites it.
        var tagIDSet = false
        var tagNameSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    tagID = this.stringAdapter.fromJson(reader)
                    tagIDSet = true
                }
                1 -> {
                    tagName = this.stringAdapter.fromJson(reader)
                    tagNameSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return XhnRmtZhuantiTag().apply {
            if (tagIDSet) {
                this.tagID = tagID
            }
            if (tagNameSet) {
                this.tagName = tagName
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: XhnRmtZhuantiTag?) {
        // A null tag is rejected rather than written as JSON null, so nullable values must go
        // through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("TagID")
        this.stringAdapter.toJson(writer, value_.tagID)
        writer.name("TagName")
        this.stringAdapter.toJson(writer, value_.tagName)
        writer.endObject()
    }
}

/*
 * A Coil decoder for animated PNGs. Its Factory peeks at the source bytes and returns a decoder
 * only when APNGParser recognises APNG; otherwise it returns null so Coil falls back to other
 * decoders. decode then reads the whole source and wraps the bytes in an APNGDrawable.
 */
package com.evnedor.wxhn.newslist.home.views.aibroadcast

import coil.ImageLoader
import coil.decode.DecodeResult
import coil.decode.Decoder
import coil.decode.ImageSource
import coil.fetch.SourceResult
import coil.request.Options
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.apng.decode.APNGParser
import com.github.penfeizhou.animation.io.ByteBufferReader
import com.github.penfeizhou.animation.loader.ByteBufferLoader
import java.nio.ByteBuffer

/**
 * Coil 的 APNG 解码：动图解码为 APNGDrawable，其他图片交给默认解码
 */
class AnimatedPngDecoder(private val source: ImageSource) : Decoder {
    override suspend fun decode(): DecodeResult {
        val bytes = source.source().use { it.readByteArray() }
        val drawable = APNGDrawable(object : ByteBufferLoader() {
            override fun getByteBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
        })
        // false means the result is not reported as sampled.
        return DecodeResult(drawable, false)
    }

    class Factory : Decoder.Factory {
        override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder? {
            // peek reads without consuming, so decode still receives the full bytes; the whole
            // image is buffered for the check.
            val bytes = result.source.source().peek().readByteArray()
            if (!APNGParser.isAPNG(ByteBufferReader(ByteBuffer.wrap(bytes)))) return null
            return AnimatedPngDecoder(result.source)
        }
    }
}

/*
 * Serializes a little-endian short type and the first paylen payload bytes into a reusable
 * 256-byte buffer, then hands the buffer to an EnetConnection.
 */
package com.fenreren.cloud.data.io.connection

import com.lornelia.base.communication.dlstream.enet.EnetConnection
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class SendTestPacket(
    var type: Short,
    var paylen: Short,
    var payload: ByteArray
) {
    val serializationBuffer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN)

    @Throws(IOException::class)
    fun write(conn: EnetConnection) {
        // Locking keeps concurrent write calls from interleaving in the shared buffer.
        synchronized(serializationBuffer) {
            serializationBuffer.rewind()
            serializationBuffer.limit(serializationBuffer.capacity())
            serializationBuffer.putShort(type)
            serializationBuffer.put(payload, 0, paylen.toInt())
            // Caps the limit at the bytes just written, 2 + paylen, e.g. 12 for a paylen of 10.
            serializationBuffer.limit(serializationBuffer.position())
            conn.writePacket(serializationBuffer)
        }
    }

}

/*
 * Converts advices to and from byte arrays, as a serialized-object codec wrapped in gzip
 * compression, and reads them from a ResultSet column. readAdviceVO chains readAdvice with
 * AdHocTransferAdviceBuilder.toAdviceVO.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer;

import com.elrorio.inet.mft.AdHocTransferAdvice;
import com.elrorio.inet.mft.subsystems.adhoctransfer.web.AdviceVO;
import com.elrorio.inet.ssh.protocol.marshaling.algorithms.zlib.GZIPInputStream;
import com.elrorio.util.io.ComponentCodec;
import com.elrorio.util.io.DataCodec;
import com.elrorio.util.io.SerializedReader;
import com.elrorio.util.io.SerializedWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.zip.GZIPOutputStream;

public class AdviceSerializer {
    /**
     * Name of the ResultSet column that holds the serialized, compressed advice bytes.
     */
    private final static String columnName = "";

    private static final DataCodec<AdHocTransferAdvice> codec =
            new ComponentCodec<AdHocTransferAdvice, AdHocTransferAdvice>(new SerializedReader<AdHocTransferAdvice>(), new SerializedWriter<AdHocTransferAdvice>());

    private AdviceSerializer() {}

    public static AdHocTransferAdvice readAdvice(ResultSet resultSet) throws Exception {
        // Reads the column of the current row, so the caller must already have positioned the
        // cursor on a row.
        byte[] bytes = resultSet.getBytes(columnName);
        return deserialize(bytes);
    }

    public static AdviceVO readAdviceVO(ResultSet resultSet) throws Exception {
        return AdHocTransferAdviceBuilder.toAdviceVO(readAdvice(resultSet));
    }

    public static AdHocTransferAdvice deserialize(byte[] bytes) throws IOException {
        // Decompresses with the project's GZIPInputStream from its zlib package, not
        // java.util.zip's, before the codec decodes the object.
        GZIPInputStream istream = new GZIPInputStream(new ByteArrayInputStream(bytes));
        return codec.read(istream);
    }

    /**
     * Output is the gzip-compressed serialized advice, the format that deserialize reads back.
     */
    public static byte[] serialize(AdHocTransferAdvice advice) throws Exception {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();
        GZIPOutputStream gzipStream = new GZIPOutputStream(ostream);
        codec.write(advice, gzipStream);
        // Closing the gzip stream writes its remaining compressed data and trailer, which
        // toByteArray needs for a complete stream.
        gzipStream.close();
        return ostream.toByteArray();
    }
}

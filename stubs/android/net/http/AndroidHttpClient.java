package android.net.http;

import android.content.ContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

// Stand-in for Android's legacy AndroidHttpClient (not in android-all): gzips a request body, as
// Android does only when it is at least the minimum gzip size (256 bytes); a shorter one goes plain.
public final class AndroidHttpClient {
	private static final int MIN_GZIP_SIZE = 256;

	public static AbstractHttpEntity getCompressedEntity(byte[] data, ContentResolver resolver) throws IOException {
		if (data.length < MIN_GZIP_SIZE) {
			return new ByteArrayEntity(data);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		gzip.close();
		AbstractHttpEntity entity = new ByteArrayEntity(out.toByteArray());
		entity.setContentEncoding("gzip");
		return entity;
	}
}

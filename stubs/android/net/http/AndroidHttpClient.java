package android.net.http;

import android.content.ContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

// Stand-in for Android's legacy AndroidHttpClient (not in android-all): gzips a request body.
public final class AndroidHttpClient {
	public static AbstractHttpEntity getCompressedEntity(byte[] data, ContentResolver resolver) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		gzip.close();
		AbstractHttpEntity entity = new ByteArrayEntity(out.toByteArray());
		entity.setContentEncoding("gzip");
		return entity;
	}
}

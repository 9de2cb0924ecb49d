/*
 * Converts crawler tasks to and from the JSON bytes stored in the file-backed queue, using the
 * injected Gson.
 */
package com.drarevio.mercury.service.crawler;

import com.drarevio.mercury.util.FileObjectQueue;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.IOUtils;

@Singleton
public class CrawlerRequestTaskConverter implements FileObjectQueue.Converter<CrawlerRequestTask> {
  private final Gson mGson;

  @Inject public CrawlerRequestTaskConverter(Gson gson) {
    mGson = gson;
  }

  @Override  public CrawlerRequestTask from(byte[] bytes) throws IOException {
    // The reader and writer use the platform default charset, not an explicit one.
    Reader reader = new InputStreamReader(new ByteArrayInputStream(bytes));

    try {
      // Gson skips the transient backend field, so the returned task still needs injection before
      // execute.
      return mGson.fromJson(reader, CrawlerRequestTask.class);
    } catch (JsonSyntaxException e) {
      // Only malformed JSON is rewrapped, carrying the raw bytes decoded as UTF-8. Other
      // IOExceptions propagate unchanged.
      throw new FileObjectQueue.TaskConverterFailedException(IOUtils.toString(bytes, "UTF-8"));
    }
  }

  @Override  public void toStream(CrawlerRequestTask o, OutputStream bytes) throws IOException {
    Writer writer = new OutputStreamWriter(bytes);
    mGson.toJson(o, writer);
    // Closing flushes the JSON and also closes the caller's stream.
    writer.close();
  }
}

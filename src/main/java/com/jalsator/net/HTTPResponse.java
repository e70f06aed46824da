/*
 * Holds an HTTP response's status, headers and body along with its creation time, and uses custom
 * serialization to write only the time, body and status.
 */
package com.jalsator.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.Header;

public class HTTPResponse implements Serializable {
  private static final long serialVersionUID = 1446734104275405758L;

  public long created;
  public byte[]	data;
  public int status;
  public Header[] headers;

  public HTTPResponse(int p_status, Header[] p_headers, byte[] p_data) {
    // Milliseconds since the epoch; this is not overwritten when an instance is deserialized.
    created = new Date().getTime();
    data = p_data;
    status = p_status;
    headers = p_headers;
  }

  /**
   * The field order here must match readObject.
   */
  private void writeObject(ObjectOutputStream p_out) throws IOException {
    p_out.writeLong(created);
    p_out.writeObject(data);
    p_out.writeInt(status);
  }

  /**
   * The constructor does not run here, so created keeps its stored value and headers is left null.
   */
  private void readObject(ObjectInputStream p_in) throws IOException, ClassNotFoundException {
    created = p_in.readLong();
    data = (byte[])p_in.readObject();
    status = p_in.readInt();
  }
}

/*
 * Receives the async HTTP library's messages in handleMessage and turns them into callbacks on an
 * optional AsyncDataHandler. On success the body is either used as raw bytes or, when an
 * IStringDecoder is set, converted to a string with getCharset and decoded on a new thread, whose
 * result is posted back through m_decoderCallback. Both paths end in handleResponse, which stores
 * the result in m_data, calls onSuccess or onFailure, and then calls onFinish. The data, finished
 * and succeeded accessors expose that last outcome.
 */
package com.jalsator.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalsator.data.AsyncDataHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class HTTPResponseHandler extends AsyncHttpResponseHandler {
  private static final String LOG_TAG = "HTTPResponseHandler";

  /**
   * Runs on m_decoderCallback's thread and passes the decoder's result, or the Throwable it
   * raised, to handleResponse.
   */
  protected class DecoderResponseRunnable implements Runnable {
    protected Object m_data;
    protected HTTPResponse m_response;

    public DecoderResponseRunnable(HTTPResponse p_response, Object p_data) {
      super();

      m_data = p_data;
      m_response = p_response;
    }

    @Override
    public void run() {
      handleResponse(m_response, m_data);
    }

  }

  /**
   * Started on its own thread by handleSuccessMessage; it never touches the data handler and only
   * posts the outcome back.
   */
  protected class DecoderRunnable implements Runnable {
    protected IStringDecoder m_decoder;
    protected HTTPResponse m_response;
    protected String m_responseString;

    public DecoderRunnable(IStringDecoder p_decoder, HTTPResponse p_response, String p_responseString) {
      super();

      m_decoder = p_decoder;
      m_response = p_response;
      m_responseString = p_responseString;
    }

    @Override
    public void run() {
      Object data;
      try {
        data = m_decoder.decode(m_responseString);

      }
      catch (Throwable t) {
        // The error becomes the result. handleResponse detects failure with instanceof Throwable,
        // so a decoder that returns a Throwable also counts as a failure.
        data = t;
      }

      m_decoderCallback.post(new DecoderResponseRunnable(m_response, data));

    }

  }

  protected Object m_data;
  protected Boolean m_finished;
  protected AsyncDataHandler m_dataHandler;
  protected IStringDecoder m_decoder;
  protected Boolean m_succeeded;
  protected Handler m_decoderCallback;

  public HTTPResponseHandler() {
    super();

    m_finished = false;
    m_succeeded = false;
    // Handler() binds to the constructing thread's Looper, so this must be built on a thread that
    // has one; decoded results are delivered on that thread.
    m_decoderCallback = new Handler();
  }

  public HTTPResponseHandler(AsyncDataHandler p_dataHandler) {
    this();

    m_dataHandler = p_dataHandler;
  }

  public HTTPResponseHandler(IStringDecoder p_decoder) {
    this();

    m_decoder = p_decoder;
  }

  public HTTPResponseHandler(AsyncDataHandler p_dataHandler, IStringDecoder p_decoder) {
    this(p_dataHandler);

    m_decoder = p_decoder;
  }

  public Object data() {
    return m_data;
  }

  public Boolean finished() {
    return m_finished;
  }

  public Boolean succeeded() {
    return m_succeeded;
  }

  /*
   * Setters & Getters
   */

  public AsyncDataHandler getDataHandler() {
    return m_dataHandler;
  }

  public void setDataHandler(AsyncDataHandler p_value) {
    m_dataHandler = p_value;
  }

  public IStringDecoder getDecoder() {
    return m_decoder;
  }

  public void setDecoder(IStringDecoder p_decoder) {
    m_decoder = p_decoder;
  }

  public void startProcessing() {
    if (m_dataHandler != null) {
      m_dataHandler.processing = true;
    }
  }

  @Override
  public void onCancel() {
    Log.d(LOG_TAG, "Request got cancelled");

    if (m_dataHandler != null) {
      m_dataHandler.dispatchCancel();
    }
  }

  /*
   * Abstract Methods
   */

  @Override
  public void onFailure(int statusCode, Header[] headers,
      byte[] responseBody, Throwable p_error) {
    if (m_dataHandler != null) {
      // Set before dispatchError so the data handler already reads as finished when it reacts to
      // the error.
      m_dataHandler.finished = true;

      m_dataHandler.dispatchError(p_error);
    }
  }

  @Override
  public void onFinish() {
    m_finished = true;

    if (m_dataHandler != null) {
      m_dataHandler.finished = true;

      m_dataHandler.onFinished();
    }
  }

  @Override
  public void onProgress(int bytesWritten, int totalSize) {
    if (m_dataHandler != null) {
      m_dataHandler.onProgressChanged(bytesWritten, totalSize, null);
    }
  }

  @Override
  public void onStart() {
    if (m_dataHandler != null) {
      m_data = null;
      m_finished = false;
      m_succeeded = false;

      m_dataHandler.dispatchStarted();
    }
  }

  public void onSuccess(Object p_response) {
    if (m_dataHandler != null) {
      m_dataHandler.dispatchSuccess(p_response);
    }
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {}

  /**
   * Calls onFailure before onFinish, so the error is dispatched before the finish notice;
   * m_succeeded stays false.
   */
  protected void handleFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable p_error) {
    m_finished = true;
    m_data = p_error;

    onFailure(statusCode, headers, responseBody, p_error);
    onFinish();
  }

  @Override
  protected void handleMessage(Message message) {
    this.getRequestURI().toString();
    Object[] response;

    // Each payload is an Object[] whose length is checked before casting; a null or short array is
    // only logged, and no callback runs. RETRY needs exactly one element.
    switch (message.what) {
      case SUCCESS_MESSAGE:
        response = (Object[])message.obj;
        if (response != null && response.length >= 3) {
          handleSuccessMessage(new HTTPResponse((Integer)response[0], (Header[])response[1], (byte[])response[2]));
        }
        else {
          Log.e(LOG_TAG, "SUCCESS_MESSAGE didn't got enough params");
        }
        break;

      case FAILURE_MESSAGE:
        response = (Object[])message.obj;
        if (response != null && response.length >= 4) {
          handleFailureMessage((Integer)response[0], (Header[])response[1], (byte[])response[2], (Throwable)response[3]);
        }
        else {
          Log.e(LOG_TAG, "FAILURE_MESSAGE didn't got enough params");
        }
        break;

      case START_MESSAGE:
        onStart();
        break;

      case PROGRESS_MESSAGE:
        response = (Object[]) message.obj;
        if ((response != null) && (response.length >= 2)) {
          // Exceptions from an overridden onProgress are logged, not rethrown.
          try {
            this.onProgress((Integer) response[0], (Integer) response[1]);
          }
          catch (Throwable t) {
            Log.e(LOG_TAG, "custom onProgress contains an error", t);
          }
        }
        else {
          Log.e(LOG_TAG, "PROGRESS_MESSAGE didn't got enough params");
        }
        break;

      case CANCEL_MESSAGE:
        onCancel();
        break;

      case RETRY_MESSAGE:
        response = (Object[]) message.obj;
        if ((response != null) && (response.length == 1)) {
          onRetry((Integer) response[0]);
        } else {
          Log.e(LOG_TAG, "RETRY_MESSAGE didn't get enough params");
        }
        break;
    }

  }

  /**
   * Example: a decoder that returns an object sets m_succeeded and calls onSuccess(object). If the
   * decoder threw, onFailure gets the original status, headers and bytes along with that
   * Throwable. Either way onFinish runs last.
   */
  protected void handleResponse(HTTPResponse p_response, Object p_data) {
    m_data = p_data;
    m_finished = true;

    if (p_data instanceof Throwable) {
      onFailure(p_response.status, p_response.headers, p_response.data, (Throwable)p_data);
    }
    else {
      m_succeeded = true;
      onSuccess(p_data);
    }

    onFinish();
  }

  protected void handleSuccessMessage(HTTPResponse p_response) {
    try {
      if (m_decoder != null) {
        // A null body reaches the decoder as null. new String throws UnsupportedEncodingException
        // for an unsupported charset name, and that is caught below.
        String responseBody = (p_response.data == null)? null:new String(p_response.data, getCharset());

        new Thread(new DecoderRunnable(m_decoder, p_response, responseBody)).start();
      }
      else {
        // Without a decoder the raw bytes are the result, handled synchronously on this thread.
        handleResponse(p_response, p_response.data);
      }
    }
    catch (UnsupportedEncodingException e) {
      Log.e(LOG_TAG, e.toString());

      onFailure(p_response.status, p_response.headers, p_response.data, e);
    }
  }

}

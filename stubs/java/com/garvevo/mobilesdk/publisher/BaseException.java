// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher;

/**
 * Base of the SDK's checked exceptions; carries an {@link ErrorCause}. Without a message, the cause's name is the message.
 */
public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    private final ErrorCause m_errorCause;

    public BaseException(ErrorCause p_errorCause) {
        this(p_errorCause, String.valueOf(p_errorCause), null);
    }

    public BaseException(ErrorCause p_errorCause, String p_detailMessage) {
        this(p_errorCause, p_detailMessage, null);
    }

    public BaseException(ErrorCause p_errorCause, Throwable p_throwable) {
        this(p_errorCause, String.valueOf(p_errorCause), p_throwable);
    }

    public BaseException(ErrorCause p_errorCause, String p_detailMessage, Throwable p_throwable) {
        super(p_detailMessage, p_throwable);
        m_errorCause = p_errorCause;
    }
}

// Stand-in for the missing part of the Garvevo mobile ad SDK (not served by any registry): only the members this app calls.
package com.garvevo.mobilesdk.publisher.adprovider.net.request.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP GET that follows redirects, also between http and https.
 */
public class FollowRedirectHttpRequest {

    private static final int k_MAX_REDIRECTS = 10;
    private static final int k_TIMEOUT_MS = 15000;
    private static final String k_DEFAULT_FILE_NAME = "download";

    private final String m_url;

    public FollowRedirectHttpRequest(String p_url) {
        m_url = p_url;
    }

    /**
     * Downloads the body into the folder, under the last path segment of the final URL
     * (an existing file of that name is replaced).
     * @return the path of the written file
     */
    public String downloadFile(String p_folder) throws IOException {
        URL url = new URL(m_url);

        for (int redirects = 0; ; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(k_TIMEOUT_MS);
            connection.setReadTimeout(k_TIMEOUT_MS);

            try {
                int status = connection.getResponseCode();

                if (status >= 300 && status < 400 && status != HttpURLConnection.HTTP_NOT_MODIFIED) {
                    String location = connection.getHeaderField("Location");
                    if (location == null || redirects >= k_MAX_REDIRECTS) {
                        throw new IOException("Bad redirect (" + status + ") from " + url);
                    }
                    url = new URL(url, location);
                    continue;
                }

                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + status + " from " + url);
                }

                File file = new File(p_folder, fileNameOf(url));
                InputStream in = connection.getInputStream();
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                return file.getAbsolutePath();
            } finally {
                connection.disconnect();
            }
        }
    }

    private static String fileNameOf(URL p_url) {
        String path = p_url.getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() > 0 ? name : k_DEFAULT_FILE_NAME;
    }
}

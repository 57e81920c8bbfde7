/*
 * Fetches a URL with HttpURLConnection and returns the body text, or an empty string when any
 * exception is thrown inside the try.
 */
package tech.landario.streetview.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * Reading the whole response of a URL as a string
 */
public class DownloadUrl {

    public String readUrl(String mapApiUrl) throws IOException {

        String responseString = "";

        InputStream inputStream = null;

        HttpURLConnection urlConnection = null;

        try {

            URL url = new URL(mapApiUrl);

            // The cast needs an http or https URL; any other scheme throws ClassCastException,
            // which the catch below turns into an empty result.
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            inputStream = urlConnection.getInputStream();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuffer sb = new StringBuffer();

            String line = "";

            // readLine drops line breaks, so the lines are joined with nothing between them.
            while ((line = bufferedReader.readLine()) != null) {

                sb.append(line);

            }

            responseString = sb.toString();

            Log.d("downloadUrl", responseString);

            bufferedReader.close();

        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            // Closing runs even after a failure, and an IOException thrown here leaves the method
            // instead of being caught.
            if (inputStream != null) {
                inputStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

        }

        return responseString;
    }
}

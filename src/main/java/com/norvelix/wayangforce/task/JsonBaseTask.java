/*
 * Fetches a URL with the configured HTTP method and parses the whole response body as one JSON
 * object; doInBackground itself does nothing and returns null.
 */
package com.norvelix.wayangforce.task;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBaseTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * The default "GET" is replaced by whatever the constructor receives.
     */
    String requestMethod = "GET";


    public JsonBaseTask(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return null;
    }

    public JSONObject getJsonObject(String urlPath) throws MalformedURLException, IOException, JSONException {
        // The reader is closed after reading, which also closes the connection's stream.
        BufferedReader r = new BufferedReader(getData(urlPath));

        String line = r.readLine();
        StringBuilder json = new StringBuilder();

        // Lines are joined without separators, which JSON parsing tolerates. An empty body gives
        // "", and JSONObject then throws JSONException.
        while (line != null) {
            json.append(line);
            line = r.readLine();
        }
        r.close();

        JSONObject jsonObject = new JSONObject(json.toString());
        return jsonObject;
    }

    private InputStreamReader getData(String urlPath) throws MalformedURLException, IOException {
        URL url;

        url = new URL(urlPath);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setRequestMethod(requestMethod);

        // getInputStream throws IOException for error status codes, and the bytes are decoded with
        // the platform's default charset.
        InputStream inputStream = connection.getInputStream();
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

        return inputStreamReader;
    }
}

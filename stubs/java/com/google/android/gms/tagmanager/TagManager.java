// Stand-in for Google Tag Manager's TagManager: the default container from a raw JSON resource, overlaid with the JSON file named by the system property tagmanager.container.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public class TagManager {
    private static final String TAG = "TagManager";
    private static final String PUBLISHED_CONTAINER_PROPERTY = "tagmanager.container";
    private static TagManager instance;
    private final Context context;
    private boolean verboseLogging;

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new TagManager(appContext);
        }
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enableVerboseLogging) {
        verboseLogging = enableVerboseLogging;
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        // The containerId is ignored, and the container is read on the calling thread before this
        // returns; the library uses the ID to fetch the published container and completes the
        // result later.
        return PendingResults.<ContainerHolder>immediatePendingResult(new Holder(defaultContainerResourceId));
    }

    private Container load(int defaultContainerResourceId) {
        JSONObject values = new JSONObject();
        try (InputStream in = context.getResources().openRawResource(defaultContainerResourceId)) {
            merge(values, in);
        } catch (IOException | JSONException | RuntimeException e) {
            Log.w(TAG, "Default container resource unreadable", e);
        }
        String published = System.getProperty(PUBLISHED_CONTAINER_PROPERTY);
        if (published != null) {
            try (InputStream in = new FileInputStream(published)) {
                merge(values, in);
            } catch (IOException | JSONException e) {
                Log.w(TAG, "Published container " + published + " unreadable", e);
            }
        }
        if (verboseLogging) {
            Log.v(TAG, "Container loaded with " + values.length() + " values");
        }
        return new Container(values);
    }

    private static void merge(JSONObject values, InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        JSONObject json = new JSONObject(bytes.toString("UTF-8"));
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, json.get(key));
        }
    }

    private final class Holder implements ContainerHolder {
        private final int defaultContainerResourceId;
        private Container container;

        Holder(int defaultContainerResourceId) {
            this.defaultContainerResourceId = defaultContainerResourceId;
            container = load(defaultContainerResourceId);
        }

        @Override
        public Container getContainer() {
            return container;
        }

        @Override
        public void refresh() {
            // Re-reads both sources at once; in the library, refresh asks the network for a newer
            // container in the background.
            container = load(defaultContainerResourceId);
        }

        @Override
        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }
    }
}

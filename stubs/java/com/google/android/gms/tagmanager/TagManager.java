// Stand-in for Google Tag Manager's com.google.android.gms.tagmanager.TagManager
// (play-services-tagmanager, not served by Maven Central). Analytics are not rebuilt: the data
// layer drops what is pushed, and loading a container gives at once a successful holder of a
// container without tags.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class TagManager {

    private static TagManager instance;
    private final DataLayer dataLayer = new DataLayer();

    private TagManager() {
    }

    public static TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager();
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        final Container container = new Container();
        ContainerHolder holder = new ContainerHolder() {
            @Override
            public Container getContainer() {
                return container;
            }

            @Override
            public void setContainerAvailableListener(ContainerAvailableListener listener) {
            }

            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }
        };
        return PendingResults.immediatePendingResult(holder);
    }
}

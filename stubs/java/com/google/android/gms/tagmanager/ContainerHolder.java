// Stand-in for Google Tag Manager's com.google.android.gms.tagmanager.ContainerHolder
// (play-services-tagmanager, not served by Maven Central): the result of loading a container.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result {

    Container getContainer();

    void setContainerAvailableListener(ContainerAvailableListener listener);

    interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }
}

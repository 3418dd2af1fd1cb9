// Stand-in for Google Tag Manager's com.google.android.gms.tagmanager.Container
// (play-services-tagmanager, not served by Maven Central): a loaded container, here without tags.
package com.google.android.gms.tagmanager;

public class Container {
}

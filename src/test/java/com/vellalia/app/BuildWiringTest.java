package com.vellalia.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildWiringTest {
    @Test
    public void appResourcesComeFromTheAaptBuiltApk() {
        assertEquals("Vellalia", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals("chn.vellalia.newapp", RuntimeEnvironment.getApplication().getPackageName());
    }
}

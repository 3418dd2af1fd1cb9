/*
 * Reads the GCM sender ID from the optional local fields of SMPConfig in localConfig and returns
 * it from getGCMSenderID; updateConfig ignores server data, so only local configuration supplies
 * it.
 */
package com.obvefen.core.core.config.modules;

import android.support.annotation.Nullable;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.core.config.SMPConfig;

import java.util.Map;

/**
 * Customer messages configuration.
 */
public class MessagesConfig implements BaseModuleConfig {
    private String _gcmSenderID;

    private static final String SENDER_ID_KEY = "GCMSenderID";

    @Override
    public ObveFenError localConfig() {
        _gcmSenderID = SMPConfig.getInstance().getOptionalField(SENDER_ID_KEY, null);
        return _gcmSenderID == null ? new ObveFenError("did_nothing", "") : null;
    }

    @Override
    public void updateConfig(@Nullable Map<String, Object> fileServer) {
    }

    public String getGCMSenderID() {
        return _gcmSenderID;
    }
}

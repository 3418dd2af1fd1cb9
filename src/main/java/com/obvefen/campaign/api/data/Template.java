/*
 * Describes a campaign template by its type and leftover extras. The nested Message holds display
 * text and media. The nested Action holds the link, tracking URLs and ad event metadata that a
 * message triggers.
 */
package com.obvefen.campaign.api.data;

import java.util.List;
import java.util.Map;

/**
 * The interface to a Campaign Template details.
 */
public interface Template {

  String getType();
  Map<String, Object> getExtras();

  public interface Message {
    String getHeader();
    String getSubheader();
    String getDetails();

    String getCallToAction();
    String getImageURL();
    String getIconURL();
    String getVideoURL();
    int points();

    Map<String, Object> getExtras();
  }

  public interface Action {
    String getType();
    String getURL();
    List<String> getTrackingURLs();
    EventMetaData getEventMetaData();

    Map<String, Object> getExtras();

    public interface EventMetaData {
      String getadStatID();
      String getadUnitID();
    }
  }

}

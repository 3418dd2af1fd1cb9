/*
 * Item builder that inherits all behavior from the raw EventItemBuilder unchanged.
 */
package com.obvefen.event.api.data.builders.activity;

import com.obvefen.event.api.data.builders.base.EventItemBuilder;

public class ActivityItemBuilder extends EventItemBuilder {
}
